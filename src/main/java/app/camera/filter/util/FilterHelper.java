package app.camera.filter.util;

import com.camera.function.main.filter.helper.FilterType;

/** Names of the camera filters and which of them can be favourites. */
public class FilterHelper {

    /** The shown name: "Original" for the unfiltered entry, else the type's name in title case. */
    public static String getFilterName(FilterType type) {
        String name = type.name();
        return name.charAt(0) + name.substring(1).toLowerCase();
    }

    /** The two fixed entries at the head of the list are never favourites. */
    public static boolean isExcludedFromFavorites(FilterType type) {
        return type == FilterType.STORE || type == FilterType.ORIGINAL;
    }
}
