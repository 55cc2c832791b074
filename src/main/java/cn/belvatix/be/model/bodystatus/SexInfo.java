/*
 * Holds one sex record: a timestamp plus two choices stored as int codes, decoded by the nested
 * SexType and ContraceptiveMeasure enums. Equality and hashing build on BodyStatusDetail and then
 * compare the three fields declared here.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

public class SexInfo extends BodyStatusDetail {
    private int timestamp;
    /**
     * SexType code; the default 0 decodes to UNKNOWN.
     */
    @EnumField(SexType.class)
    private int type;
    @EnumField(ContraceptiveMeasure.class)
    private int contraceptiveMeasure;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContraceptiveMeasure() {
        return contraceptiveMeasure;
    }

    public void setContraceptiveMeasure(int contraceptiveMeasure) {
        this.contraceptiveMeasure = contraceptiveMeasure;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SexInfo{" +
                "type=" + type +
                ", contraceptiveMeasure=" + contraceptiveMeasure +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // getClass equality means a subclass never equals a SexInfo; the base comparison runs
        // before the three local fields.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SexInfo sexInfo = (SexInfo) o;

        if (type != sexInfo.type) return false;
        if (contraceptiveMeasure != sexInfo.contraceptiveMeasure) return false;
        return timestamp == sexInfo.timestamp;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields equals compares, in the order type, contraceptiveMeasure,
        // timestamp, each with multiplier 31.
        int result = super.hashCode();
        result = 31 * result + type;
        result = 31 * result + contraceptiveMeasure;
        result = 31 * result + timestamp;
        return result;
    }

    public enum ContraceptiveMeasure {
        UNKNOWN(0),
        UNPROTECTED(1),
        CONDOM(2),
        LONG_TERM_PILL(3),
        SHORT_TERM_PILL(4),
        MORNING_AFTER_PILL(5),
        NATURE_FAMILY_PLANNING(6),
        OTHER(7),
        ;

        private final int value;

        ContraceptiveMeasure(int value) {
            this.value = value;
        }

        /**
         * Returns the first constant whose code matches, or UNKNOWN; for example 7 gives OTHER and
         * 8 gives UNKNOWN. A null argument throws on unboxing.
         */
        public static ContraceptiveMeasure fromValue(Integer value) {
            for (ContraceptiveMeasure contraceptiveMeasure : ContraceptiveMeasure.values())
                if (contraceptiveMeasure.value == value)
                    return contraceptiveMeasure;
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SexType {
        UNKNOWN(0),
        UNPROTECTED(1),
        PROTECTED(2);

        private final int value;

        SexType(int value) {
            this.value = value;
        }

        /**
         * Same lookup as ContraceptiveMeasure.fromValue over codes 0 to 2; any other code, such as
         * -1, returns UNKNOWN.
         */
        public static SexType fromValue(Integer value) {
            for (SexType sexType : SexType.values())
                if (sexType.value == value)
                    return sexType;
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }
}
