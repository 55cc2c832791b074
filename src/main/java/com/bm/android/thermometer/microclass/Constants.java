/*
 * Collects micro-class string keys, URL prefixes, tracking names and numeric limits as static
 * final compile-time constants. Java inlines such constants into the classes that use them, so
 * changing a value needs those callers recompiled as well.
 */
package com.bm.android.thermometer.microclass;

public class Constants {

    /**
     * Ends with a query parameter name and an equals sign, so whatever is appended becomes that
     * parameter's value and should be URL-encoded if it holds reserved characters.
     */
    public static final String MC_SHARE_URL_PREFIX = "https://blog.vendor.example/misc/micro-class/index.html?redirect=";
    /**
     * The trailing slash lets a path key be appended directly.
     */
    public static final String MC_QINIU_BASE_URL = "https://s.vendor.example/";

    public static final String EXTRA_URL = "url";

    public static final String MICRO_CLASS_INFO_ID = "MICRO_CLASS_INFO_ID";

    public static final String PageMicroClass_ButtonEnter_Click = "PageMicroClass_ButtonEnter_Click";
    public static final String PageMicroClassLive = "PageMicroClassLive";

    public static final int QUESTION_THUMBNAIL＿NUMBER = 3;
    public static final int MC_SEND_FAILED_RETRY_TIMES = 3;

    public static final int QUESTION_THUNBNAIL_WIDTH = 50;
    public static final int QUESTION_THUNBNAIL_HEIGHT = 50;

    public static final int PPT_THUNBNAIL_WIDTH = 100;
    public static final int PPT_THUNBNAIL_HEIGHT = 75;

    public static final int PPT_MESSAGE_THUNBNAIL_WIDTH = 320;
    public static final int PPT_MESSAGE_THUNBNAIL_HEIGHT = 180;

    public static final int CLIP_RESULT = 123;

    public static final int MAX_AUDIO_VIEW_LENGTH = 250;
    public static final int MAX_QUESTION_PIC_COUNT = 6;

    public static final int MESSAGE_TIME_INTERVAL = 300;
    public static final int MICRO_CLASS_AUDIO_MIN_SECOND = 1;
    public static final int MICRO_CLASS_AUDIO_COUNT_SECOND = 10;
    public static final int MICRO_CLASS_AUDIO_MAX_SECOND = 60;
    public static final int MICRO_CLASS_AUDIO_OUTER_MARGIN = 110;
    public static final int MICRO_CLASS_AUDIO_MIN_WIDTH = 70;
    public static final int MAX_SLIDE_COUNT = 60;
    public static final int SLIDE_PER_PAGE = 6;
    public static final int HISTORY_MESSAGE_PER_PAGE = 30;

    /**
     * Includes the leading dot, so it is appended straight onto a base name.
     */
    public static final String HEAD_ICON_POSTFIX = ".jpg";
}
