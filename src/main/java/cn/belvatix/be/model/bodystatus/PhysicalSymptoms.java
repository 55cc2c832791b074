/*
 * Keeps the symptoms of a day as one int mask, with the nested enum giving each listed symptom its
 * bit, plus a custom string.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * The symptoms of a day: symptoms is a bitmask of SymptomType values.
 */
public class PhysicalSymptoms extends BodyStatusDetail {
    @EnumField(SymptomType.class)
    private int symptoms;
    private String custom;

    public int getSymptoms() {
        return symptoms;
    }

    public String getCustom() {
        return custom;
    }

    /**
     * Replaces the whole mask: passing 0x12 sets FEVER and HEADACHE and clears the rest.
     */
    public void setSymptom(int symptoms) {
        this.symptoms = symptoms;
    }

    public enum SymptomType {
        UNKNOWN(0),
        COLD(0x01),
        FEVER(0x02),
        CRAMPS(0x04),
        FATIGUE(0x08),
        HEADACHE(0x10),
        ACNE(0x20),
        HOT_FLASHES(0x40),
        DIZZINESS(0x80),
        TINNITUS(0x100),
        BITTER_TASTE(0x200),
        SORE_BREASTS(0x400),
        BACKACHE(0x800),
        BLOATING(0x1000),
        STIFFNESS(0x2000),
        OVULATION_PAIN(0x4000),
        CRAVINGS(0x8000),
        LOSS_OF_APPETITE(0x10000),
        NAUSEA_OR_VOMIT(0x20000),
        INDIGESTION(0x40000),
        CONSTIPATION(0x80000),
        DIARRHOEA(0x100000),
        MULTI_FART(0x200000);

        /**
         * Apart from UNKNOWN at 0, the 22 codes are single bits from 0x01 to 0x200000, so a mask
         * uses the low 22 bits of the int.
         */
        private final int value;

        SymptomType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
