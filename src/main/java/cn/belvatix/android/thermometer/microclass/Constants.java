/*
 * Collects micro class constants: intent extra keys, analytics page and event names, limits and
 * pixel sizes for slides, question pictures and thumbnails, audio duration bounds, paging sizes,
 * share and storage URL prefixes, and a send retry count.
 */
package cn.belvatix.android.thermometer.microclass;

/**
 * Micro Class constants!
 */

public class Constants {
    public static final String HEAD_ICON_POSTFIX = ".jpg";

    public static final String MICRO_CLASS_INFO_ID = "MICRO_CLASS_INFO_ID";
    public static final String MICRO_CLASS_INFO = "MICRO_CLASS_INFO";
    public static final String MICRO_CLASS_INFO_URL = "MICRO_CLASS_INFO_URL";

    //pageName
    public static final String PageMicroClass = "PageMicroClass";
    public static final String PageMicroClassLive = "PageMicroClassLive";

    //eventId
    public static final String PageMicroClass_ButtonEnter_Click = "PageMicroClass_ButtonEnter_Click";
    public static final String PageMicroClass_ButtonSignup_Click = "PageMicroClass_ButtonSignup_Click";

    public static final int MAX_SLIDE_COUNT = 60;
    /**
     * With MAX_SLIDE_COUNT at 60 and 6 slides per page, a full deck spans 10 pages.
     */
    public static final int SLIDE_PER_PAGE = 6;
    public static final int MAX_QUESTION_PIC_COUNT = 6;
    public static final int QUESTION_THUMBNAIL＿NUMBER = 3;
    public static final int QUESTION_THUNBNAIL_WIDTH = 50;
    public static final int QUESTION_THUNBNAIL_HEIGHT = 50;

    public static final int MESSAGE_TIME_INTERVAL = 300;
    public static final int HISTORY_MESSAGE_PER_PAGE = 30;

    /**
     * 320 by 180 is a 16:9 shape, while the plain PPT thumbnail below, 100 by 75, is 4:3.
     */
    public static final int PPT_MESSAGE_THUNBNAIL_WIDTH = 320;
    public static final int PPT_MESSAGE_THUNBNAIL_HEIGHT = 180;

    public static final int PPT_THUNBNAIL_WIDTH = 100;
    public static final int PPT_THUNBNAIL_HEIGHT = 75;

    public static final int MAX_AUDIO_VIEW_LENGTH = 250;

    /**
     * Together with the maximum below, an audio clip's length is bounded from 1 to 60 seconds.
     */
    public static final int MICRO_CLASS_AUDIO_MIN_SECOND = 1;
    public static final int MICRO_CLASS_AUDIO_MAX_SECOND = 60;
    public static final int MICRO_CLASS_AUDIO_COUNT_SECOND = 10;
    public static final int MICRO_CLASS_AUDIO_MIN_WIDTH = 70;
    public static final int MICRO_CLASS_AUDIO_OUTER_MARGIN = 110;

    public static final int POINTS_TRANSACTION_COUNT_PER_PAGE = 10;

    /**
     * The prefix ends with the redirect query parameter, so any text appended becomes that
     * parameter's value.
     */
    public static final String MC_SHARE_URL_PREFIX = "https://blog.maker.example/misc/micro-class/index.html?redirect=";
    public static final String MC_QINIU_BASE_URL = "https://s.maker.example/";

    public static final int CLIP_RESULT = 123;

    public static final int MC_SEND_FAILED_RETRY_TIMES = 3;
    public static final String EXTRA_URL = "url";
}
