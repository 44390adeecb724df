/*
 * Lets the user type text that a TextStickerView draws over the collage. onCreateView adds a new
 * sticker view to the activity's collage container and links it to the edit box. It also wires the
 * key, touch and clear listeners and fills a horizontal font list, whose picks reach
 * onFontSelected. The clear button shows only while the box holds text. When the view is
 * destroyed, the sticker stays in the container but stops showing the input text.
 */
package com.collage.photolib.collage.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.listeners.fragment.AddTextKeyListener;
import app.collage.listeners.fragment.AddTextTouchListener;
import app.collage.listeners.fragment.ClearTextClickListener;
import app.editimage.resource.font.FontStore;

import com.brinelin.imageeditlibrary.editimage.adapter.FontListAdapter;
import com.brinelin.imageeditlibrary.editimage.view.TextStickerView;
import com.collage.photolib.collage.PuzzleActivity;

import cool.ios.camera.R;

/**
 * The text tool of the collage screen: the typed text is drawn over the collage by a text sticker,
 * in the font picked from the font list; Enter ends the typing.
 */
public class AddTextFragment extends Fragment implements FontListAdapter.FontActionListener {
    public EditText editText;
    public View clearButton;
    public TextStickerView textStickerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
        PuzzleActivity activity = (PuzzleActivity) getActivity();
        editText = view.findViewById(R.id.add_text_edit);
        clearButton = view.findViewById(R.id.add_text_clear);
        // A new sticker view is added each time this view is created, so opening the tool again
        // adds another layer over the collage.
        textStickerView = new TextStickerView(activity);
        activity.collageContainer.addView(textStickerView);
        textStickerView.setShowInputText(true);
        view.setOnTouchListener(new AddTextTouchListener(this));
        editText.setOnKeyListener(new AddTextKeyListener(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // GONE rather than INVISIBLE, so the hidden button takes no space.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        textStickerView.setEditText(editText);
        RecyclerView fontList = view.findViewById(R.id.font_list);
        fontList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        fontList.setAdapter(new FontListAdapter(activity, FontStore.fontNames, this));
        return view;
    }

    /** The text stays on the collage, out of input. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textStickerView.setShowInputText(false);
    }

    public void hideSoftInput() {
        // getActivity() must not be null here, so this works only while the fragment is attached.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onFontSelected(int position, String font) {
        // The typeface is loaded from the file FontStore gives for the position; the font name
        // argument is not used.
        textStickerView.setTypeface(Typeface.createFromFile(FontStore.getFontFile(getActivity(), position)));
    }

    @Override
    public void onFontDownloaded(int position) {
        // A finished download counts as picking that font, with its name looked up by position in
        // FontStore.fontNames.
        onFontSelected(position, FontStore.fontNames[position]);
    }
}
