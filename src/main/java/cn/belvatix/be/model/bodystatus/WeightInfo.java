/*
 * Holds one weight reading as a double plus an int unit code, with equals and hashCode extending
 * BodyStatusDetail's over both fields.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;
import cn.belvatix.be.unit.WeightUnit;

public class WeightInfo extends BodyStatusDetail {

    private double weight;

    /**
     * Raw int unit code; nothing here checks it against a known constant.
     */
    @EnumField(WeightUnit.class)
    private int unit;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "WeightInfo{" +
                "weight=" + weight +
                ", unit=" + unit +
                '}';
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        WeightInfo that = (WeightInfo) o;

        // Double.compare, not ==, so a NaN weight equals another NaN and the result agrees with
        // the doubleToLongBits hash.
        if (Double.compare(that.weight, weight) != 0) return false;
        return unit == that.unit;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(weight);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + unit;
        return result;
    }

    /**
     * Code table with getValue only; it has no reverse lookup, so ints are not decoded through it.
     */
    public enum Unit {
        UNKNOWN(0),
        KILOGRAM(1),
        POUND(2);

        private final int value;

        Unit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


}
