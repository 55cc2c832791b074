/*
 * Sets the CONTRACEPTION purpose, which selects the avoiding-pregnancy labels in getStage's
 * fertile branches.
 */
package com.bm.android.thermometer.userclassify;

import android.content.Context;

import com.bm.android.thermometer.UserPurpose;

/**
 * 避孕人群
 */

public class ContraceptionUser extends BaseUserClassify {

    public ContraceptionUser(Context context) {
        super(context);
        userPurpose = UserPurpose.CONTRACEPTION;
    }

}
