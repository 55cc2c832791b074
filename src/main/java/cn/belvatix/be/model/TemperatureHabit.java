/*
 * Wraps a single int habitType with a getter, setter and toString, and defines HabitType for the
 * codes 0 to 2.
 */
package cn.belvatix.be.model;

public class TemperatureHabit {

    int habitType;

    public int getHabitType() {
        return habitType;
    }

    public void setHabitType(int habitType) {
        this.habitType = habitType;
    }

    @Override
    public String toString() {
        return "TemperatureHabit{" +
                "habitType=" + habitType +
                '}';
    }

    public enum HabitType {

        NORMAL(0),
        NOT_ON_TIME(1),
        NOT_SMOOTH(2);

        private final int value;

        HabitType(int value) {
            this.value = value;
        }

        /**
         * Any unmatched code, such as 7, maps to NORMAL, the same constant as 0; null throws
         * NullPointerException when unboxed.
         */
        public static HabitType fromValue(Integer value) {
            for (HabitType type : HabitType.values()) {
                if (type.value == value) return type;
            }
            return NORMAL;
        }

        public int getValue() {
            return value;
        }
    }
}
