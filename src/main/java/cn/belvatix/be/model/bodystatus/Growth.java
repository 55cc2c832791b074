/*
 * Holds a measured height and weight as doubles, each beside the int code of the unit it is in;
 * nothing here converts between units, so a number means something only with its unit code.
 */
package cn.belvatix.be.model.bodystatus;

/**
 * A height or weight measured by the growth scale.
 */
public class Growth extends BodyStatusDetail {
    private double height;
    /** LengthUnit code */
    private int lengthUnit;
    private double weight;
    /** WeightUnit code */
    private int weightUnit;

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }
}
