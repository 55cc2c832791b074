/*
 * Sets the FOR_PREGNANT purpose, which selects the matching home titles in BaseUserClassify.
 */
package cn.belvatix.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.android.thermometer.UserPurpose;

public class ConceptionUser extends BaseUserClassify {

    public ConceptionUser(Context activity) {
        super(activity);
        this.userPurpose = UserPurpose.FOR_PREGNANT;
    }
}
