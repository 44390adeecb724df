/*
 * Handles a tap on a frame effect: tapping the effect already applied turns it off, and any other
 * tap applies the new one. The match is by name against activity.currentEffect. Applying records
 * the name as an analytics parameter and sets effectChanged and the global
 * CoolCameraApplication.isEffectOn flag. It also shows the effect panel and clears the selection
 * in the glasses, filter, scenes, beauty and LUT adapters, so only the frame list keeps a
 * highlight.
 */
package app.camera.listeners;

import android.view.View;

import app.effect.download.ResourceInfo;
import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.ios.camera.R;

public class FrameEffectListener implements CoolOnlineFrameEffectAdapter.OnEffectSelectedListener
{
    private final CoolCameraMainActivity activity;
	
    public FrameEffectListener(CoolCameraMainActivity activity)
    {
        this.activity = activity;
    }
@Override
    public void onEffectSelected(ResourceInfo effectInfo)
    {
	final ResourceInfo lastSelectedEffect;
        
    lastSelectedEffect = activity.currentEffect;
        
    // effectInfo must not be null here when an effect is current, since its name is read for the
    // comparison.
    if ( lastSelectedEffect != null && lastSelectedEffect.name.equals( effectInfo.name ) )
    	{
    		CoolCameraMainActivity activity = this.activity;
    	
            activity.resetEffect();
            activity.effectPanel.setVisibility( View.INVISIBLE );
            activity.effectIndicator.setVisibility( View.INVISIBLE );
            // The indicator is hidden first and brought back only when the panel is locked or
            // pinned.
            if ( activity.isPanelLocked || activity.isPanelPinned )
            	activity.effectIndicator.setVisibility( View.VISIBLE );
    	}
    else
    {
    	CameraScreenUtils.setEffectParam(this.activity, "main_click_frame_effect_para", effectInfo.name );
        activity.effectChanged = true;
            
        activity.handleRequest(10004);
            
        activity.effectPanel.setVisibility(View.VISIBLE);
        activity.defaultPanel.setVisibility(View.INVISIBLE);
        activity.applyEffect( effectInfo );
        activity.effectIndicator.setVisibility( View.VISIBLE );
        activity.updateEffectUi();

        activity.refreshSticker();
        activity.stickerButton.setImageResource(R.drawable.selector_sticker_slt);
        activity.effectSelector.reset();
            
        activity.glassesAdapter.clearSelection();
            
        activity.filterAdapter.clearSelection();
        activity.scenesAdapter.clearSelection();
        activity.beautyAdapter.clearSelection();
        activity.lutAdapter.clearSelection();

        activity.effectTabs.reset();
        activity.updateView();
        CoolCameraApplication.isEffectOn = true;
    }
    }
}
