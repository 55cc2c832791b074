/*
 * Holds one pregnancy record as plain int and boolean fields, with the status choice kept as an
 * int code that the nested StatusType enum decodes. equals and hashCode first defer to
 * BodyStatusDetail, then compare every field declared here, so two records match only when the
 * base and all five fields agree.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;
import cn.belvatix.be.Getter;
import cn.belvatix.be.Setter;
import cn.belvatix.be.unit.WeightUnit;

public class PregnancyInfo extends BodyStatusDetail {
    /**
     * Though marked deprecated, timestamp is still read by toString, equals and hashCode, so two
     * records differing only here are unequal.
     */
    @Deprecated
    private int timestamp;
    /**
     * Raw StatusType code; a fresh object holds 0, which fromValue maps to UNKNOWN.
     */
    @EnumField(StatusType.class)
    private int statusType;

    @Getter("isMiscarriage") @Setter("setMiscarriage")
    private boolean isMiscarriage;

    /**
     * Stored as a bare int with no unit of its own; weightUnit carries the WeightUnit code beside
     * it.
     */
    private int prePregnancyWeight;
    @EnumField(WeightUnit.class)
    private int weightUnit;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public boolean isMiscarriage() {
        return isMiscarriage;
    }

    public void setMiscarriage(boolean miscarriage) {
        isMiscarriage = miscarriage;
    }

    public int getPrePregnancyWeight() {
        return prePregnancyWeight;
    }

    public void setPrePregnancyWeight(int prePregnancyWeight) {
        this.prePregnancyWeight = prePregnancyWeight;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    @Override
    public String toString() {
        return "PregnancyInfo{"
                + "timestamp="
                + timestamp
                + ", statusType="
                + statusType
                + ", prePregnancyWeight="
                + prePregnancyWeight
                + ", weightUnit="
                + weightUnit
                + ", isMiscarriage="
                + isMiscarriage
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // PregnancyInfo, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Whatever BodyStatusDetail.equals compares must agree before any field here is checked.
        if (!super.equals(o)) {
            return false;
        }

        PregnancyInfo that = (PregnancyInfo) o;

        if (timestamp != that.timestamp) {
            return false;
        }
        if (statusType != that.statusType) {
            return false;
        }
        if (prePregnancyWeight != that.prePregnancyWeight) {
            return false;
        }
        if (weightUnit != that.weightUnit) {
            return false;
        }
        return isMiscarriage == that.isMiscarriage;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash so it stays consistent with equals, then folds each field in
        // with multiplier 31; the boolean adds 1 or 0.
        int result = super.hashCode();
        result = 31 * result + timestamp;
        result = 31 * result + statusType;
        result = 31 * result + prePregnancyWeight;
        result = 31 * result + weightUnit;
        result = 31 * result + (isMiscarriage ? 1 : 0);
        return result;
    }

    public enum StatusType {
        UNKNOWN(0),
        START_PREGNANCY(1),
        END_PREGNANCY(2);

        private final int value;

        StatusType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the three constants; an unmatched code such as 5 falls through to
         * UNKNOWN. The Integer argument is unboxed for ==, so null throws NullPointerException.
         */
        public static StatusType fromValue(Integer value) {
            for (StatusType statusType : StatusType.values()) {
                if (statusType.value == value) {
                    return statusType;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }
}
