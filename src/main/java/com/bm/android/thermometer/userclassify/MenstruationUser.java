/*
 * Sets the MENSTRUAL_MANAGEMENT purpose, which selects the period-management wording in getStage.
 */
package com.bm.android.thermometer.userclassify;

import android.content.Context;

import com.bm.android.thermometer.UserPurpose;

/**
 * 经期管理
 */

public class MenstruationUser extends BaseUserClassify {

    public MenstruationUser(Context context) {
        super(context);
        userPurpose = UserPurpose.MENSTRUAL_MANAGEMENT;
    }

}
