/*
 * Unit tests of FilterShop's static path helpers: group paths resolve under BASE_DIRECTORY, file
 * and thumb names follow the group name with 1-based numbers, and unknown or null groups are
 * refused.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterShopTest {

    /**
     * Only localDirectory is set, because that field alone decides which group is looked up.
     */
    private static FilterGroupInfo group(String directory) {
        FilterGroupInfo info = new FilterGroupInfo();
        info.localDirectory = directory;
        return info;
    }

    @Test
    public void groupPathsLieInTheFolderTheShopDownloadsInto() {
        String root = new File(FilterShop.BASE_DIRECTORY).getPath();
        // The group's paths equal its file paths under the base root, element by element.
        assertEquals(List.of(FilterShop.getFilterFilePaths(root, "life")),
                FilterShop.getFilterGroupPaths(group("life")));
        assertEquals(root + File.separator + "life", FilterShop.getFilterGroupDirectory(root, "life"));
        // BASE_DIRECTORY is joined by plain concatenation here, so it already ends with a
        // separator.
        assertEquals(FilterShop.BASE_DIRECTORY + "life" + File.separator + "life_1.png",
                FilterShop.getFilterGroupPaths(group("life")).get(0));
    }

    @Test
    public void filePathsAndThumbPathsFollowTheGroupsNames() {
        String[] files = FilterShop.getFilterFilePaths("root", "seaside_a");
        String[] thumbs = FilterShop.getFilterThumbPaths("root", "stilllife_c");
        assertEquals(FilterConstants.SEASIDE_A_FILTERS.length, files.length);
        assertEquals("root/seaside_a/seaside_a_1.png", files[0]);
        // The last stilllife_c thumb is number 6, so that group has six thumbs.
        assertEquals("root/stilllife_c/stilllife_c_thumb_6.jpg", thumbs[thumbs.length - 1]);
    }

    @Test
    public void unknownOrMissingGroupsAreRefused() {
        // An unknown directory gives null from getFilterGroupPaths, while the lower-level helpers
        // throw for an unknown name.
        assertNull(FilterShop.getFilterGroupPaths(group("nowhere")));
        assertThrows(RuntimeException.class, () -> FilterShop.getFilterGroupPaths(null));
        assertThrows(RuntimeException.class, () -> FilterShop.getFilterGroupDirectory("root", null));
        assertThrows(RuntimeException.class, () -> FilterShop.getFilterFilePaths("root", "nowhere"));
        assertThrows(RuntimeException.class, () -> FilterShop.getFilterThumbPaths("root", "nowhere"));
    }
}
