/*
 * Toggles a glasses effect picked from its list. If the pick has the same name as
 * activity.currentEffect, the effect is reset and the effect panel and indicator are hidden.
 * Otherwise the name is logged under the glasses analytics key and the effect is applied, with the
 * effect panel replacing the default panel. The frame, scenes, filter, beauty and LUT adapters
 * then lose their selection while the glasses list keeps its own. Applying sets effectChanged and
 * the global isEffectOn flag.
 */
package app.camera.listeners;

import android.view.View;

import app.effect.download.ResourceInfo;
import com.camera.function.main.openglfilter.CoolOnlineGlassesEffectAdapter;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class GlassesEffectListener implements CoolOnlineGlassesEffectAdapter.OnEffectSelectedListener
{
    private final CoolCameraMainActivity activity;
	
    public GlassesEffectListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onEffectSelected(ResourceInfo effectInfo)
    {
        final ResourceInfo lastSelectedEffect;
        CoolCameraMainActivity activity = this.activity;
        lastSelectedEffect = activity.currentEffect;

        if ( lastSelectedEffect != null && lastSelectedEffect.name.equals( effectInfo.name ) )
        {
        	activity.resetEffect();
            activity.effectPanel.setVisibility( View.INVISIBLE );
            activity.effectIndicator.setVisibility( View.INVISIBLE );
            // Locked or pinned panels keep the indicator on screen even after the effect is turned
            // off.
            if ( activity.isPanelLocked || activity.isPanelPinned )
            	activity.effectIndicator.setVisibility( View.VISIBLE );
        }
        else
        {
         	CameraScreenUtils.setEffectParam(activity, "main_click_glasses_effect_para", effectInfo.name );
            activity.effectChanged = true;
            
            // The frame listener sends the same request code 10004 before applying its effect.
            activity.handleRequest(10004);
            
            activity.effectPanel.setVisibility(View.VISIBLE);
            activity.defaultPanel.setVisibility(View.INVISIBLE);
            
            activity.applyEffect( effectInfo );
            activity.effectIndicator.setVisibility( View.VISIBLE );
            activity.updateEffectUi();

            activity.refreshSticker();
            activity.stickerButton.setImageResource(R.drawable.selector_sticker_slt);
            activity.effectSelector.reset();
            // frameAdapter is cleared here, where the frame listener clears glassesAdapter
            // instead; each list clears the others but not itself.
            activity.frameAdapter.clearSelection();
            activity.scenesAdapter.clearSelection();
            activity.filterAdapter.clearSelection();
            activity.beautyAdapter.clearSelection();
            activity.lutAdapter.clearSelection();

            activity.effectTabs.reset();
            activity.updateView();
            CoolCameraApplication.isEffectOn = true;
        }
    }
}
