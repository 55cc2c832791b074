/*
 * Carries the outcome of reading one test strip. It holds three coded fields (result, detection
 * outcome and trigger) read through nested enums, a timestamp and timezone, two image URLs, and
 * the ints refLineX, testLineX and lineY. The fields are protected, so subclasses and same-package
 * classes read them directly. Unlike the bit-flag enums in PooPoo and PregnantFoodInfo,
 * ResultType, DetectType and TriggerType number their constants 0 to 3. Each field therefore holds
 * one state, which fromValue matches exactly and otherwise maps to UNKNOWN. equals and hashCode
 * cover all ten fields plus the superclass state.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.EnumField;

public class StripTestResult extends BodyStatusDetail {
    @EnumField(ResultType.class)
    protected int resultType;
    /**
     * Both timestamp and timezone are stored and compared as plain ints, and this class applies no
     * conversion to either.
     */
    protected int timestamp;
    protected String imgUrl;
    protected String originalImgUrl;
    protected int timezone;
    @EnumField(DetectType.class)
    protected int detectType;
    protected int refLineX;
    protected int testLineX;
    protected int lineY;
    @EnumField(TriggerType.class)
    protected int triggerType;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getDetectType() {
        return detectType;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public int getRefLineX() {
        return refLineX;
    }

    public void setRefLineX(int refLineX) {
        this.refLineX = refLineX;
    }

    public int getTestLineX() {
        return testLineX;
    }

    public void setTestLineX(int testLineX) {
        this.testLineX = testLineX;
    }

    public int getLineY() {
        return lineY;
    }

    public void setLineY(int lineY) {
        this.lineY = lineY;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public static enum TriggerType {

        UNKNOWN(0),
        // 尚未达到峰值
        NOT_REACH_PEAK(0X01),
        // 已达到峰值
        REACH_PEAK(0X02),
        // 跨越峰值后确认降低
        TURN_WEAK(0X03);

        private final int value;

        TriggerType(int value) {
            this.value = value;
        }

        /**
         * The lookup compares through getValue. 0x03 gives TURN_WEAK, 4 or any other unmatched
         * value gives UNKNOWN, and null throws NullPointerException on unboxing.
         */
        public static TriggerType fromValue(Integer value) {
            for (TriggerType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return this.value;
        } }

    public static enum DetectType {

        UNKNOWN(0),
        // 识别成功
        SUCCESS(0x01),
        // 测试线识别失败
        TEST_LINE_FAILED(0x02),
        // 两条线均识别失败
        BOTH_LINE_FAILED(0x03);

        private final int value;

        DetectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * This follows the same rule as TriggerType.fromValue: 0x02 gives TEST_LINE_FAILED, while
         * 0x00 and unmatched values give UNKNOWN.
         */
        public static DetectType fromValue(Integer value) {
            for (DetectType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public static enum ResultType {
        UNKNOWN(0x00),
        // 细化结果为阴性
        LOW(0x01),
        // 细化结果为阳性
        HIGH(0x02),
        // 细化结果为阳性峰值
        PEAK(0x03);

        private final int value;

        ResultType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * 0x03 gives PEAK. Because UNKNOWN is 0x00, a field never set (int default 0) also maps to
         * UNKNOWN.
         */
        public static ResultType fromValue(Integer value) {
            for (ResultType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The same runtime class is required, so a subclass instance never equals a
        // StripTestResult, and super.equals adds the inherited fields.
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;

        StripTestResult that = (StripTestResult) o;

        // The eight int fields are compared before the two strings. A null URL equals only another
        // null URL.
        if (resultType != that.resultType) return false;
        if (timestamp != that.timestamp) return false;
        if (timezone != that.timezone) return false;
        if (detectType != that.detectType) return false;
        if (refLineX != that.refLineX) return false;
        if (testLineX != that.testLineX) return false;
        if (lineY != that.lineY) return false;
        if (triggerType != that.triggerType) return false;
        if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
        return originalImgUrl != null ? originalImgUrl.equals(that.originalImgUrl) : that.originalImgUrl == null;

    }

    @Override
    public int hashCode() {
        // The hash folds the same ten fields as equals into the superclass hash with multiplier
        // 31, counting null strings as 0. Its order differs from equals, which keeps them
        // consistent, but reordering these lines changes the hash values produced.
        int result = super.hashCode();
        result = 31 * result + resultType;
        result = 31 * result + timestamp;
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (originalImgUrl != null ? originalImgUrl.hashCode() : 0);
        result = 31 * result + timezone;
        result = 31 * result + detectType;
        result = 31 * result + refLineX;
        result = 31 * result + testLineX;
        result = 31 * result + lineY;
        result = 31 * result + triggerType;
        return result;
    }

    @Override
    public String toString() {
        return "StripTestResult{" +
                "resultType=" + resultType +
                ", timestamp=" + timestamp +
                ", imgUrl='" + imgUrl + '\'' +
                ", originalImgUrl='" + originalImgUrl + '\'' +
                ", timezone=" + timezone +
                ", detectType=" + detectType +
                ", refLineX=" + refLineX +
                ", testLineX=" + testLineX +
                ", lineY=" + lineY +
                ", triggerType=" + triggerType +
                '}';
    }
}
