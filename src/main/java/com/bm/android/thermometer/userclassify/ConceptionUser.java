/*
 * Sets the FOR_PREGNANT purpose, which selects the conception wording in getStage.
 */
package com.bm.android.thermometer.userclassify;

import android.content.Context;

import com.bm.android.thermometer.UserPurpose;

public class ConceptionUser extends BaseUserClassify {

    public ConceptionUser(Context context) {
        super(context);
        userPurpose = UserPurpose.FOR_PREGNANT;
    }
}
