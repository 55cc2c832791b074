/*
 * Sets the EARLY_PREGNANCY purpose, so getStage returns only the pregnancy title and no cycle day.
 */
package com.bm.android.thermometer.userclassify;

import android.content.Context;

import com.bm.android.thermometer.UserPurpose;

/**
 * 早孕测试人群
 */

public class PregnancyDetectionUser extends BaseUserClassify {

    public PregnancyDetectionUser(Context context) {
        super(context);
        userPurpose = UserPurpose.EARLY_PREGNANCY;
    }
}
