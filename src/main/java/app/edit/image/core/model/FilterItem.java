package app.edit.image.core.model;

/** One filter group of the shop list. */
public class FilterItem {
    public String name;
    public int id;
    /** Where the group's LUT zip is downloaded from; it also names the group when it is applied. */
    public String url;
    /** The group's filters are stored, so a tap applies it instead of downloading it. */
    public boolean premium;
    public boolean downloading;
}
