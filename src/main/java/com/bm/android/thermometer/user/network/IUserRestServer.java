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

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IUserRestServer {

    /**
     * 登录
     *
     * @param request
     * @param callback
     * @return
     */
    ICall login(Context context, LoginRequest request, ICallback<User> callback);

    /**
     * 获取用户详细信息
     *
     * @return
     */
    ICall getUserDetailInfo(Context context, ICallback<UserDetailInfo> callback);

    /**
     * 获取用户信息
     *
     * @return
     */
    ICall getUser(Context context, ICallback<User> callback);

    /**
     * 查询用户是否存在
     *
     * @return
     */
    ICall checkUserExist(Context context, int countryCode, long phone, String weixin, String weibo, String qq, String email, String temporary, ICallback<Void> callback);

    /**
     * 通过社交账户获取用户ID
     *
     * @param countryCode
     * @param phone
     * @param weixin
     * @param weibo
     * @param qq
     * @param email
     * @param temporary
     * @param callback
     * @return
     */
    ICall getUserId(Context context, int countryCode, long phone, String weixin, String weibo, String qq, String email, String temporary, ICallback<GetUidResult> callback);

    /**
     * 创建用户
     *
     * @return
     */
    ICall createUser(Context context, User user,ICallback<CreateUserResult> callback);

    /**
     * 修改用户信息
     *
     * @param user
     */
    ICall updateUser(Context context, User user,ICallback<Void> callback);

    /**
     * 绑定临时用户
     */
    ICall bindTemporaryUser(Context context, int uid, TemporaryUserBindRequest request, ICallback<Void> callback);


    /**
     * 更新基本信息 包含用户昵称 , 手机号码 , 邮箱
     *
     * @param user
     * @return
     */
    ICall updateUserUnLoad(Context context, User user,ICallback<Void> callback);


    /**
     * 删除用户信息
     *
     * @param openId
     * @param userType
     * @return
     */
    ICall deleteUser(Context context, String openId, String userType, String phone,ICallback<Void> callback);


    /**
     * 修改密码
     *
     * @param request
     * @return
     */
    ICall changePassword(Context context, UpdatePasswordRequest request,ICallback<Void> callback);

    /**
     * 向指定邮箱发送邮件
     *
     * @param request
     * @return
     */
    ICall requestSendEmail(Context context, EmailSendRequest request,ICallback<Void> callback);

    /**
     * 检查验证码是否准确
     *
     * @param code
     * @return
     */
    ICall checkEmailCode(Context context, EmailVerifyCodeInfo code,ICallback<Void> callback);

    /**
     * 重置Email 密码
     *
     * @param request
     * @return
     */
    ICall resetEmailPassword(Context context, ResetPasswordRequest request,ICallback<Void> callback);

    /**
     * 重置 Phone 密码
     *
     * @param request
     * @return
     */
    ICall resetPhonePassword(Context context, ResetPasswordRequest request,ICallback<Void> callback);

    /**
     * 向指定手机发送验证码
     *
     * @param countryCode
     * @param phone
     * @return
     */
    ICall sendSmsVerifyCode(Context context, int countryCode, long phone,ICallback<Void> callback);

    /**
     * 检查提供的验证码是否准确
     *
     * @param countryCode
     * @param phone
     * @param smsVerifyInfo
     * @return
     */
    ICall checkSmsVerifyCode(Context context, int countryCode, long phone, SmsVerifyInfo smsVerifyInfo,ICallback<Void> callback);

    /**
     * 远程询问社交账户对应用户是否存在
     *
     * @param countryCode
     * @param phone
     * @param weixin
     * @param weibo
     * @param qq
     * @param email
     * @return
     */
    ICall checkAccountIsBindThird(Context context, int countryCode, long phone, String email, boolean weixin, boolean weibo, boolean qq,ICallback<ServerResponse> callback);


    /**
     * 对绑定邮箱发送邮件验证码
     *
     * @param emailVerifyRequest
     * @return
     */
    ICall sendValidateEmail(Context context, EmailVerifyRequest emailVerifyRequest,ICallback<Void> callback);

    /**
     * 对未绑定邮箱发送邮件验证码
     *
     * @param emailVerifyRequest
     * @return
     */
    ICall sendValidateEmailLinked(Context context, EmailVerifyRequest emailVerifyRequest,ICallback<Void> callback);

    ICall checkValidateEmail(Context context, String email, ICallback<Void> callback);

    /**
     * 获取服务凭证
     *
     * @return
     */
    ICall getServiceAccessToken(Context context, String phone, String email, String password, String verifyId,ICallback<ServiceAccessToken> callback);


    /**
     * 获取服务凭证
     *
     * @param countryCode 国际电话区号
     * @param phone       电话号
     * @param email       电子邮件
     * @param verifyId    验证码
     * @return
     */
    ICall getServiceAccessTokenByVerifyCode(Context context, int countryCode, long phone, String email, int verifyId,ICallback<ServiceAccessToken> callback);

    /**
     * 获取用户的七牛云上传头像地址
     *
     * @return
     */
    ICall getAvatarUploadInfo(Context context, ICallback<AvatarUploadInfo> callback);


    /**
     * 获取用户的七牛云下载头像地址
     */
    ICall getAvatarAddress(Context context, ICallback<AvatarDownloadAddress> callback);

    /**
     * 获取七牛云日志上传地址
     *
     * @return
     */
    ICall getUploadLogToken(Context context, int uId, LogType logType,ICallback<UserLogUploadInfo> callback);


    /**
     * 绑定家庭成员
     *
     * @param familyMember
     * @return
     */
    ICall addFamilyMember(Context context, FamilyMember familyMember,ICallback<CreateFamilyMemberResult> callback);

    /**
     * 获取家庭成员列表
     *
     * @return
     */
    ICall getFamilyMemberList(Context context, ICallback<List<FamilyMember>> callback);

    /**
     * 更新家庭成员
     *
     * @param familyMember
     * @return
     */
    ICall updateFamilyMember(Context context, int familyMemberId, FamilyMember familyMember,ICallback<Void> callback);

    /**
     * 更新用户身体信息
     *
     * @param userDetailInfo
     * @return
     */
    ICall modifyUserDetailInfo(Context context, UserDetailInfo userDetailInfo,ICallback<Void> callback);


    /**
     * 解除社交账户绑定
     *
     * @param uId      uid
     * @param weixin   true false
     * @param weibo    true false
     * @param qq       true false
     * @param callback
     * @return
     */
    ICall deleteSocialAccount(Context context, int uId, boolean weixin, boolean weibo, boolean qq,ICallback<Void> callback);

    /**
     * 删除指定user
     *
     * @param uId      如果all = false 则只针对这一个user
     * @param all      设置为true 则为删除所有设备该用户
     * @param callback
     * @return
     */
    ICall deleteAccount(Context context, int uId, boolean all,ICallback<Void> callback);


    /**
     * 更新用户app数据
     *
     * @return
     */
    ICall updateUserAppInfo(Context context, int uId, UserAppInfo userAppInfo,ICallback<Void> callback);


    /**
     * 更新用户应用可用区域
     *
     * @param flag
     * @return
     */
    ICall putUserAppInfoFlag(Context context, int uId, int flag,ICallback<Void> callback);


    /**
     * 修改用户国籍
     *
     * @return
     */
    ICall putUserFlag(Context context, int uId,ICallback<Void> callback);
}
