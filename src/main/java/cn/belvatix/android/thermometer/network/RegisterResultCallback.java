/*
 * Builds the local account after a successful registration reply. It reads userId and
 * familyMemberId from the JSON body, saves a FamilyMemberModel for the self member, and fills a
 * new UserModel with identity, credentials, creation time and timezone, which goes to cb without
 * being saved here. Any failure, including malformed JSON, passes false with the raw body.
 */
package cn.belvatix.android.thermometer.network;

import android.text.TextUtils;

import cn.belvatix.android.thermometer.model.FamilyMemberModel;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.User;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;
import com.basic.util.JSONUtils;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultCallback implements HttpCallback {

    final RestServerManager manager;
    final String receiverCode;
    final long phone;
    final String email;
    final String encrypt;
    final User user;
    final Callback cb;

    RegisterResultCallback(RestServerManager m, String rc, long phone, String email, String encrypt, User user, Callback cb) {
        manager = m;
        receiverCode = rc;
        this.phone = phone;
        this.email = email;
        this.encrypt = encrypt;
        this.user = user;
        this.cb = cb;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int userId = JSONUtils.getInt(jsonObject, "userId");
                int familyMemberId = JSONUtils.getInt(jsonObject, "familyMemberId");

                new FamilyMemberModel(familyMemberId, userId).save();

                UserModel userModel = new UserModel();
                userModel.setUserId(userId);
                userModel.setSelfMemberId(familyMemberId);
                // A non-empty receiverCode marks the account as a receiver; otherwise the role
                // stays at the model's default.
                if (!TextUtils.isEmpty(receiverCode)) {
                    userModel.setReceiverCode(receiverCode);
                    userModel.setRole(User.Role.RECEIVER.getValue());
                }
                // A positive phone is stored as the phone number, otherwise the email is stored,
                // so only one of the two is set here.
                if (phone > 0) {
                    userModel.setPhoneNo(phone);
                } else {
                    userModel.setEmail(email);
                }
                // The encrypt value is stored as given as the password.
                userModel.setPassword(encrypt);
                // The creation time is the current moment converted by TimeUtil, and the timezone
                // id comes from the device default.
                userModel.setCreateTime(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
                userModel.setRegisterTimezone(TimeUtil.getTimeZoneIdFromGMT(TimeZone.getDefault()));
                userModel.setNickname(user.getNickname());

                cb.doCallback(true, userModel);

            } catch (JSONException e) {
                e.printStackTrace();
                cb.doCallback(false, result);
            }
        } else {
            cb.doCallback(false, result);
        }
    }
}
