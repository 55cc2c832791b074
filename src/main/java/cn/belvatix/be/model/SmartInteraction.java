/*
 * Holds one hint as read-only data: a panel code, a trigger code, a button code, the text to show
 * and a list of button contents. The three codes are raw ints. Among their enums only ButtonType
 * has fromValue, so PanelType and TriggerType are matched by comparing with getValue. Each
 * ButtonContent gives a DisplayType code, a label and a url.
 */
package cn.belvatix.be.model;

import java.util.List;

/**
 * A hint of the smart analysis: a message on a panel, with buttons that act on it.
 */
public class SmartInteraction {
    /** PanelType code */
    private int panelType;
    /** TriggerType code */
    private int triggerType;
    /** ButtonType code */
    private int buttonType;
    private String message;
    private List<ButtonContent> buttonContents;

    public int getPanelType() {
        return panelType;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getMessage() {
        return message;
    }

    public List<ButtonContent> getButtonContents() {
        return buttonContents;
    }

    /**
     * Static, so a ButtonContent can be created without a SmartInteraction; its three fields are
     * read-only.
     */
    public static class ButtonContent {
        private int displayType;
        private String displayName;
        private String url;

        /** A DisplayType code. */
        public int getDisplayType() {
            return displayType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getUrl() {
            return url;
        }
    }

    public enum PanelType {
        UNKNOWN(0),
        BBT(1),
        CONCEPTION_RATE(2),
        CALENDAR(3);

        private final int value;

        PanelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TriggerType {
        UNKNOWN(0),
        OVULATION_TEST_NOT_REACH_PEAK(1),
        OVULATION_TEST_REACH_PEAK(2),
        OVULATION_TEST_CONTINUE_PEAK(3);

        private final int value;

        TriggerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ButtonType {
        UNKNOWN(0),
        DOWNLOAD_APP(1),
        SET_CYCLE_INFO(2),
        CHECK_PRENATAL_TEST(3),
        CHECK_OVULATION_TEST_NOT_DETECT(4),
        CHECK_NOT_IN_CYCLE(5),
        RECORD_WEIGHT(6),
        CHECK_GOOD_TEMP_HABIT(7),
        SET_PRE_PREGNANCY_BMI(8),
        SET_HEIGHT(9),
        MARK_I_AM_PREGNANT(10),
        SET_OVULATION_TEST_ALARM(11),
        /**
         * Codes run 1 to 12 with no gaps, so every int in that range maps to a constant through
         * fromValue.
         */
        SET_ACCOUNT_INFO(12);

        private final int value;

        ButtonType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code, or null, gives UNKNOWN. */
        public static ButtonType fromValue(Integer value) {
            for (ButtonType t : values()) {
                // Null is tested first because t.value == value would unbox a null value and
                // throw; fromValue(10) gives MARK_I_AM_PREGNANT, and fromValue(13) gives UNKNOWN.
                if (value != null && t.value == value) {
                    return t;
                }
            }
            return UNKNOWN;
        }
    }

    public enum DisplayType {
        UNKNOWN(0),
        /**
         * BUTTON and TEXT are the two kinds a ButtonContent's displayType can name; 0 is UNKNOWN.
         */
        BUTTON(1),
        TEXT(2);

        private final int value;

        DisplayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
