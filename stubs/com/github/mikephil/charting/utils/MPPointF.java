// Stand-in for the unserved MPAndroidChart library: a 2D point of floats.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static MPPointF getInstance(MPPointF copy) {
        return new MPPointF(copy.x, copy.y);
    }

    public static void recycleInstance(MPPointF instance) {
        // Points are plain objects here: nothing to give back.
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
