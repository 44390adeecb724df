package app.camera.listeners;

import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineNewEffectAdapter;
import com.camera.function.main.ui.CoolCameraMainActivity;

import app.effect.download.ResourceInfo;
import cool.ios.camera.R;

/**
 * Handles a pick from the effect lists (downloaded, bundled, new and summer effects). Null or the
 * current effect again turns it off; anything else applies it and clears the other effect lists.
 */
public class NewEffectDownloadListener implements CoolOnlineNewEffectAdapter.OnEffectSelectedListener {
    private final CoolCameraMainActivity activity;

    public NewEffectDownloadListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(ResourceInfo effectInfo) {
        if (effectInfo == null || (activity.currentEffect != null && activity.currentEffect.name.equals(effectInfo.name))) {
            activity.resetEffect();
            activity.effectIndicator.setVisibility(View.INVISIBLE);
        } else {
            activity.effectChanged = true;
            activity.applyEffect(effectInfo);
            activity.effectIndicator.setVisibility(View.VISIBLE);
            activity.updateEffectUi();
            activity.stickerButton.setImageResource(R.drawable.selector_sticker_slt);
            activity.glassesAdapter.clearSelection();
            activity.frameAdapter.clearSelection();
            activity.scenesAdapter.clearSelection();
            activity.updateView();
        }
    }
}
