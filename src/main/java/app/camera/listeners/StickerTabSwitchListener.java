/*
 * Switches the effect area when a sticker tab is picked. Tabs 0 to 6 show the effect panel and
 * bind the recycler to a different adapter for each tab. Tab 0 lists files from the online effect
 * directory; tabs 2 to 6 load icons from OnlineEffectConfig lists, but only when the list sizes
 * equal the expected counts. When the activity is ready, the first entry whose name contains the
 * current effect's name is marked selected and the method returns. Tab 7 and every other number
 * show the sticker panel, the latter loading the given folder; paths that do not return early end
 * by refreshing the sticker adapter.
 */
package app.camera.listeners;

import android.view.View;

import com.camera.function.main.openglfilter.CoolDownloadEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineGlassesEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineScenesEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineSummerEffectAdapter;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolStickerAdapter;
import com.camera.function.main.ui.CoolStickerTabAdapter;

import java.io.File;

import app.effect.config.OnlineEffectConfig;
import app.effect.download.EffectPaths;

public class StickerTabSwitchListener implements CoolStickerTabAdapter.OnStickerTabSelectListener {
   public final CoolCameraMainActivity activity;

   public StickerTabSwitchListener(CoolCameraMainActivity activity) {
      this.activity = activity;
   }

   public void onStickerTabSelected(View view, int tab, String path) {
      // stickerList is emptied for every tab; only the last branch binds it to the sticker
      // adapter.
      this.activity.stickerList.clear();
      // start stays 0, so every selection search begins at the first entry.
      int start = 0;
      if (tab == 0) {
         this.activity.localEffectNames.clear();
         // "delete" takes index 0, so directory entries begin at index 1.
         this.activity.localEffectNames.add("delete");
         File effectDir = new File(EffectPaths.getOnlineEffectDir());
         if (effectDir.exists() && effectDir.isDirectory()) {
            File[] files = effectDir.listFiles();
            if (files.length > 0) {
               for (int i = 0; i < files.length; ++i) {
                  // Names are added in the order listFiles returns them.
                  this.activity.localEffectNames.add(files[i].getName());
               }
            }
         }

         // pad the grid with placeholders up to 20 cells
         if (this.activity.localEffectNames.size() < 20) {
            // Example: "delete" plus 5 files gives size 6, so 14 "null" strings are added to reach
            // 20; with 20 or more entries nothing is added.
            int missing = 20 - this.activity.localEffectNames.size();
            for (int i = 0; i < missing; ++i) {
               this.activity.localEffectNames.add("null");
            }
         }

         CoolDownloadEffectAdapter downloadAdapter = this.activity.downloadEffectAdapter;
         // The adapter's items field now refers to the activity's list itself, not a separate
         // list.
         downloadAdapter.items = this.activity.localEffectNames;
         downloadAdapter.notifyDataSetChanged();
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.downloadEffectAdapter);
         // Nothing is marked selected until the activity is ready.
         if (this.activity.isReady) {
            try {
               for (int index = start; index < this.activity.localEffectNames.size(); ++index) {
                  // Matching is by substring: with a current effect named rain, a file named
                  // rain_v2 is selected.
                  if (this.activity.currentEffect != null && this.activity.localEffectNames.get(index).contains(this.activity.currentEffect.name)) {
                     CoolDownloadEffectAdapter selectedAdapter = this.activity.downloadEffectAdapter;
                     selectedAdapter.selectedPosition = index;
                     selectedAdapter.notifyDataSetChanged();
                     // Returning here skips the stickerAdapter.refresh call at the end of the
                     // method.
                     return;
                  }
               }
            } catch (Exception e) {
            }
         }
      } else if (tab == 1) {
         // Tab 1 only binds effectAdapter; it loads no data and selects nothing.
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.effectAdapter);
      } else if (tab == 2) {
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.newEffectAdapter);
         // All four new-effect lists must equal newEffectCount. Otherwise the adapter is bound but
         // setData and the selection search are both skipped.
         if (OnlineEffectConfig.newEffectNames.size() == OnlineEffectConfig.newEffectCount && OnlineEffectConfig.newEffectIcons.size() == OnlineEffectConfig.newEffectCount && OnlineEffectConfig.newEffectPaths.size() == OnlineEffectConfig.newEffectCount && OnlineEffectConfig.newEffectIds.size() == OnlineEffectConfig.newEffectCount) {
            CoolOnlineNewEffectAdapter newAdapter = this.activity.newEffectAdapter;
            // Only icons and ids go to the adapter; names are used only in the selection search
            // below.
            newAdapter.setData(OnlineEffectConfig.newEffectIcons, OnlineEffectConfig.newEffectIds);
            if (this.activity.isReady) {
               try {
                  for (int index = start; index < OnlineEffectConfig.newEffectNames.size(); ++index) {
                     String name = OnlineEffectConfig.newEffectNames.get(index);
                     // Null names are skipped rather than matched.
                     if (name != null && this.activity.currentEffect != null && name.contains(this.activity.currentEffect.name)) {
                        CoolOnlineNewEffectAdapter selectedAdapter = this.activity.newEffectAdapter;
                        selectedAdapter.selectedPosition = index;
                        selectedAdapter.notifyDataSetChanged();
                        return;
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      } else if (tab == 3) {
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.summerEffectAdapter);
         // The summer, scenes, frame and glasses tabs check only their names and icons lists
         // against the expected count.
         if (OnlineEffectConfig.summerEffectNames.size() == OnlineEffectConfig.summerEffectCount && OnlineEffectConfig.summerEffectIcons.size() == OnlineEffectConfig.summerEffectCount) {
            CoolOnlineSummerEffectAdapter summerAdapter = this.activity.summerEffectAdapter;
            summerAdapter.setData(OnlineEffectConfig.summerEffectIcons);
            if (this.activity.isReady) {
               try {
                  for (int index = start; index < OnlineEffectConfig.summerEffectNames.size(); ++index) {
                     String name = OnlineEffectConfig.summerEffectNames.get(index);
                     if (name != null && this.activity.currentEffect != null && name.contains(this.activity.currentEffect.name)) {
                        CoolOnlineSummerEffectAdapter selectedAdapter = this.activity.summerEffectAdapter;
                        selectedAdapter.selectedPosition = index;
                        selectedAdapter.notifyDataSetChanged();
                        return;
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      } else if (tab == 4) {
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.scenesEffectAdapter);
         if (OnlineEffectConfig.scenesEffectNames.size() == OnlineEffectConfig.scenesEffectCount && OnlineEffectConfig.scenesEffectIcons.size() == OnlineEffectConfig.scenesEffectCount) {
            CoolOnlineScenesEffectAdapter scenesAdapter = this.activity.scenesEffectAdapter;
            scenesAdapter.setData(OnlineEffectConfig.scenesEffectIcons);
            if (this.activity.isReady) {
               try {
                  for (int index = start; index < OnlineEffectConfig.scenesEffectNames.size(); ++index) {
                     String name = OnlineEffectConfig.scenesEffectNames.get(index);
                     if (name != null && this.activity.currentEffect != null && name.contains(this.activity.currentEffect.name)) {
                        CoolOnlineScenesEffectAdapter selectedAdapter = this.activity.scenesEffectAdapter;
                        // Unlike the other tabs, scenes selects index + 1: a match at list index 2
                        // selects adapter position 3.
                        selectedAdapter.selectedPosition = index + 1;
                        selectedAdapter.notifyDataSetChanged();
                        return;
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      } else if (tab == 5) {
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.frameEffectAdapter);
         if (OnlineEffectConfig.frameEffectNames.size() == OnlineEffectConfig.frameEffectCount && OnlineEffectConfig.frameEffectIcons.size() == OnlineEffectConfig.frameEffectCount) {
            CoolOnlineFrameEffectAdapter frameAdapter = this.activity.frameEffectAdapter;
            frameAdapter.setData(OnlineEffectConfig.frameEffectIcons);
            if (this.activity.isReady) {
               try {
                  for (int index = start; index < OnlineEffectConfig.frameEffectNames.size(); ++index) {
                     String name = OnlineEffectConfig.frameEffectNames.get(index);
                     if (name != null && this.activity.currentEffect != null && name.contains(this.activity.currentEffect.name)) {
                        CoolOnlineFrameEffectAdapter selectedAdapter = this.activity.frameEffectAdapter;
                        selectedAdapter.selectedPosition = index;
                        selectedAdapter.notifyDataSetChanged();
                        return;
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      } else if (tab == 6) {
         this.activity.effectPanel.setVisibility(View.VISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.VISIBLE);
         this.activity.effectTitle.setVisibility(View.INVISIBLE);
         this.activity.stickerPanel.setVisibility(View.INVISIBLE);
         this.activity.effectTabBar.setVisibility(View.VISIBLE);
         this.activity.effectRecycler.setAdapter(this.activity.glassesEffectAdapter);
         if (OnlineEffectConfig.glassesEffectNames.size() == OnlineEffectConfig.glassesEffectCount && OnlineEffectConfig.glassesEffectIcons.size() == OnlineEffectConfig.glassesEffectCount) {
            CoolOnlineGlassesEffectAdapter glassesAdapter = this.activity.glassesEffectAdapter;
            glassesAdapter.setData(OnlineEffectConfig.glassesEffectIcons);
            if (this.activity.isReady) {
               try {
                  for (int index = start; index < OnlineEffectConfig.glassesEffectNames.size(); ++index) {
                     String name = OnlineEffectConfig.glassesEffectNames.get(index);
                     if (name != null && this.activity.currentEffect != null && name.contains(this.activity.currentEffect.name)) {
                        CoolOnlineGlassesEffectAdapter selectedAdapter = this.activity.glassesEffectAdapter;
                        selectedAdapter.selectedPosition = index;
                        selectedAdapter.notifyDataSetChanged();
                        return;
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      } else if (tab == 7) {
         CoolStickerAdapter stickerAdapter = this.activity.stickerAdapter;
         // Tab 7 switches the sticker adapter into tab mode without changing its items.
         stickerAdapter.tabMode = true;
         stickerAdapter.notifyDataSetChanged();
         this.activity.stickerPanel.setVisibility(View.VISIBLE);
         this.activity.effectPanel.setVisibility(View.INVISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.INVISIBLE);
      } else {
         this.activity.stickerPanel.setVisibility(View.VISIBLE);
         this.activity.effectPanel.setVisibility(View.INVISIBLE);
         this.activity.emptyView.setVisibility(View.GONE);
         this.activity.effectRecycler.setVisibility(View.INVISIBLE);
         // Every tab number outside 0 to 7 lands here, and this is the only branch that reads
         // path.
         this.activity.currentFolder = new File(path);
         File folder = this.activity.currentFolder;
         // loadFolder runs only when the path names an existing directory; otherwise stickerList
         // stays as the clear at the top left it.
         if (folder != null && folder.exists() && this.activity.currentFolder.isDirectory()) {
            this.activity.loadFolder(this.activity.currentFolder.getAbsolutePath());
         }

         CoolStickerAdapter stickerAdapter = this.activity.stickerAdapter;
         stickerAdapter.tabMode = false;
         // The adapter is handed the activity's stickerList, the same list that was cleared at the
         // start of this call.
         stickerAdapter.items = this.activity.stickerList;
         stickerAdapter.notifyDataSetChanged();
      }

      // Reached by tabs 0 to 6 when no entry matched or the activity was not ready, and always by
      // tab 7 and the folder tabs.
      this.activity.stickerAdapter.refresh();
   }
}
