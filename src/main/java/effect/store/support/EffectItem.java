package effect.store.support;

/** One cell of the effect grid: its title and its image (-1 shows the photo at EffectActivity.imagePath). */
public class EffectItem {
    public String title;
    public int imageResId;

    public EffectItem(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }
}
