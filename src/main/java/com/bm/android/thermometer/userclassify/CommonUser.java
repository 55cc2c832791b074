/*
 * Marks the user as COMMON, which makes getHomePageTitle always show the date, and posts a
 * NO_MANAGER_TARGET event on the bus each time one is built.
 */
package com.bm.android.thermometer.userclassify;

import android.content.Context;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.bm.android.thermometer.UserPurpose;
import com.bm.android.thermometer.event.FemometerEvent;

/**
 * 普通用户
 */

public class CommonUser extends BaseUserClassify {

    public CommonUser(Context context) {
        super(context);
        userPurpose = UserPurpose.COMMON;
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.NO_MANAGER_TARGET));
    }

}
