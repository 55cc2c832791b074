package com.bm.android.thermometer.push;

import cn.belvatix.be.model.PushContents;

/**
 * Push message helpers.
 */
public class Utils {
    /**
     * The action of a push that asks the app to upload its logs.
     */
    public static final String ACTION_UPLOAD_LOG = "upload_log";

    public static boolean checkUpload(PushContents pushContents) {
        return pushContents != null && ACTION_UPLOAD_LOG.equals(pushContents.getAction());
    }
}
