package com.camera.function.main.filter.helper;

/** The camera filters, in list order: the store entry, the unfiltered picture, then the filters. */
public enum FilterType {
    STORE, ORIGINAL, ART, FRUIT, HALO, VINTAGE
}
