package effect.store.support;

import android.view.View;

import com.example.effectlibrary.EffectStoreActivity;

/** The effect store's back button: closes the screen with no animation, as the back key does. */
public class BackClickListener implements View.OnClickListener {
    private final EffectStoreActivity activity;

    public BackClickListener(EffectStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
