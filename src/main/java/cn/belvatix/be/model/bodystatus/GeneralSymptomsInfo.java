/*
 * Records general symptoms as one bit mask of GeneralSymptomsType constants plus a free-text
 * entry, with equality and hashing covering the inherited value, the mask and the text.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.BitCompression;
import cn.belvatix.be.EnumField;

public class GeneralSymptomsInfo extends BodyStatusDetail {

    @BitCompression
    @EnumField(GeneralSymptomsType.class)
    private int generalSymptoms = 0;

    private String custom;

    public int getGeneralSymptoms() {
        return generalSymptoms;
    }

    /**
     * Replaces the whole mask; setting 0 clears every symptom.
     */
    public void setGeneralSymptoms(int generalSymptoms) {
        this.generalSymptoms = generalSymptoms;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "GeneralSymptomsInfo{" +
                "generalSymptoms=" + generalSymptoms +
                ", custom='" + custom + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GeneralSymptomsInfo that = (GeneralSymptomsInfo) o;

        if (generalSymptoms != that.generalSymptoms) return false;
        // Null texts are equal to each other and to no string.
        return custom != null ? custom.equals(that.custom) : that.custom == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + generalSymptoms;
        result = 31 * result + (custom != null ? custom.hashCode() : 0);
        return result;
    }

    public enum GeneralSymptomsType {
        /**
         * UNKNOWN is 0 and each symptom is its own bit up to 1 << 11, so a set of symptoms is a
         * sum of bits: COUGH and FEVER together are 2 + 1024 = 1026.
         */
        UNKNOWN(0),
        // 流鼻涕
        RUNNY_NOSE(1),
        // 咳嗽
        COUGH(1 << 1),
        // 发冷
        CHILLS(1 << 2),
        // 食欲不振
        LOW_APPETITE(1 << 3),
        // 失眠
        INSOMNIA(1 << 4),
        // 哭闹
        CRY(1 << 5),
        // 恶心
        NAUSEA_VOMIT(1 << 6),
        // 疲劳困倦
        FATIGUE(1 << 7),
        // 腹泻
        DIARRHEA(1 << 8),
        // 便秘
        CONSTIPATION(1 << 9),
        // 发热
        FEVER(1 << 10),
        // 打喷嚏
        SNEEZE(1 << 11);

        private final int value;

        GeneralSymptomsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns a constant only for a single exact code. 1026 matches nothing and yields
         * UNKNOWN, as does 0, and a null argument throws NullPointerException on unboxing.
         */
        public static GeneralSymptomsType fromValue(Integer value) {
            for (GeneralSymptomsType type : GeneralSymptomsType.values()) {
                if (type.value == value) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }
}
