/*
 * Plain stand-in for the old Baidu map SDK 2.x graphic (the SDK is not served by any registry):
 * a geometry with the symbol it is drawn with.
 */
package com.baidu.mapapi.map;

public class Graphic {
    private final Geometry geometry;
    private final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
