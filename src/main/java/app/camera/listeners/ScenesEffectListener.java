/*
 * Handles picks in the scenes effect list in three cases. A null pick clears scenes, hides the
 * effect and default panels, and either clears the list selection or puts it back on the first
 * item. A pick with the same name as activity.currentEffect resets the effect. Any other pick logs
 * its name, calls prepareScenes, applies the effect and refreshes sceneListAdapter. It also clears
 * the glasses, frame, filter, beauty and LUT adapters while leaving the scenes list selected.
 */
package app.camera.listeners;

import android.view.View;

import app.effect.download.ResourceInfo;
import com.camera.function.main.openglfilter.CoolOnlineScenesEffectAdapter;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class ScenesEffectListener implements CoolOnlineScenesEffectAdapter.OnEffectSelectedListener
{
    private final CoolCameraMainActivity activity;
	
    public ScenesEffectListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onEffectSelected(ResourceInfo effectInfo)
    {
    final ResourceInfo lastSelectedEffect;
	
	    // Unlike the frame and glasses listeners, this one accepts a null pick and takes it as a
	    // request to clear the scenes.
	    if ( effectInfo == null )
	    {
	    	activity.resetEffect();
	        CoolCameraMainActivity.clearScenes(activity);

	        activity.updateEffectUi();
	        activity.effectPanel.setVisibility( View.INVISIBLE );
	        activity.defaultPanel.setVisibility( View.INVISIBLE );
	        activity.effectIndicator.setVisibility( View.INVISIBLE );
	        // Example: with no filters and no scenes the selection is cleared; if either remains,
	        // selectedPosition becomes 0 and notifyDataSetChanged redraws the list with the first
	        // item marked.
	        if ( !activity.hasFilters() && !activity.hasScenes() )
               activity.scenesAdapter.clearSelection();
            else
            {
                CoolOnlineScenesEffectAdapter scenesAdapter = activity.scenesAdapter;
                scenesAdapter.selectedPosition = 0;
                scenesAdapter.notifyDataSetChanged();
            }
	        // hideEffectPanel runs last, after the visibility changes above.
	        activity.hideEffectPanel();
	    }
	    else if ( ( lastSelectedEffect = activity.currentEffect ) != null 
	    		&& lastSelectedEffect.name.equals( effectInfo.name ) )
	    {
	    	activity.resetEffect();
	        activity.effectPanel.setVisibility( View.INVISIBLE );
	        activity.effectIndicator.setVisibility( View.INVISIBLE );
	        // Locked or pinned panels bring the indicator back after it was hidden.
	        if ( activity.isPanelLocked || activity.isPanelPinned )
	            activity.effectIndicator.setVisibility( View.VISIBLE );
	    }
	    else
	    {
	    	CameraScreenUtils.setEffectParam(activity, "main_click_scenes_effect_para", effectInfo.name );
	        activity.effectChanged = true;
	        
	        // prepareScenes takes the place of the handleRequest(10004) call that the other effect
	        // listeners make at this point.
	        CoolCameraMainActivity.prepareScenes(activity);

	        activity.effectPanel.setVisibility(View.VISIBLE);
	        activity.defaultPanel.setVisibility(View.INVISIBLE);
	        
		    activity.applyEffect( effectInfo );
			
	        activity.effectIndicator.setVisibility( View.VISIBLE );
	        activity.updateEffectUi();

	        activity.refreshSticker();
	        // sceneListAdapter gets a full notifyDataSetChanged here; the frame and glasses
	        // listeners do not touch it.
	        activity.sceneListAdapter.notifyDataSetChanged();
	        activity.stickerButton.setImageResource(R.drawable.selector_sticker_slt);
	        activity.effectSelector.reset();
	        activity.glassesAdapter.clearSelection();
	        activity.frameAdapter.clearSelection();
	        activity.filterAdapter.clearSelection();
	        activity.beautyAdapter.clearSelection();
	        activity.lutAdapter.clearSelection();

	        activity.effectTabs.reset();
	        activity.updateView();
	        CoolCameraApplication.isEffectOn = true;
	    }
    }
}
