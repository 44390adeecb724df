/*
 * Finds the four views of an effect cell once, when the holder is created, so binding reuses them
 * instead of searching the layout each time.
 */
package effect.store.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cool.ios.camera.R;

/** The views of one effect grid cell (layout effect_item). */
public class EffectItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView image;
    public View primeIcon;
    public View selectView;

    public EffectItemHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.effect_title);
        image = itemView.findViewById(R.id.effect_image);
        primeIcon = itemView.findViewById(R.id.effect_prime_icon);
        selectView = itemView.findViewById(R.id.effect_select);
    }
}
