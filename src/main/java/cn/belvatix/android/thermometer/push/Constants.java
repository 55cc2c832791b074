/*
 * Holds shared string keys for the push message and LeanCloud IDs, for the accept-message,
 * vibration and sound setting flags, and the UTF-8 charset name.
 */
package cn.belvatix.android.thermometer.push;

public class Constants {

    public static final String MSG_ID = "MSG_ID";
    public static final String PUSH_ID = "PUSH_ID";
    public static final String LEAN_CLOUD_ID = "leancloudId";

    public static final String SETTING_ACCEPT_NEW_MESSAGE = "acceptNewMessageOn";
    public static final String SETTING_VIBRATION = "vibrationOn";
    public static final String SETTING_SOUND = "soundOn";

    public static final String CHARSET = "UTF-8";
}
