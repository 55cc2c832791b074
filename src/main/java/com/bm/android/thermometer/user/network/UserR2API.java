package com.bm.android.thermometer.user.network;

import cn.belvatix.be.model.AvatarDownloadAddress;
import cn.belvatix.be.model.AvatarUploadInfo;
import cn.belvatix.be.model.CreateFamilyMemberResult;
import cn.belvatix.be.model.CreateUserResult;
import cn.belvatix.be.model.EmailSendRequest;
import cn.belvatix.be.model.EmailVerifyCodeInfo;
import cn.belvatix.be.model.EmailVerifyRequest;
import cn.belvatix.be.model.FamilyMember;
import cn.belvatix.be.model.GetUidResult;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 用户服务
 */

interface UserR2API {


    /**
     * 登录
     *
     * @param request login info
     * @return
     */
    //对应api接口uri为login,方法为post
    @POST("login")
    Call<User> login(@Body LoginRequest request);

    /**
     * 获取用户信息
     *
     * @return
     */
    ///对应api接口uri为user/{id},方法为get
    @GET("user/{id}")
    Call<User> getUser(@Path("id") int uid);

    /**
     * 获取用户详情信息
     *
     * @param uid
     * @param checkDeviceFlag
     * @return
     */
    ///对应api接口uri为user/{user_id}/detail,方法为get
    @GET("user/{user_id}/detail")
    Call<UserDetailInfo> getUserDetailInfo(@Path("user_id") int uid, @Query("check_device") boolean checkDeviceFlag);


    ///对应api接口uri为user/{user_id}/flag/{flag},方法为put
    // 登录人国家flag
    @PUT("user/{user_id}/flag/{flag}")
    public Call<Void> putUserFlag(@Path("user_id") int uId, @Path("flag") int flag);

    //对应api接口uri为user/{user_id}/user_app_info/flag/{flag},方法为put
    // 应用可以使用开关
    @PUT("user/{user_id}/user_app_info/flag/{flag}")
    public Call<Void> putUserAppInfoFlag(@Path("user_id") int uID, @Path("flag") int memberid);

    /**
     * 查询用户是否存在
     *
     * @return
     */
    ///对应api接口uri为user/0,方法为head
    @HEAD("user/0")
    Call<Void> checkUserExist(
            @Query("country_code") int countryCode, @Query("phone_no") long phone, @Query("weixin_id") String weixinId, @Query("weibo_id") String weiboId,
            @Query("qq_id") String qqId, @Query("email") String email, @Query("temporary_id") String temporaryId);

    /**
     * 查询社交账号对应uid
     *
     * @param countryCode  电话号码区号
     * @param phone        电话号
     * @param weixinId     微信id
     * @param qqId         qq id
     * @param weiboId      微博 id
     * @param email        邮箱
     * @param webOpenUid
     * @return
     */
    ///对应api接口uri为uid,方法为get
    @GET("uid")
    Call<GetUidResult> getUserId(
            @Query("country_code") int countryCode, @Query("phone_no") long phone, @Query("weixin_id") String weixinId,
            @Query("qq_id") String qqId, @Query("weibo_id") String weiboId,@Query("email") String email, @Query("webOpenUid") String webOpenUid);


    /**
     * 创建用户
     *
     * @param user User
     * @return
     */
    ///对应api接口uri为user,方法为post
    @POST("user")
    Call<CreateUserResult> createUser(@Body User user);

    /**
     * 绑定临时用户
     *
     * @param uid     旧用户uid
     * @param request 包含临时uuid 登录用户token
     */
    ///对应api接口uri为user/{user_id}/temporary/bind,方法为put
    @PUT("user/{user_id}/temporary/bind")
    Call<Void> bindTemporaryUser(@Path("user_id") int uid, @Body TemporaryUserBindRequest request);


    /**
     * 修改用户信息
     *
     * @param user 新用户信息
     */
    ///对应api接口uri为user/{id},方法为put
    @PUT("user/{id}")
    Call<Void> updateUser(@Path("id") int uid, @Body User user);


    /**
     * 修改用户详情
     *
     * @param uid
     */
    ///对应api接口uri为user/{user_id}/detail,方法为post
    @POST("user/{user_id}/detail")
    Call<Void> modifyUserDetailInfo(@Path("user_id") int uid, @Body UserDetailInfo userDetailInfo);

    /**
     * 删除 足够权限
     *
     * @param qq
     * @param weibo
     * @param weixin
     * @return
     */

    ///对应api接口uri为user/{id},方法为delete
    @DELETE("user/{id}")
    Call<Void> deleteUser(@Path("id") int uId, @Query("qq") boolean qq, @Query("weibo") boolean Weibo, @Query("weixin") boolean weixin);


    /**
     * 更新基本信息 包含用户昵称 , 手机号码 , 邮箱
     *
     * @param user User
     * @return
     */
    ///对应api接口uri为user/0,方法为put
    @PUT("user/0")
    Call<Void> updateUserUnLoad(@Query("phone_no") long phone, @Body User user);

    /**
     * 上传用户app版本信息
     *
     * @param uid         用户id
     * @param userAppInfo 用户app版本信息
     * @return
     */
    ///对应api接口uri为user/{user_id}/user_app_info,方法为post
    @POST("user/{user_id}/user_app_info")
    Call<Void> updateUserAppInfo(@Path("user_id") int uid, @Body UserAppInfo userAppInfo);

    /**
     * 修改密码 修改密码
     *
     * @param newPwInfo 新密码
     * @return
     */
    ///对应api接口uri为user/{id}/password,方法为put
    @PUT("user/{id}/password")
    Call<Void> changePassword(@Path("id") int uId, @Body UpdatePasswordRequest newPwInfo);

    /**
     * 发送邮箱验证
     *
     * @param uid          uid
     * @param emailRequest EmailSendRequest
     * @return
     */
    ///对应api接口uri为user/{id}/email,方法为put
    @PUT("user/{id}/email")
    Call<Void> requestSendEmail(@Path("id") int uid, @Body EmailSendRequest emailRequest);


    /**
     * 邮箱校验验证码
     *
     * @param code EmailVerifyCodeInfo
     * @return
     */
    ///对应api接口uri为sms_verify_code/email,方法为put
    @PUT("sms_verify_code/email")
    Call<Void> checkEmailCode(@Body EmailVerifyCodeInfo code);


    /**
     * 重置Email 密码
     *
     * @param request ResetPasswordRequest
     * @return
     */
    ///对应api接口uri为password,方法为put
    @PUT("password")
    Call<Void> resetEmailPassword(@Body ResetPasswordRequest request);


    /**
     * 重置 Phone 密码
     *
     * @param request ResetPasswordRequest
     * @return
     */
    ///对应api接口uri为password/phone,方法为put
    @PUT("password/phone")
    Call<Void> resetPhonePassword(@Body ResetPasswordRequest request);


    /**
     * 向指定手机发送验证码
     *
     * @param countryCode
     * @param phone
     * @return
     */
    ///对应api接口uri为sms_verify_code/{country_code}/{phone_id},方法为get
    @GET("sms_verify_code/{country_code}/{phone_id}")
    Call<Void> sendSmsVerifyCode(@Path("country_code") int countryCode, @Path("phone_id") long phone);

    /**
     * 验证码长传 提供验证码是否匹配
     *
     * @param countryCode
     * @param phone
     * @param smsVerifyInfo
     * @return
     */
    ///对应api接口uri为sms_verify_code/{country_code}/{phone_no},方法为put
    @PUT("sms_verify_code/{country_code}/{phone_no}")
    Call<Void> checkSmsVerifyCode(@Path("country_code") int countryCode, @Path("phone_no") long phone, @Body SmsVerifyInfo smsVerifyInfo);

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
    ///对应api接口uri为oauth2/check,方法为get
    @GET("oauth2/check")
    Call<ServerResponse> checkAccountIsBindThird(@Query("country_code") int countryCode, @Query("phone_no") long phone, @Query("email") String email, @Query("weixin") boolean weixin, @Query("weibo") boolean weibo, @Query("qq") boolean qq);

    /**
     * 发送邮箱
     *
     * @param emailVerifyRequest
     * @return
     */
    ///对应api接口uri为email/code,方法为put
    @PUT("email/code")
    Call<Void> sendValidateEmail(@Body EmailVerifyRequest emailVerifyRequest);

    ///对应api接口uri为email,方法为put
    @PUT("email")
    Call<Void> sendValidateEmailLinked(@Body EmailVerifyRequest emailVerifyRequest);


    /**
     * 测试邮箱 是否已经被注册过
     *
     * @param email
     * @return
     */
    ///对应api接口uri为email,方法为get
    @GET("email")
    Call<Void> checkValidateEmail(@Query("email") String email);


    /**
     * 获取token
     * @param phone
     * @param email
     * @param clientId
     * @return
     */
    @GET("verify_code_access_token")
    Call<ServiceAccessToken> getServiceAccessTokenByVerifyCode(@Query("country_code") int countryCode, @Query("phone_no") long phone, @Query("email") String email, @Query("verify_code") int clientId);

    /**
     * 获取token by scocial account
     * @param appId
     * @param wxToken
     * @return
     */
    ///对应api接口uri为oauth2/service_access_token,方法为get
    @GET("oauth2/service_access_token")
    Call<ServiceAccessToken> getServiceAccessToken(@Query("app_id") String appId, @Query("access_token") String wxToken, @Query("provider") String platform, @Query("open_id") String openId);

    /**
     * 从七牛获取获取上传的token和key
     */
    ///对应api接口uri为{id}/avatar_upload_info,方法为get
    @GET("{id}/avatar_upload_info")
    Call<AvatarUploadInfo> getAvatarUploadInfo(@Path("id") int uId);

    /**
     * Fetches the download address of the avatar for a uid, with no query and no body. Like every
     * path in this interface, "user/{id}/avatar" has no leading slash. Retrofit therefore resolves
     * it relative to the base URL and keeps any path prefix the base URL carries. A leading "/"
     * would drop that prefix. The int id is written into the path as decimal text, so uid 42
     * requests user/42/avatar. The upload counterpart, getAvatarUploadInfo, sits at
     * "{id}/avatar_upload_info" without the "user/" segment. The two paths are not symmetric, so
     * neither can be built from the other. Both return Qiniu-related data, while the avatar host
     * in Constants is a separate fixed base. Because the interface is package-private, only code
     * in this package can name these endpoints.
     */
    @GET("user/{id}/avatar")
    Call<AvatarDownloadAddress> getAvatarAddress(@Path("id") int uId);

    /**
     * 从七牛获取log 上传用的token
     */
    ///对应api接口uri为user/{id}/log,方法为get
    @GET("user/{id}/log")
    Call<UserLogUploadInfo> getUploadLogToken(@Path("id") int uId, @Query("type") String type);

    /**
     * 绑定成员 至设备
     *
     * @param memberFamilyInfo 参数
     * @return
     */
    ///对应api接口uri为{id}/family_member,方法为post
    @POST("{id}/family_member")
    Call<CreateFamilyMemberResult> addFamilyMember(@Path("id") int uid, @Body FamilyMember memberFamilyInfo);

    /**
     * 获取同一设备中的用户列表
     *
     * @return
     */
    ///对应api接口uri为family_member/list/{id},方法为get
    @GET("family_member/list/{id}")
    Call<List<FamilyMember>> getFamilyMemberList(@Path("id") int uId);

    /**
     * 更新家庭成员
     *
     * @param memberId
     * @param memberFamilyInfo
     * @return
     */
    ///对应api接口uri为family_member/{id},方法为put
    @PUT("family_member/{id}")
    Call<Void> updateFamilyMember(@Path("id") int memberId, @Body FamilyMember memberFamilyInfo);

    /**
     * 删除社交账号信息 足够权限
     *
     * @param uId
     * @param weixin
     * @param weibo
     * @param qq
     * @return
     */
    ///对应api接口uri为user/{user_id},方法为delete
    @DELETE("user/{user_id}")
    Call<Void> deleteSocialAccount(@Path("user_id") int uId, @Query("weixin") boolean weixin, @Query("weibo") boolean weibo, @Query("qq") boolean qq);


    /**
     * 删除 指定 user_id的用户
     *
     * @param uId
     * @param all 该参数为开关 true 则删除同一设备的所有登陆用户
     * @return
     */
    ///对应api接口uri为user/{user_id},方法为delete
    @DELETE("user/{user_id}")
    Call<Void> deleteAccount(@Path("user_id") int uId, @Query("all") boolean all);


}
