package cn.belvatix.android.thermometer;

/**
 * Constants for period, rate and points features.
 */
public class FeoConstants {

    public static final int MAX_COUNT_FOR_RATE = 5;


    /**
     * Values strictly between 20 and 36 fall past both limits, so they count as neither long nor
     * short.
     */
    public static final int PERIOD_LONG_LOWER_LIMIT=36;
    public static final int PERIOD_SHORT_UPER_LIMIT=20;

    //Ovulation Event image height
    public static final int OVULATION_IMAGE_HEIGHT = 48;

    //count of points per page.
    public static final int POINTS_TRANSACTION_COUNT_PER_PAGE=10;



}
