/*
 * Empties the add-text fragment's edit text and hides its clear button when tapped.
 */
package app.collage.listeners.fragment;

import android.view.View;

import com.collage.photolib.collage.fragment.AddTextFragment;

/**
 * 加文字界面的【清除】点击事件监听
 */
public class ClearTextClickListener implements View.OnClickListener {

    public final AddTextFragment fragment;

    public ClearTextClickListener(AddTextFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Without an edit text the tap does nothing, and the clear button keeps its current
        // visibility.
        if (fragment.editText != null) {
            fragment.editText.setText("");
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
