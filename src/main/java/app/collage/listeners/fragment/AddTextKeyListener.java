/*
 * Finishes text entry when Enter is pressed in the add-text fragment. It hides the soft keyboard,
 * clears focus from the edit text, hands the edit text to the text sticker view, and turns off
 * that view's input-text display.
 */
package app.collage.listeners.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.collage.photolib.collage.fragment.AddTextFragment;

/**
 * 加字界面的软键盘事件监听
 */
public class AddTextKeyListener implements View.OnKeyListener {
    public final AddTextFragment fragment;

    public AddTextKeyListener(AddTextFragment f){
        this.fragment=f;
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean doHide = false;
        // The key action is not checked, so both the down and up events of Enter take this path
        // and are reported as handled; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String s = fragment.editText.getText().toString().trim();
            fragment.hideSoftInput();
            fragment.editText.clearFocus();
            fragment.textStickerView.setEditText(fragment.editText);
            if (fragment.textStickerView.showInputText) {
                fragment.textStickerView.setShowInputText(false);
            }
            doHide = true;
        }
        return doHide;
    }
}
