/*
 * Builds the fixed file-name tables of the filter groups: one LUT image array and one thumbnail
 * array per group. Every array is generated by fileNames from a prefix and an extension, with
 * numbering that starts at 1.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

/**
 * File names of the LUT filter groups. A group's zip holds GROUP_SIZE LUT images (group_n.png) and
 * as many thumbnails (group_thumb_n.jpg), extracted into the group's folder.
 */
public final class FilterConstants {

    /** Group folders are named by the group alone, so FilterShop.getFilterGroupPaths finds them too. */
    public static final String DIRECTORY_PREFIX = "";

    /**
     * fileNames reads this while the arrays below are initialised, which works because it is a
     * compile-time constant declared ahead of them.
     */
    static final int GROUP_SIZE = 6;

    public static final String[] FOODIE_A_FILTERS = fileNames("foodie_a_", ".png");
    public static final String[] PORTRAIT_B_FILTERS = fileNames("portrait_b_", ".png");
    public static final String[] SEASIDE_A_FILTERS = fileNames("seaside_a_", ".png");
    public static final String[] STILLLIFE_C_FILTERS = fileNames("stilllife_c_", ".png");
    public static final String[] ARCHITECTURE_M_FILTERS = fileNames("architecture_m_", ".png");
    public static final String[] OUTSIDE_V_FILTERS = fileNames("outside_v_", ".png");
    public static final String[] SEASON_FILTERS = fileNames("season_", ".png");
    public static final String[] PORTRAIT_M_FILTERS = fileNames("portrait_m_", ".png");
    public static final String[] OUTSIDE_R_FILTERS = fileNames("outside_r_", ".png");
    public static final String[] BLACKWHITE_FILTERS = fileNames("blackwhite_", ".png");
    public static final String[] LIFE_FILTERS = fileNames("life_", ".png");

    /**
     * Thumbnails use the same numbering as the LUT images, so index i of a THUMBS array pairs with
     * index i of the matching FILTERS array.
     */
    public static final String[] FOODIE_A_THUMBS = fileNames("foodie_a_thumb_", ".jpg");
    public static final String[] PORTRAIT_B_THUMBS = fileNames("portrait_b_thumb_", ".jpg");
    public static final String[] SEASIDE_A_THUMBS = fileNames("seaside_a_thumb_", ".jpg");
    public static final String[] STILLLIFE_C_THUMBS = fileNames("stilllife_c_thumb_", ".jpg");
    public static final String[] ARCHITECTURE_M_THUMBS = fileNames("architecture_m_thumb_", ".jpg");
    public static final String[] OUTSIDE_V_THUMBS = fileNames("outside_v_thumb_", ".jpg");
    public static final String[] SEASON_THUMBS = fileNames("season_thumb_", ".jpg");
    public static final String[] PORTRAIT_M_THUMBS = fileNames("portrait_m_thumb_", ".jpg");
    public static final String[] OUTSIDE_R_THUMBS = fileNames("outside_r_thumb_", ".jpg");
    public static final String[] BLACKWHITE_THUMBS = fileNames("blackwhite_thumb_", ".jpg");
    public static final String[] LIFE_THUMBS = fileNames("life_thumb_", ".jpg");

    /**
     * Builds GROUP_SIZE names numbered from 1, so fileNames("season_", ".png") gives season_1.png
     * through season_6.png.
     */
    private static String[] fileNames(String prefix, String extension) {
        String[] names = new String[GROUP_SIZE];
        for (int i = 0; i < GROUP_SIZE; i++) {
            names[i] = prefix + (i + 1) + extension;
        }
        return names;
    }
}
