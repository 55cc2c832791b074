/*
 * Implements IUserRestServer by turning each request into a call to the private enqueue helper,
 * which names a UserR2API method as a string and hands over the callback and the arguments in
 * order. No method here waits for or reads the answer; the ICall it returns and the callback are
 * how a caller follows the request. Requests about the signed-in user take the id from
 * userId(context), while others, such as deleteAccount and updateUserAppInfo, send the id the
 * caller passes. A few methods reshape their input before sending it: deleteUser,
 * updateUserUnLoad, getUploadLogToken and putUserFlag.
 */
package com.bm.android.thermometer.user.network;

import android.content.Context;

import cn.belvatix.be.model.AvatarDownloadAddress;
import cn.belvatix.be.model.AvatarUploadInfo;
import cn.belvatix.be.model.CreateFamilyMemberResult;
import cn.belvatix.be.model.CreateUserResult;
import cn.belvatix.be.model.EmailSendRequest;
import cn.belvatix.be.model.EmailVerifyCodeInfo;
import cn.belvatix.be.model.EmailVerifyRequest;
import cn.belvatix.be.model.FamilyMember;
import cn.belvatix.be.model.GetUidResult;
import cn.belvatix.be.model.LogType;
import cn.belvatix.be.model.LoginRequest;
import cn.belvatix.be.model.ResetPasswordRequest;
import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.ServiceAccessToken;
import cn.belvatix.be.model.SmsVerifyInfo;
import cn.belvatix.be.model.TemporaryUserBindRequest;
import cn.belvatix.be.model.UpdatePasswordRequest;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserAppInfo;
import cn.belvatix.be.model.UserDetailInfo;
import cn.belvatix.be.model.UserLogUploadInfo;

import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.user.storage.UserStorage;

import java.util.List;

/**
 * The user requests, each sent through UserR2API at RestServerAPI.HOST. Where the interface takes
 * no user id, the signed-in user's id comes from AuthorizationManager. A call that cannot be built
 * returns null and never calls back.
 */
public class UserRestServerImpl extends BaseRestServer implements IUserRestServer {

    /**
     * Fixes the service interface to UserR2API, so each request below only names its method. The
     * name is a plain string and the arguments travel as an Object array, so the compiler checks
     * neither against UserR2API. A renamed method there, or a change in its argument order, has to
     * be matched here by hand. Primitive arguments such as int countryCode and long phone are
     * boxed to Integer and Long on the way in.
     */
    private <T> ICall<T> enqueue(Context context, String method, ICallback<T> callback, Object... args) {
        return enqueue(context, UserR2API.class, method, callback, args);
    }

    @Override
    public ICall login(Context context, LoginRequest request, ICallback<User> callback) {
        return enqueue(context, "login", callback, request);
    }

    @Override
    public ICall getUserDetailInfo(Context context, ICallback<UserDetailInfo> callback) {
        // The trailing true goes with every call, and callers cannot change it.
        return enqueue(context, "getUserDetailInfo", callback, userId(context), true);
    }

    @Override
    public ICall getUser(Context context, ICallback<User> callback) {
        return enqueue(context, "getUser", callback, userId(context));
    }

    @Override
    public ICall checkUserExist(Context context, int countryCode, long phone, String weixin, String weibo, String qq, String email, String temporary, ICallback<Void> callback) {
        // The seven identity values go in the same order as in getUserId below, each forwarded as
        // given, null strings included.
        return enqueue(context, "checkUserExist", callback, countryCode, phone, weixin, weibo, qq, email, temporary);
    }

    @Override
    public ICall getUserId(Context context, int countryCode, long phone, String weixin, String weibo, String qq, String email, String temporary, ICallback<GetUidResult> callback) {
        return enqueue(context, "getUserId", callback, countryCode, phone, weixin, weibo, qq, email, temporary);
    }

    @Override
    public ICall createUser(Context context, User user, ICallback<CreateUserResult> callback) {
        return enqueue(context, "createUser", callback, user);
    }

    @Override
    public ICall updateUser(Context context, User user, ICallback<Void> callback) {
        // The id sent is userId(context), not an id read from the user object.
        return enqueue(context, "updateUser", callback, userId(context), user);
    }

    @Override
    public ICall bindTemporaryUser(Context context, int uid, TemporaryUserBindRequest request, ICallback<Void> callback) {
        // Unlike most requests here, the id is the caller's uid rather than userId(context).
        return enqueue(context, "bindTemporaryUser", callback, uid, request);
    }

    @Override
    public ICall updateUserUnLoad(Context context, User user, ICallback<Void> callback) {
        // user must not be null: its phone number is read before the call is built, so a null user
        // throws NullPointerException here and no request is made.
        return enqueue(context, "updateUserUnLoad", callback, user.getPhoneNo(), user);
    }

    /**
     * userType names the social account to drop with the user: "qq", "weibo" or "weixin".
     */
    @Override
    public ICall deleteUser(Context context, String openId, String userType, String phone, ICallback<Void> callback) {
        // Each flag compares the literal against userType, so a null or unknown userType gives
        // three false values without throwing. Example: userType "weibo" sends false, true, false
        // after the id.
        return enqueue(context, "deleteUser", callback, userId(context),
                "qq".equals(userType), "weibo".equals(userType), "weixin".equals(userType));
    }

    @Override
    public ICall changePassword(Context context, UpdatePasswordRequest request, ICallback<Void> callback) {
        return enqueue(context, "changePassword", callback, userId(context), request);
    }

    @Override
    public ICall requestSendEmail(Context context, EmailSendRequest request, ICallback<Void> callback) {
        return enqueue(context, "requestSendEmail", callback, userId(context), request);
    }

    @Override
    public ICall checkEmailCode(Context context, EmailVerifyCodeInfo code, ICallback<Void> callback) {
        return enqueue(context, "checkEmailCode", callback, code);
    }

    @Override
    public ICall resetEmailPassword(Context context, ResetPasswordRequest request, ICallback<Void> callback) {
        return enqueue(context, "resetEmailPassword", callback, request);
    }

    @Override
    public ICall resetPhonePassword(Context context, ResetPasswordRequest request, ICallback<Void> callback) {
        return enqueue(context, "resetPhonePassword", callback, request);
    }

    @Override
    public ICall sendSmsVerifyCode(Context context, int countryCode, long phone, ICallback<Void> callback) {
        // countryCode and phone travel as separate numbers, and because phone is a long, a leading
        // zero in the number cannot survive.
        return enqueue(context, "sendSmsVerifyCode", callback, countryCode, phone);
    }

    @Override
    public ICall checkSmsVerifyCode(Context context, int countryCode, long phone, SmsVerifyInfo smsVerifyInfo, ICallback<Void> callback) {
        return enqueue(context, "checkSmsVerifyCode", callback, countryCode, phone, smsVerifyInfo);
    }

    @Override
    public ICall checkAccountIsBindThird(Context context, int countryCode, long phone, String email, boolean weixin, boolean weibo, boolean qq, ICallback<ServerResponse> callback) {
        // Here weixin, weibo and qq are booleans chosen by the caller, unlike checkUserExist,
        // where they are account strings.
        return enqueue(context, "checkAccountIsBindThird", callback, countryCode, phone, email, weixin, weibo, qq);
    }

    @Override
    public ICall sendValidateEmail(Context context, EmailVerifyRequest emailVerifyRequest, ICallback<Void> callback) {
        return enqueue(context, "sendValidateEmail", callback, emailVerifyRequest);
    }

    @Override
    public ICall sendValidateEmailLinked(Context context, EmailVerifyRequest emailVerifyRequest, ICallback<Void> callback) {
        return enqueue(context, "sendValidateEmailLinked", callback, emailVerifyRequest);
    }

    @Override
    public ICall checkValidateEmail(Context context, String email, ICallback<Void> callback) {
        return enqueue(context, "checkValidateEmail", callback, email);
    }

    /**
     * The caller hands in the app id, the social access token, the provider and the open id, in
     * UserR2API's order.
     */
    @Override
    public ICall getServiceAccessToken(Context context, String phone, String email, String password, String verifyId, ICallback<ServiceAccessToken> callback) {
        // Unlike getServiceAccessTokenByVerifyCode, verifyId is a String here and the phone
        // carries no separate country code.
        return enqueue(context, "getServiceAccessToken", callback, phone, email, password, verifyId);
    }

    @Override
    public ICall getServiceAccessTokenByVerifyCode(Context context, int countryCode, long phone, String email, int verifyId, ICallback<ServiceAccessToken> callback) {
        return enqueue(context, "getServiceAccessTokenByVerifyCode", callback, countryCode, phone, email, verifyId);
    }

    @Override
    public ICall getAvatarUploadInfo(Context context, ICallback<AvatarUploadInfo> callback) {
        // Avatar upload info and the avatar address are looked up only for the signed-in user,
        // because no id parameter is offered.
        return enqueue(context, "getAvatarUploadInfo", callback, userId(context));
    }

    @Override
    public ICall getAvatarAddress(Context context, ICallback<AvatarDownloadAddress> callback) {
        return enqueue(context, "getAvatarAddress", callback, userId(context));
    }

    @Override
    public ICall getUploadLogToken(Context context, int uId, LogType logType, ICallback<UserLogUploadInfo> callback) {
        // logType must not be null, since the request carries its getType() value rather than the
        // LogType itself.
        return enqueue(context, "getUploadLogToken", callback, uId, logType.getType());
    }

    @Override
    public ICall addFamilyMember(Context context, FamilyMember familyMember, ICallback<CreateFamilyMemberResult> callback) {
        return enqueue(context, "addFamilyMember", callback, userId(context), familyMember);
    }

    @Override
    public ICall getFamilyMemberList(Context context, ICallback<List<FamilyMember>> callback) {
        return enqueue(context, "getFamilyMemberList", callback, userId(context));
    }

    @Override
    public ICall updateFamilyMember(Context context, int familyMemberId, FamilyMember familyMember, ICallback<Void> callback) {
        // Addressed by the member's own id, and no user id is sent with it.
        return enqueue(context, "updateFamilyMember", callback, familyMemberId, familyMember);
    }

    @Override
    public ICall modifyUserDetailInfo(Context context, UserDetailInfo userDetailInfo, ICallback<Void> callback) {
        return enqueue(context, "modifyUserDetailInfo", callback, userId(context), userDetailInfo);
    }

    @Override
    public ICall deleteSocialAccount(Context context, int uId, boolean weixin, boolean weibo, boolean qq, ICallback<Void> callback) {
        return enqueue(context, "deleteSocialAccount", callback, uId, weixin, weibo, qq);
    }

    @Override
    public ICall deleteAccount(Context context, int uId, boolean all, ICallback<Void> callback) {
        return enqueue(context, "deleteAccount", callback, uId, all);
    }

    @Override
    public ICall updateUserAppInfo(Context context, int uId, UserAppInfo userAppInfo, ICallback<Void> callback) {
        return enqueue(context, "updateUserAppInfo", callback, uId, userAppInfo);
    }

    @Override
    public ICall putUserAppInfoFlag(Context context, int uId, int flag, ICallback<Void> callback) {
        // The flag is the caller's value, whereas putUserFlag below sends the stored user's flag.
        return enqueue(context, "putUserAppInfoFlag", callback, uId, flag);
    }

    /**
     * Sends the signed-in user's stored flag.
     */
    @Override
    public ICall putUserFlag(Context context, int uId, ICallback<Void> callback) {
        // When UserStorage has no user, 0 is sent as the flag, so the request still goes out.
        User user = UserStorage.getUser(context);
        return enqueue(context, "putUserFlag", callback, uId, user == null ? 0 : user.getFlag());
    }
}
