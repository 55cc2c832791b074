// Stand-in for the unserved MPAndroidChart library: a 2D point of doubles (values or pixels that
// the transformer computed).
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    public static void recycleInstance(MPPointD instance) {
        // Points are plain objects here: nothing to give back.
    }
}
