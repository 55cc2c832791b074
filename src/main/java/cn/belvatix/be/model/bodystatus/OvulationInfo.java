/*
 * Pairs a mask of confirmation methods with one outcome code; the two fields are set and read
 * separately and nothing ties them together.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

/**
 * A confirmed (or ruled out) ovulation day: confirmTypes is a bitmask of the ConfirmType ways it
 * was confirmed.
 */
public class OvulationInfo extends BodyStatusDetail {
    @EnumField(ConfirmType.class)
    private int confirmTypes;
    /**
     * A single code, not a mask: 1 for POSITIVE, 2 for NEGATIVE, and 0 for not given.
     */
    @EnumField(ConfirmResult.class)
    private int confirmResult;

    public int getConfirmTypes() {
        return confirmTypes;
    }

    public int getConfirmResult() {
        return confirmResult;
    }

    public void setConfirmResult(int confirmResult) {
        this.confirmResult = confirmResult;
    }

    /**
     * Replaces the whole mask: passing 0x09 sets OPK and BBT and clears the rest.
     */
    public void setConfirmType(int confirmTypes) {
        this.confirmTypes = confirmTypes;
    }

    public enum ConfirmType {
        UNKNOWN(0),
        OPK(0x01),
        ULTRASOUND(0x02),
        CERVICAL_MUCUS(0x04),
        BBT(0x08),
        BLOOD_TEST(0x10),
        CUSTOM(0x20);

        /**
         * Apart from UNKNOWN at 0, codes are single bits from 0x01 to 0x20.
         */
        private final int value;

        ConfirmType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConfirmResult {
        UNKNOWN(0),
        POSITIVE(1),
        NEGATIVE(2);

        private final int value;

        ConfirmResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
