/*
 * Sets the CONTRACEPTION purpose, which selects the titles and dangerous-time labels in
 * BaseUserClassify.
 */
package cn.belvatix.android.thermometer.userclassify;

import android.content.Context;

import cn.belvatix.android.thermometer.UserPurpose;

public class ContraceptionUser extends BaseUserClassify {

    public ContraceptionUser(Context activity) {
        super(activity);
        this.userPurpose = UserPurpose.CONTRACEPTION;
    }

}
