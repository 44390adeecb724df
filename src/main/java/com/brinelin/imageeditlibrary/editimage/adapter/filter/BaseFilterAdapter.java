package com.brinelin.imageeditlibrary.editimage.adapter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.collage.photolib.collage.fragment.FilterListFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import cool.ios.camera.R;

/**
 * A filter list: one item per filter (position 0 is the original), each showing the preview photo
 * with that filter and its name. A tap goes to the item's click listener, which shows the progress
 * and mask views and hands the filter to filterListener.
 */
public abstract class BaseFilterAdapter extends RecyclerView.Adapter<BaseFilterAdapter.FilterHolder> {
    public final Context context;
    public final Bitmap sourceImage;
    /** The small photo the items show filtered; sourceImage when not set. */
    public Bitmap filterPreview;
    /** Filtered previews by filter name, shared by the lists. */
    public Map<String, Bitmap> filterPreviewCache;
    public int selectedPosition;
    public View progressView;
    public View maskView;
    public FilterListener filterListener;
    public final String[] filterNames;

    protected BaseFilterAdapter(Context context, Bitmap sourceImage, FilterListFragment fragment, int namesId) {
        this.context = context;
        this.sourceImage = sourceImage;
        filterListener = fragment;
        progressView = fragment.progressView;
        maskView = fragment.maskView;
        filterNames = context.getResources().getStringArray(namesId);
    }

    protected abstract View.OnClickListener createClickListener(int position);

    /** The filter at position (> 0) applied to photo, or null while it can't be shown. */
    protected abstract Bitmap filter(Bitmap photo, int position);

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.name.setText(filterNames[position]);
        holder.image.setImageBitmap(preview(position));
        holder.itemView.setBackgroundResource(position == selectedPosition
                ? R.drawable.item_tab_select_bg : R.drawable.item_tab_bg);
        holder.itemView.setOnClickListener(createClickListener(position));
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }

    private Bitmap preview(int position) {
        Bitmap photo = filterPreview != null ? filterPreview : sourceImage;
        if (photo == null || position == 0) {
            return photo;
        }
        Bitmap preview = filterPreviewCache != null ? filterPreviewCache.get(filterNames[position]) : null;
        if (preview == null) {
            preview = filter(photo, position);
            if (preview != null && filterPreviewCache != null) {
                filterPreviewCache.put(filterNames[position], preview);
            }
        }
        return preview != null ? preview : photo;
    }

    /** A bitmap of the assets, null when it can't be read. */
    protected Bitmap readAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A copy of photo with texture stretched over it in the given blend mode (no texture: a plain copy). */
    public static Bitmap blend(Bitmap photo, Bitmap texture, PorterDuff.Mode mode) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        if (texture != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(mode));
            new Canvas(result).drawBitmap(texture, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), paint);
        }
        return result;
    }

    /** A copy of photo drawn through a colour filter. */
    public static Bitmap recolor(Bitmap photo, ColorFilter filter) {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(result).drawBitmap(photo, 0, 0, paint);
        return result;
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public FilterHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.filter_item_image);
            name = itemView.findViewById(R.id.filter_item_name);
        }
    }
}
