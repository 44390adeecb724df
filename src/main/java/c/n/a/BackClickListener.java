package c.n.a;

import android.view.View;

import com.example.blendexposure.BackgroundStoreActivity;

/** The background store's back button: closes the screen with no animation, as the back key does. */
public class BackClickListener implements View.OnClickListener {
    private final BackgroundStoreActivity activity;

    public BackClickListener(BackgroundStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
