/*
 * Records one feeding: breast-milk duration and side, a milk volume, a bit mask of complementary
 * foods and free text. Older fields for breast type, start and end times and a milk timestamp are
 * marked deprecated but are still stored, printed, compared and hashed. Foods are built up with
 * the addComplementaryFood overloads, which OR bits into the mask, and read back through
 * getComplementaryFoodList, which splits the mask with ComplementaryFood.getFoods. The nested
 * enums map stored int codes to named constants and fall back to a default when a code has no
 * match.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.BitCompression;
import cn.belvatix.be.EnumField;

import com.google.common.collect.Lists;

import java.util.List;

public class FoodInfo extends BodyStatusDetail {

    @EnumField(BreastMilkType.class)
    @Deprecated
    private int breastMilkType;

    @Deprecated
    private int breastMilkStartTime;

    @Deprecated
    private int breastMilkEndTime;

    private int breastMilkDuration;

    @EnumField(BreastPosition.class)
    private int breastPosition;

    private int milkVolume;

    @Deprecated
    private int milkTimestamp;

    @BitCompression
    @EnumField(ComplementaryFood.class)
    private int complementaryFood;

    private String custom;

    public int getBreastMilkType() {
        return breastMilkType;
    }

    public void setBreastMilkType(int breastMilkType) {
        this.breastMilkType = breastMilkType;
    }

    public int getBreastMilkStartTime() {
        return breastMilkStartTime;
    }

    public void setBreastMilkStartTime(int breastMilkStartTime) {
        this.breastMilkStartTime = breastMilkStartTime;
    }

    public int getBreastMilkEndTime() {
        return breastMilkEndTime;
    }

    public void setBreastMilkEndTime(int breastMilkEndTime) {
        this.breastMilkEndTime = breastMilkEndTime;
    }

    public int getMilkTimestamp() {
        return milkTimestamp;
    }

    public void setMilkTimestamp(int milkTimestamp) {
        this.milkTimestamp = milkTimestamp;
    }

    public int getMilkVolume() {
        return milkVolume;
    }

    public void setMilkVolume(int milkVolume) {
        this.milkVolume = milkVolume;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public int getBreastMilkDuration() {
        return breastMilkDuration;
    }

    public void setBreastMilkDuration(int breastMilkDuration) {
        this.breastMilkDuration = breastMilkDuration;
    }

    public int getBreastPosition() {
        return breastPosition;
    }

    public void setBreastPosition(int breastPosition) {
        this.breastPosition = breastPosition;
    }

    public int getComplementaryFood() {
        return complementaryFood;
    }

    /**
     * Replaces the whole mask, dropping any foods added earlier.
     */
    public void setComplementaryFood(int complementaryFood) {
        this.complementaryFood = complementaryFood;
    }

    /**
     * Decodes the current mask on every call into a new list, so later adds do not change a list
     * already returned.
     */
    public List<ComplementaryFood> getComplementaryFoodList() {
        return ComplementaryFood.getFoods(complementaryFood);
    }

    /**
     * Merges raw bits with OR, so adding a food already present changes nothing. Starting from
     * CABBAGE (1), adding 8 gives 9, which holds CABBAGE and CARROT. Bits outside the enum stay in
     * the mask but are never listed.
     */
    public void addComplementaryFood(int complementaryFood) {
        this.complementaryFood = this.complementaryFood | complementaryFood;
    }

    /**
     * Adding UNKNOWN ORs in 0 and leaves the mask as it was.
     */
    public void addComplementaryFood(ComplementaryFood complementaryFood) {
        this.complementaryFood = this.complementaryFood | complementaryFood.getValue();
    }

    @Override
    public String toString() {
        return "FoodInfo{" +
                "breastMilkType=" + breastMilkType +
                ", breastMilkStartTime=" + breastMilkStartTime +
                ", breastMilkEndTime=" + breastMilkEndTime +
                ", milkVolume=" + milkVolume +
                ", milkTimestamp=" + milkTimestamp +
                ", custom='" + custom + '\'' +
                ", breastMilkDuration=" + breastMilkDuration +
                ", breastPosition=" + breastPosition +
                ", complementaryFood=" + complementaryFood +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FoodInfo foodInfo = (FoodInfo) o;

        if (breastMilkType != foodInfo.breastMilkType) return false;
        if (breastMilkStartTime != foodInfo.breastMilkStartTime) return false;
        if (breastMilkEndTime != foodInfo.breastMilkEndTime) return false;
        if (milkVolume != foodInfo.milkVolume) return false;
        if (milkTimestamp != foodInfo.milkTimestamp) return false;
        if (breastMilkDuration != foodInfo.breastMilkDuration) return false;
        if (breastPosition != foodInfo.breastPosition) return false;
        if (complementaryFood != foodInfo.complementaryFood) return false;
        // Text is compared null-safely: two null texts match, but null against any string does
        // not.
        return custom != null ? custom.equals(foodInfo.custom) : foodInfo.custom == null;

    }

    @Override
    public int hashCode() {
        // Folds the base hash and every field, deprecated ones included, with multiplier 31; a
        // null text contributes 0.
        int result = super.hashCode();
        result = 31 * result + breastMilkType;
        result = 31 * result + breastMilkStartTime;
        result = 31 * result + breastMilkEndTime;
        result = 31 * result + milkVolume;
        result = 31 * result + milkTimestamp;
        result = 31 * result + (custom != null ? custom.hashCode() : 0);
        result = 31 * result + breastMilkDuration;
        result = 31 * result + breastPosition;
        result = 31 * result + complementaryFood;
        return result;
    }

    public enum BreastMilkType {
        /**
         * LEFT has code 0, which is also the int field's default, so an unset breastMilkType reads
         * as LEFT, and fromValue returns LEFT for unknown codes as well.
         */
        LEFT(0),
        RIGHT(1);

        private int value;

        BreastMilkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static BreastMilkType fromValue(Integer status) {
            for(BreastMilkType breastMilkType : BreastMilkType.values()) {
                if(breastMilkType.value == status) {
                    return breastMilkType;
                }
            }

            return LEFT;
        }
    }

    public enum BreastPosition {
        /**
         * NOT_SELECTED takes 0, so both the default field value and unmatched codes such as 4 map
         * to it; fromValue matches each code as a plain value, one constant at a time.
         */
        NOT_SELECTED(0),
        LEFT(1),
        RIGHT(2),
        BOTH(3);

        private int value;

        BreastPosition(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static BreastPosition fromValue(Integer status) {
            for(BreastPosition breastPosition : BreastPosition.values()) {
                if(breastPosition.value == status) {
                    return breastPosition;
                }
            }

            return NOT_SELECTED;
        }
    }

    public enum ComplementaryFood {
        /**
         * Each food after UNKNOWN is a separate bit from 1 up to 1 << 22, so all of them fit
         * together in one int mask.
         */
        UNKNOWN(0),
        CABBAGE(1),
        BROCCOLI(1 << 1),
        NOODLE(1 << 2),
        CARROT(1 << 3),
        CORN(1 << 4),
        POTATO(1 << 5),
        TOMATO(1 << 6),
        PUMPKIN(1 << 7),
        SPINACH(1 << 8),
        CEREAL(1 << 9),
        PORRIDGE(1 << 10),
        PUREE(1 << 11),
        BLUEBERRY(1 << 12),
        BANANA(1 << 13),
        APPLE(1 << 14),
        AVOCADO(1 << 15),
        EGG(1 << 16),
        MILK(1 << 17),
        YOGURT(1 << 18),
        MEAT_MASH(1 << 19),
        FISH_MASH(1 << 20),
        BEEF(1 << 21),
        CHICKEN(1 << 22);


        private final int value;

        ComplementaryFood(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Finds a single food only: a mask with two bits, such as 9, matches nothing and returns
         * UNKNOWN, so multi-food masks go through getFoods.
         */
        public static ComplementaryFood fromValue(Integer value) {
            for (ComplementaryFood complementaryFood : ComplementaryFood.values()) {
                if (complementaryFood.value == value) {
                    return complementaryFood;
                }
            }

            return UNKNOWN;
        }

        // Splits a bit mask of foods into the single foods it contains
        public static List<ComplementaryFood> getFoods(int value) {
            List<ComplementaryFood> foods = Lists.newArrayList();
            for (ComplementaryFood complementaryFood : ComplementaryFood.values()) {
                // Walks the constants in declaration order, so the list comes out in ascending bit
                // order: 9 gives CABBAGE then CARROT, and 0 gives an empty list. UNKNOWN is never
                // added.
                if ((complementaryFood.value & value) != 0) {
                    if(complementaryFood != UNKNOWN)
                        foods.add(complementaryFood);
                }
            }

            return foods;
        }
    }
}
