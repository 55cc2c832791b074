/*
 * Sets the COMMON purpose, which makes getHomePageTitle always return today's date. Every
 * construction also posts a NO_MANAGER_TARGET event on the event bus.
 */
package cn.belvatix.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.android.thermometer.UserPurpose;
import cn.belvatix.android.thermometer.event.FemometerEvent;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;

public class CommonUser extends BaseUserClassify {

    public CommonUser(Context activity) {
        super(activity);
        this.userPurpose = UserPurpose.COMMON;
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.NO_MANAGER_TARGET));
    }
}
