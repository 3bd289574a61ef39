/*
 * Plain stand-in for the old Baidu map SDK 2.x symbol (the SDK is not served by any registry):
 * the colour and width a line or surface is drawn with.
 */
package com.baidu.mapapi.map;

public class Symbol {
    private Color color;
    private int lineWidth;
    private boolean surface;

    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }

    public void setLineSymbol(Color color, int width) {
        this.color = color;
        this.lineWidth = width;
        this.surface = false;
    }

    public void setSurface(Color color, int status, int lineWidth) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.surface = status == 1;
    }

    public Color getColor() {
        return color;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public boolean isSurface() {
        return surface;
    }
}
