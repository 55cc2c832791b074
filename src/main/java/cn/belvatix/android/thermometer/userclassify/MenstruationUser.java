/*
 * Sets the MENSTRUAL_MANAGEMENT purpose, whose titles BaseUserClassify builds alongside the
 * CONTRACEPTION ones.
 */
package cn.belvatix.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.android.thermometer.UserPurpose;

public class MenstruationUser extends BaseUserClassify {

    public MenstruationUser(Context activity) {
        super(activity);
        this.userPurpose = UserPurpose.MENSTRUAL_MANAGEMENT;
    }
}
