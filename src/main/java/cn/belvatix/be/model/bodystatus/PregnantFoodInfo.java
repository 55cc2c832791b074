/*
 * Records a food code as a raw int alongside the inherited BodyStatusDetail state. The nested Food
 * enum gives each constant its own bit (0x01, 0x02, 0x04), and fromValue maps an int back to one
 * constant. equals and hashCode both add food to the superclass result.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.BitCompression;
import cn.belvatix.be.EnumField;

public class PregnantFoodInfo extends BodyStatusDetail {
    @BitCompression
    @EnumField(Food.class)
    private int food;

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    @Override
    public String toString() {
        return "PregnantFoodInfo{" +
                "food=" + food +
                '}';
    }

    public static enum Food {

        UNKNOWN(0),
        FRUIT(0X01),
        WATER(0X02),
        FOLIC_ACID(0X04);

        private int value;

        Food(int value) {
            this.value = value;
        }

        /**
         * This matches exactly, so 0x05 (FRUIT plus FOLIC_ACID) has no constant and returns
         * UNKNOWN. A null argument throws NullPointerException on unboxing.
         */
        public static Food fromValue(Integer value) {
            for (Food status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return this.value;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        PregnantFoodInfo that = (PregnantFoodInfo) o;

        return food == that.food;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + food;
        return result;
    }
}
