package app.editimage.model;

/** A stored filter group, by the path of its filter list. */
public class FilterItem {
    public String listPath;
}
