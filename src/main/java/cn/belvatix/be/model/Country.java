package cn.belvatix.be.model;

/**
 * Countries that the apps treat apart, by their ISO 3166 two-letter code.
 */
public enum Country {
    CN(86),
    TR(90);

    private final int value;

    Country(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getTwoDigitIso() {
        return name();
    }
}
