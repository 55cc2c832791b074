/*
 * Keeps the medicine detail of a day as one int mask plus free text; hasCustom tells whether any
 * text was written.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * The medicine of a day: medicines is a bitmask of MedicineType values, custom one that the user
 * wrote.
 */
public class MedicationInfo extends BodyStatusDetail {
    @EnumField(MedicineType.class)
    private int medicines;
    private String custom;

    public int getMedicines() {
        return medicines;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Replaces the whole mask: passing 0x06 sets ANTI_INFLAMMATION and PAINKILLER and clears the
     * rest.
     */
    public void setMedicine(int medicines) {
        this.medicines = medicines;
    }

    public boolean hasCustom() {
        // False for null or the empty string; a string of only spaces still counts.
        return custom != null && !custom.isEmpty();
    }

    public enum MedicineType {
        UNKNOWN(0),
        TRADITIONAL_CHINESE_MEDICINE(0x01),
        ANTI_INFLAMMATION(0x02),
        PAINKILLER(0x04),
        COLD(0x08),
        GASTROENTERITIS(0x10),
        CUSTOM(0x20);

        private final int value;

        MedicineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
