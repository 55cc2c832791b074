/*
 * Holds one sleep record: hours as a double, start and end times as ints, an overall quality code
 * and a detail-quality code. The nested SleepQuality and SleepDetailQuality enums map those int
 * codes to constants. equals and hashCode extend BodyStatusDetail's and cover all five fields,
 * handling the double through Double.compare and doubleToLongBits.
 */
package cn.belvatix.be.model.bodystatus;

import cn.belvatix.be.BitCompression;
import cn.belvatix.be.EnumField;

public class SleepInfo extends BodyStatusDetail {

    private double sleepHours;

    @EnumField(SleepQuality.class)
    private int sleepQuality;

    /**
     * No check ties startTime, endTime and sleepHours together; each setter stores its value as
     * given.
     */
    private int startTime;
    private int endTime;

    /**
     * Detail codes are distinct powers of two, so several can share one int as bit flags without
     * overlap, e.g. 2 | 4 = 6.
     */
    @BitCompression @EnumField(SleepDetailQuality.class)
    private int sleepDetailQuality;

    public double getSleepHours() {
        return sleepHours;
    }

    public void setSleepHours(double sleepHours) {
        this.sleepHours = sleepHours;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getSleepDetailQuality() {
        return sleepDetailQuality;
    }

    public void setSleepDetailQuality(int sleepDetailQuality) {
        this.sleepDetailQuality = sleepDetailQuality;
    }

    @Override
    public String toString() {
        return "SleepInfo{" +
                "sleepHours=" + sleepHours +
                ", sleepQuality=" + sleepQuality +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", sleepDetailQuality=" + sleepDetailQuality +
                '}';
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SleepInfo sleepInfo = (SleepInfo) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // agrees with the bit-based hash below.
        if (Double.compare(sleepInfo.sleepHours, sleepHours) != 0) return false;
        if (sleepQuality != sleepInfo.sleepQuality) return false;
        if (startTime != sleepInfo.startTime) return false;
        if (endTime != sleepInfo.endTime) return false;
        return sleepDetailQuality == sleepInfo.sleepDetailQuality;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        // The 64-bit pattern is folded to 32 bits by XOR of its halves; for 1.0 the bits are
        // 0x3FF0000000000000, giving 0x3FF00000.
        temp = Double.doubleToLongBits(sleepHours);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + sleepQuality;
        result = 31 * result + startTime;
        result = 31 * result + endTime;
        result = 31 * result + sleepDetailQuality;
        return result;
    }

    public enum SleepQuality {
        UNKNOWN(0),
        POOR(1),
        MODERATE(2),
        GOOD(3);
        
        private final int value;

        SleepQuality(int value) {
            this.value = value;
        }

        /**
         * Unmatched codes, such as 4, return UNKNOWN; null throws on unboxing.
         */
        public static SleepQuality fromValue(Integer value) {
            for (SleepQuality sleepQuality : SleepQuality.values())
                if (sleepQuality.value == value)
                    return sleepQuality;
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SleepDetailQuality {
        /**
         * UNKNOWN is 0, the empty flag set, which is also the default field value.
         */
        UNKNOWN(0),
        SLEEP_WELL(1),
        DIFFICULTY_IN_FALLING_ASLEEP(2),
        URINATE_FREQUENTLY(4),
        DREAMINESS(8),
        NIGHT_SWEAT(16),
        SLEEP_SLIGHTLY(32), // 易醒
        NO_SLEEP(64);

        private final int value;

        SleepDetailQuality(int value) {
            this.value = value;
        }

        /**
         * Matches only one exact code, so a combined value like 6 finds no constant and returns
         * UNKNOWN; decoding several flags needs a bit test per constant instead.
         */
        public static SleepDetailQuality fromValue(Integer value) {
            for (SleepDetailQuality qualityDetail : SleepDetailQuality.values())
                if (qualityDetail.value == value)
                    return qualityDetail;
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }
    }
}
