/*
 * Describes one way to earn points: int category and type codes, a title, the points given and a
 * daily cap, all read through getters only. The nested Category enum supplies the category codes.
 */
package cn.belvatix.be.model.point;

public class PointEarnInfo {
    /** Category code */
    private int category;
    /** PointTransactionInfo.Type code */
    private int type;
    private String title;
    private int points;
    /**
     * A plain int cap that this class only stores and never enforces.
     */
    private int maxRewardTimesPerDay;

    public int getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPoints() {
        return points;
    }

    public int getMaxRewardTimesPerDay() {
        return maxRewardTimesPerDay;
    }

    public enum Category {
        /**
         * The category codes are UNKNOWN 0, NEWBIE_REWARD 1 and DAILY_REWARD 2, read through
         * getValue.
         */
        UNKNOWN(0),
        NEWBIE_REWARD(1),
        DAILY_REWARD(2);

        private final int value;

        Category(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
