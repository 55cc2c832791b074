package cn.belvatix.be.model;

/**
 * The languages of the app. value is what the backend takes as its language parameter, code the
 * language code of translated pages.
 */
public enum Language {
    CHINESE(1),
    ENGLISH(2),
    FRENCH(3),
    GERMAN(4),
    ITALIAN(5),
    SPANISH(6),
    TURKISH(7);

    private final int value;

    Language(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Codes the backend doesn't know read as English. */
    public static Language fromValue(Integer value) {
        for (Language t : values()) {
            if (value != null && t.value == value) {
                return t;
            }
        }
        return ENGLISH;
    }

    /** The language code of the locale, such as "zh" or "en". */
    public String getCode() {
        switch (this) {
            case CHINESE:
                return "zh";
            case FRENCH:
                return "fr";
            case GERMAN:
                return "de";
            case ITALIAN:
                return "it";
            case SPANISH:
                return "es";
            case TURKISH:
                return "tr";
            default:
                return "en";
        }
    }
}
