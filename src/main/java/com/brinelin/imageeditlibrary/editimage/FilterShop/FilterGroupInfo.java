package com.brinelin.imageeditlibrary.editimage.FilterShop;

/** A filter group, named by its folder (one of FilterShop.FilterGroupLocalDirectory). */
public class FilterGroupInfo {
    public String localDirectory;
}
