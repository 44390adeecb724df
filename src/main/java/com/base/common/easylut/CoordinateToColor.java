package com.base.common.easylut;

/** How the cells of a LUT image stand for colours. */
public interface CoordinateToColor {

    /** Which image axis carries which colour channel. */
    enum Type {
        /** Red along x inside a tile, green along y inside a tile, blue from tile to tile (z). */
        RGB_TO_XYZ
    }
}
