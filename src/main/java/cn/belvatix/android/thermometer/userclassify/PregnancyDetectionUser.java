/*
 * Sets EARLY_PREGNANCY, so BaseUserClassify titles the home page with a pregnancy title based on
 * the cycle day.
 */
package cn.belvatix.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.android.thermometer.UserPurpose;

public class PregnancyDetectionUser extends BaseUserClassify {

    public PregnancyDetectionUser(Context activity) {
        super(activity);
        this.userPurpose = UserPurpose.EARLY_PREGNANCY;
    }
}
