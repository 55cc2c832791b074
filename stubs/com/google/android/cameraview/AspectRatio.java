// Stand-in for the unserved CameraView library: a width:height ratio, kept in lowest terms.
package com.google.android.cameraview;

public class AspectRatio implements Comparable<AspectRatio> {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int a = x;
        int b = y;
        while (b != 0) {
            int c = a % b;
            a = b;
            b = c;
        }
        return a == 0 ? new AspectRatio(x, y) : new AspectRatio(x / a, y / a);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(toFloat(), another.toFloat());
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
