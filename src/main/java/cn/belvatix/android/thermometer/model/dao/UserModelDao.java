/*
 * Looks up one stored user by phone number, email, user id or self member id, each returning a
 * single row, or null when none matches. The two get overloads differ by argument type: a long
 * selects by phone number and a String selects by email.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.UserModel;

import com.activeandroid.query.Select;

public class UserModelDao {
    /**
     * 单条查询
     */
    public static UserModel get(long phoneNo) {
        return new Select().from(UserModel.class).where("phoneNo = ?", phoneNo).executeSingle();
    }

    /**
     * 单条查询
     */
    public static UserModel get(String email) {
        return new Select().from(UserModel.class).where("email = ?", email).executeSingle();
    }
    
    public static UserModel getById(int userId) {
        return new Select().from(UserModel.class).where("userId = ?", userId).executeSingle();
    }

    /**
     * 默认是用户自己的memberId查询用户自己
     */
    public static UserModel getBySelfMemberId(int selfMemberId) {
        return new Select().from(UserModel.class).where("selfMemberId = ?", selfMemberId).executeSingle();
    }

}
