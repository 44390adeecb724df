/*
 * Maps a filter group name to its list of filter or thumbnail file names in FilterConstants and
 * turns those names into file paths. Group names are matched by exact, case-sensitive comparison
 * with the constant names of FilterGroupLocalDirectory. getFilterGroupPaths builds paths under
 * BASE_DIRECTORY and returns null for an unknown group. getFilterFilePaths and getFilterThumbPaths
 * build paths under a caller-supplied package name plus FilterConstants.DIRECTORY_PREFIX and throw
 * on an unknown group. getFilterGroupDirectory builds only the directory and checks only for null;
 * nothing is cached, so each call rebuilds its result.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.base.common.util.PathUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 各滤镜目录：
 architecture:建筑
 outside:外景
 season:季节
 life:生活
 blackwhite:黑白
 foodie : 美食
 stilllife : 静物
 seaside : 海边
 portrait_m: 人像增强
 portrait_b : 美肤
 *
 */

public final class FilterShop {

    // 滤镜文件的基础路径
    public static final String BASE_DIRECTORY = PathUtils.getPath("");


    /**
     * Returns the FilterConstants array itself for a group name, so callers must not write into
     * it. Returns null when the name matches no constant, which includes a null name because
     * equals(null) is false. The enum does not override toString, so each comparison is against
     * the constant's declared name, e.g. "life".
     */
    private static String[] getGroupFileNames(String group) {
        if (FilterGroupLocalDirectory.foodie_a.toString().equals(group)) {
            return FilterConstants.FOODIE_A_FILTERS;
        } else if (FilterGroupLocalDirectory.portrait_b.toString().equals(group)) {
            return FilterConstants.PORTRAIT_B_FILTERS;
        } else if (FilterGroupLocalDirectory.seaside_a.toString().equals(group)) {
            return FilterConstants.SEASIDE_A_FILTERS;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString().equals(group)) {
            return FilterConstants.STILLLIFE_C_FILTERS;
        } else if (FilterGroupLocalDirectory.architecture_m.toString().equals(group)) {
            return FilterConstants.ARCHITECTURE_M_FILTERS;
        } else if (FilterGroupLocalDirectory.outside_v.toString().equals(group)) {
            return FilterConstants.OUTSIDE_V_FILTERS;
        } else if (FilterGroupLocalDirectory.season.toString().equals(group)) {
            return FilterConstants.SEASON_FILTERS;
        } else if (FilterGroupLocalDirectory.portrait_m.toString().equals(group)) {
            return FilterConstants.PORTRAIT_M_FILTERS;
        } else if (FilterGroupLocalDirectory.outside_r.toString().equals(group)) {
            return FilterConstants.OUTSIDE_R_FILTERS;
        } else if (FilterGroupLocalDirectory.blackwhite.toString().equals(group)) {
            return FilterConstants.BLACKWHITE_FILTERS;
        } else if (FilterGroupLocalDirectory.life.toString().equals(group)) {
            return FilterConstants.LIFE_FILTERS;
        } else {
            return null;
        }
    }


    /**
     * 从 filterGroup 实例中获取各滤镜文件的路径
     *
     * @param filterGroup {@link FilterGroupInfo}
     * @return 滤镜文件路径列表
     */
    public static ArrayList<String> getFilterGroupPaths(FilterGroupInfo filterGroup) {
        // A null group fails fast, but a group with an unknown directory name does not throw and
        // yields null below.
        if (filterGroup == null) {
            throw new RuntimeException("filterGroupInfo = null !");
        }
        String filterGroupLocalDirectory = filterGroup.localDirectory;

        String[] filePaths = getGroupFileNames(filterGroupLocalDirectory);
        // Callers must handle null here: unlike getFilterFilePaths, an unmatched localDirectory
        // returns null instead of throwing.
        if (filePaths == null) return null;


        String path;
        ArrayList<String> list = new ArrayList<>();
        for (String fileName : filePaths) {
            // No separator is inserted between BASE_DIRECTORY and the directory name, so the
            // result is BASE_DIRECTORY followed directly by, e.g., "season", a separator and the
            // file name. The final layout therefore depends on what PathUtils.getPath returns.
            path = BASE_DIRECTORY + filterGroupLocalDirectory + File.separator + fileName;
            if (path != null) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * 各滤镜所处的目录
     */
    public enum FilterGroupLocalDirectory {
        outside_r,      //外景
        blackwhite,     //黑白
        life,           //生活
        portrait_b,     //美肤
        portrait_m,     //人像增强
        foodie_a,       //美食
        seaside_a,      //海边
        stilllife_c,    //静物
        architecture_m, //建筑
        outside_v,      //外景
        season,         //季节
    }


    /**
     * 滤镜组的存储目录
     */
    public static String getFilterGroupDirectory(String packageName, String filterGroupLocalDirectory) {
        // Only null is rejected, and the name is not checked against the enum, so any string
        // yields a path. Example: "pkg" and "life" give "pkg", a separator, DIRECTORY_PREFIX and
        // then "life".
        if (filterGroupLocalDirectory == null) {
            throw new RuntimeException("filterGroupLocalDirectory = null !");
        }
        return packageName + File.separator + FilterConstants.DIRECTORY_PREFIX + filterGroupLocalDirectory;
    }

    /**
     * 获取每组滤镜文件的路径
     */
    public static String[] getFilterFilePaths(String packageName, String filterGroup) {
        String[] filterFileList = getGroupFileNames(filterGroup);
        // Any group that matches no constant throws here, not only a null one.
        if (filterFileList == null) {
            throw new RuntimeException("filterGroup = null");
        }

        String filterGroupDirectory = FilterConstants.DIRECTORY_PREFIX + filterGroup;
        String[] result = new String[filterFileList.length];
        for (int i = 0; i < result.length; i++) {
            // Each entry is packageName/DIRECTORY_PREFIX+group/fileName, kept in the order of the
            // constant array, so index i lines up with index i of getFilterThumbPaths only if both
            // constant arrays are ordered alike.
            result[i] = packageName
                    + File.separator
                    + filterGroupDirectory
                    + File.separator
                    + filterFileList[i];
        }

        return result;
    }

    /**
     * Repeats the dispatch of getGroupFileNames but over the *_THUMBS arrays, so a group added to
     * one chain must also be added to the other.
     */
    public static String[] getFilterThumbPaths(String packageName, String group) {
        String[] filterGroupThumb = null;
        if (FilterGroupLocalDirectory.foodie_a.toString().equals(group)) {
            filterGroupThumb = FilterConstants.FOODIE_A_THUMBS;
        } else if (FilterGroupLocalDirectory.portrait_b.toString().equals(group)) {
            filterGroupThumb = FilterConstants.PORTRAIT_B_THUMBS;
        } else if (FilterGroupLocalDirectory.seaside_a.toString().equals(group)) {
            filterGroupThumb = FilterConstants.SEASIDE_A_THUMBS;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString().equals(group)) {
            filterGroupThumb = FilterConstants.STILLLIFE_C_THUMBS;
        } else if (FilterGroupLocalDirectory.architecture_m.toString().equals(group)) {
            filterGroupThumb = FilterConstants.ARCHITECTURE_M_THUMBS;
        } else if (FilterGroupLocalDirectory.outside_v.toString().equals(group)) {
            filterGroupThumb = FilterConstants.OUTSIDE_V_THUMBS;
        } else if (FilterGroupLocalDirectory.season.toString().equals(group)) {
            filterGroupThumb = FilterConstants.SEASON_THUMBS;
        } else if (FilterGroupLocalDirectory.portrait_m.toString().equals(group)) {
            filterGroupThumb = FilterConstants.PORTRAIT_M_THUMBS;
        } else if (FilterGroupLocalDirectory.outside_r.toString().equals(group)) {
            filterGroupThumb = FilterConstants.OUTSIDE_R_THUMBS;
        } else if (FilterGroupLocalDirectory.blackwhite.toString().equals(group)) {
            filterGroupThumb = FilterConstants.BLACKWHITE_THUMBS;
        } else if (FilterGroupLocalDirectory.life.toString().equals(group)) {
            filterGroupThumb = FilterConstants.LIFE_THUMBS;
        }

        // Reached when group matched no constant; unlike getFilterGroupPaths, this method fails
        // instead of returning null.
        if (filterGroupThumb == null) {
            throw new RuntimeException("filterGroupThumb = null");
        }

        // Thumbnails share the group directory with the filter files from getFilterFilePaths, and
        // only the file names differ.
        String filterGroupDirectory = FilterConstants.DIRECTORY_PREFIX + group;
        String[] result = new String[filterGroupThumb.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = packageName
                    + File.separator
                    + filterGroupDirectory
                    + File.separator
                    + filterGroupThumb[i];
        }

        return result;

    }

}
