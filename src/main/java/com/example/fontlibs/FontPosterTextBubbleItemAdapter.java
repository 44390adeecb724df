/*
 * Drives a RecyclerView that shows a fixed list of speech-bubble images read from the app's assets
 * and reports the chosen one through OnBubbleItemClickListener. Position 0 is a "no bubble" item
 * drawn from a drawable instead of an asset. Binding decodes the asset bitmap and wires a click
 * handler that records selectedPosition and rebinds every row. It also sets a highlight background
 * on the selected row, with the drawable chosen by PackageUtils.isPosterApp.
 */
package com.example.fontlibs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;

public class FontPosterTextBubbleItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each array index is also the adapter position. Entry 0 is never opened as an asset because
     * onBindViewHolder handles position 0 separately, but it is still what the listener receives
     * for that position.
     */
    public  static final String[] BUBBLE_PATHS = {
            "", // 空


            "bubble/bubble1.png",
            "bubble/bubble2.png",
            "bubble/bubble3.png",
            "bubble/bubble4.png",
            "bubble/bubble5.png",
            "bubble/bubble6.png",
            "bubble/bubble7.png",
            "bubble/bubble8.png",
            "bubble/bubble9.png",
            "bubble/bubble10.png",
            "bubble/bubble11.png",
            "bubble/bubble12.png",
            "bubble/bubble13.png",
            "bubble/bubble14.png",
            "bubble/bubble15.png",
            "bubble/bubble16.png",
            "bubble/bubble17.png",
            "bubble/bubble18.png",
            "bubble/bubble19.png",
            "bubble/bubble20.png",
            "bubble/bubble21.png",

    };

    OnBubbleItemClickListener bubbleItemClickListener;

    /**
     * Starts at 0, so the "none" item is highlighted until a click changes it.
     */
    int selectedPosition = 0;

    public FontPosterTextBubbleItemAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return BUBBLE_PATHS.length;
    }

    public void setOnBubbleItemClickListener(OnBubbleItemClickListener l) {
        this.bubbleItemClickListener = l;
    }

    public interface OnBubbleItemClickListener {
        /**
         * @param position 选择的目标位置
         * @param bubble 资源存放路径
         */
        void onBubbleItemSelected(int position, String bubble);
    }

    /**
     * Opens the path relative to the assets root and decodes it. Any exception or OutOfMemoryError
     * is swallowed and null is returned, which setImageBitmap then shows as no image.
     */
    private static Bitmap loadBubbleBitmap(Context context, String realPath) {
        //  把Assets中资源读取成Bitmap
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(realPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception | OutOfMemoryError ignored) {
        }

        return bitmap;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.font_adapter_bubble_item_layout, parent, false);
        return new BubbleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BubbleViewHolder vh = (BubbleViewHolder) holder;
        if (position == 0) {
            vh.bubbleImage.setImageResource(R.drawable.font_ic_text_style_none);
        } else {
            // The bitmap is decoded again on every bind and nothing is cached, so scrolling back
            // to a row re-reads its asset.
            vh.bubbleImage.setImageBitmap(loadBubbleBitmap(context, BUBBLE_PATHS[position]));
        }
        vh.bubbleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only when a listener is set; without one, a click changes
                // nothing.
                if (bubbleItemClickListener != null) {
                    bubbleItemClickListener.onBubbleItemSelected(position, BUBBLE_PATHS[position]);
                    selectedPosition = position;
                    // Rebinds every row so the branch below clears the old highlight and draws the
                    // new one.
                    notifyDataSetChanged();
                }
            }
        });


        if (selectedPosition == position) {
            if (PackageUtils.isPosterApp(context.getPackageName())) {
                vh.bubbleLayout.setBackgroundResource(R.drawable.font_poster_background_color_select);
            } else {
                vh.bubbleLayout.setBackgroundResource(R.drawable.font_background_color_select);
            }
        } else {
            // The background must be cleared because holders are recycled and would otherwise keep
            // an earlier row's highlight.
            vh.bubbleLayout.setBackgroundResource(0);
        }
    }


    final static class BubbleViewHolder extends RecyclerView.ViewHolder {
        FrameLayout bubbleLayout;
        ImageView bubbleImage;

        public BubbleViewHolder(View itemView) {
            super(itemView);
            bubbleLayout = itemView.findViewById(R.id.bubble_layout);
            bubbleImage = itemView.findViewById(R.id.bubble_item);
        }

    }
}
