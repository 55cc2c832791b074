/*
 * Wraps a single height as a value object with no superclass state, and compares and hashes it
 * through the double's bit pattern.
 */
package cn.belvatix.be.model.bodystatus;

public class PredictedHeight {
    private double height;

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "PredictedHeight{" +
                "height=" + height +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PredictedHeight that = (PredictedHeight) o;

        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals in line with the bit-based hashCode.
        return Double.compare(that.height, height) == 0;

    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(height);
        return (int) (temp ^ (temp >>> 32));
    }
}
