/*
 * Manages user accounts for the app: it registers, logs in and restores sessions, verifies phone
 * numbers and emails, resets and changes passwords, and keeps the local record of the user and
 * their family members in step with the server. Almost every public method builds a request,
 * passes it to one shared IUserRestServer, and reports the result through a Callback or ICallback.
 * Storage is updated only when the server answers successfully. Each register and login path, and
 * binding a temporary user, ends in saveAuthorization. That stores the user id (and, when one is
 * given, the encrypted password), then fetches the detail info and then the family list before the
 * caller's callback fires. Local reads such as the family-member filters and isGuest depend on
 * that chain having filled UserStorage first.
 */
package com.bm.android.thermometer.user.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;
import cn.belvatix.be.model.Country;
import cn.belvatix.be.model.CreateFamilyMemberResult;
import cn.belvatix.be.model.CreateUserResult;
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

import com.basic.controller.LanguageManager;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.R;
import com.bm.android.thermometer.user.network.IUserRestServer;
import com.bm.android.thermometer.user.network.UserRestServerImpl;
import com.bm.android.thermometer.user.storage.DeviceUserStorage;
import com.bm.android.thermometer.user.storage.DoctorStorage;
import com.bm.android.thermometer.user.storage.TempUser;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.bm.android.thermometer.user.storage.UserStorage;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Eagerly created singleton with no mutable fields of its own; all session state lives in
 * AuthorizationManager and the storage classes, so every caller sees the same data.
 */
public class UserBusinessManager {

  /**
   * One REST client shared by all calls; no method here creates another.
   */
  private final IUserRestServer userRestServer = new UserRestServerImpl();
  /**
   * Name of the private SharedPreferences file that validateEmailState uses to cache
   * email-validation results, one boolean per email address.
   */
  private static final String USER_BUSINESS = "user_business";

  private static UserBusinessManager instance = new UserBusinessManager();

  private UserBusinessManager() {
  }

  public static UserBusinessManager getInstance() {
    return instance;
  }

  /**
   * Reads the id saved by saveAuthorization; 0 means no session, which is what autoLogin checks
   * for.
   */
  public int getUserId(Context context) {
    return AuthorizationManager.getInstance(context).getUserId();
  }

  public long getPhoneNo(Context context) {
    return UserStorage.getPhoneNo(context);
  }

  public String getEmail(Context context) {
    return UserStorage.getEmail(context);
  }

  public int getCountryCode(Context context) {
    return UserStorage.getCountryCode(context);
  }

  /**
   * Returns 0 when no user is cached; the family filters below then compare member ids against 0.
   */
  public int getSelfMemberId(Context context) {
    return getUserModel(context) == null ? 0 : getUserModel(context).getSelfMemberId();
  }

  public User getUserModel(Context context) {
    return UserStorage.getUser(context);
  }

  /**
   * Sends only the numeric code, wrapped in SmsVerifyInfo; the country and phone go as separate
   * arguments.
   */
  public void checkPhoneCode(Context context, int countryCode, long phoneNo, int code, ICallback<Void> cb) {
    SmsVerifyInfo smsVerifyInfo = new SmsVerifyInfo();
    smsVerifyInfo.setVerifyCode(code);
    userRestServer.checkSmsVerifyCode(context, countryCode, phoneNo, smsVerifyInfo, cb);
  }

  /**
   * Restores a session at startup. It reports false at once if no user id is stored, and true at
   * once if a cached user exists. Otherwise it re-downloads the user and then the family list
   * before reporting.
   */
  public void autoLogin(final Context context, final Callback cb) {
    if (getUserId(context) == 0) {
      cb.doCallback(false, null);
    } else {
      // A cached user counts as logged in without contacting the server, so family members are not
      // refreshed on this path.
      User userModel = getUserModel(context);
      // check user model valid
      if (userModel != null) {
        cb.doCallback(true, null);
      } else {
        // getUserInfoFromService saves the user to storage on success before this callback runs,
        // so getUserModel is non-null when the family fetch starts.
        getUserInfoFromService(context, new ICallback<User>() {
          @Override
          public void onResponse(User body, Response response) {
            if (response.isSuccessful()) {
              // The final result comes from the family-list request, so a failure there makes
              // autoLogin report false even though the user was restored.
              getFamilyMembersFromServer(context, cb);
            } else {
              cb.doCallback(response.isSuccessful(), null);
            }
          }

          @Override
          public void onFailure(Throwable t) {
            cb.doCallback(false, null);
          }
        });
      }
    }
  }

  /**
   * Passes the server's message, or the exception message on failure, as the callback's second
   * argument so the caller can show it.
   */
  public void sendPhoneVerifyCode(Context context, int countryCode, long phone, final Callback cb) {
    userRestServer.sendSmsVerifyCode(context, countryCode, phone, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Only ever sets the flag to true; getUserDetailInfoFromService is the one place here that can
   * write false.
   */
  public void saveIsDeviceUser(Context context) {
    DeviceUserStorage.saveIsDeviceUser(context, true);
  }

  public boolean isDeviceUser(Context context) {
    return DeviceUserStorage.isDeviceUser(context);
  }

  /**
   * Overload of the no-argument-style getUserId above. This one asks the server to resolve an id
   * from any one of the given identifiers and returns the raw GetUidResult through the callback.
   */
  public void getUserId(Context context, int country, long phone_no, String weixin_id, String qq_id, String weibo_id, String email, String webOpenUid, ICallback<GetUidResult> call) {
    userRestServer.getUserId(context, country, phone_no, weixin_id, qq_id, weibo_id, email, webOpenUid, call);
  }

  /**
   * Uses the same SMS endpoint as sendPhoneVerifyCode, with identical callback handling.
   */
  public void sendVerifyCodeForgetPassword(Context context, int countryCode, long phone, final Callback cb) {
    userRestServer.sendSmsVerifyCode(context, countryCode, phone, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Asks the server to send a link-verification email to the address.
   */
  public void validateEmailLinked(final Context context, final String email, final Callback cb) {
    EmailVerifyRequest emailVerifyRequest = new EmailVerifyRequest();
    emailVerifyRequest.setEmail(email);
    // The source field is set only in the Easy@Home build; in other builds the request leaves it
    // unset.
    if (CommonUtil.isEayAtHome(context)) {
      emailVerifyRequest.setSource(User.Source.EASY_AT_HOME.getValue());
    }
    userRestServer.sendValidateEmailLinked(context, emailVerifyRequest, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Maps a social-login user onto the matching id slot. For a type other than the three handled,
   * all three ids stay null and the check runs with no identifier.
   */
  public void doesUserExist(Context context, TempUser tempUser, ICallback<Void> cb) {
    String weixinId = null, weiboId = null, qqId = null;
    switch (tempUser.getType()) {
      case Weibo:
        weiboId = tempUser.getOpenId();
        break;
      case Weixin:
        weixinId = tempUser.getOpenId();
        break;
      case QQ:
        qqId = tempUser.getOpenId();
        break;
    }
    // The two zeros mean no country code and no phone number; the trailing nulls are email and
    // temporary id.
    checkUserExist(context, 0, 0, weixinId, weiboId, qqId, null, null, cb);
  }

  /**
   * Checks by temporary (guest) id alone, with every other identifier empty.
   */
  public void doseGuestUserExist(Context context, String temporaryId, ICallback<Void> cb) {
    checkUserExist(context, 0, 0, null, null, null, null, temporaryId, cb);
  }

  public void doesUserExist(Context context, int countryCode, long phone, ICallback<Void> cb) {
    checkUserExist(context, countryCode, phone, null, null, null, null, null, cb);
  }

  public void doesUserExist(Context context, String email, ICallback<Void> cb) {
    checkUserExist(context, 0, 0, null, null, null, email, null, cb);
  }

  /**
   * All four doesUserExist overloads and doseGuestUserExist funnel here; exactly one identifier is
   * expected to be set per call.
   */
  private void checkUserExist(Context context, int countryCode, long phoneNo, String weixinId, String weiboId, String qqId, String email, String temporaryId, ICallback<Void> cb) {
    userRestServer.checkUserExist(context, countryCode, phoneNo, weixinId, weiboId, qqId, email, temporaryId, cb);
  }

  /**
   * Returns a cached true without a network call. Anything else is asked of the server, and the
   * server's answer, success or not, is written back to the cache.
   */
  public void validateEmailState(final Context context, final String email, final Callback cb) {
    final SharedPreferences sp = context.getSharedPreferences(USER_BUSINESS, Context.MODE_PRIVATE);
    // The email address itself is the preference key; an email never checked reads as false.
    boolean validate = sp.getBoolean(email, false);
    // The cache is used only when a callback is present; with a null callback, a cached true still
    // triggers a server call that refreshes the entry.
    if (validate && cb != null) {
      cb.doCallback(true, null);
    } else {
      userRestServer.checkValidateEmail(context, email, new ICallback<Void>() {
        @Override
        public void onResponse(Void body, Response response) {
          // A failed check stores false, so the next call asks the server again. A transport
          // failure in onFailure leaves the cache untouched.
          sp.edit().putBoolean(email, response.isSuccessful()).apply();
          if (cb != null) {
            cb.doCallback(response.isSuccessful(), response.getMessage());
          }
        }

        @Override
        public void onFailure(Throwable t) {
          if (cb != null) {
            cb.doCallback(false, t.getMessage());
          }
        }
      });
    }
  }

  /**
   * Fetches the basic User and overwrites the stored copy on success. The caller still receives
   * the body and response even on failure.
   */
  public void getUserInfoFromService(final Context context, final ICallback<User> callback) {
    userRestServer.getUser(context, new ICallback<User>() {
      @Override
      public void onResponse(User body, Response response) {
        if (response.isSuccessful()) {
          UserStorage.saveUser(context, body);
        }
        callback.onResponse(body, response);
      }

      @Override
      public void onFailure(Throwable t) {
        callback.onFailure(t);
      }
    });
  }

  /**
   * The member id in the URL comes from the object itself, so the member must already have a
   * server id from addFamilyMember or the family list.
   */
  public void updateFamilyMember(final Context context, final FamilyMember familyMember, final Callback cb) {
    userRestServer.updateFamilyMember(context, familyMember.getId(), familyMember, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        // The local copy changes only after the server accepts the update, so a failed call leaves
        // storage as it was.
        if (response.isSuccessful()) {
          UserStorage.updateFamilyMember(context, familyMember);
        }
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Mutates the caller's object: it sets the owner id and VALID status before sending, and the
   * server-assigned id on success.
   */
  public void addFamilyMember(final Context context, final FamilyMember familyMember, final Callback cb) {
    familyMember.setUserId(getUserId(context));
    familyMember.setStatus(FamilyMember.Status.VALID.getValue());
    userRestServer.addFamilyMember(context, familyMember, new ICallback<CreateFamilyMemberResult>() {
      @Override
      public void onResponse(CreateFamilyMemberResult body, Response response) {
        if (response.isSuccessful()) {
          // The member is saved locally only once it has the server id, so later
          // updateFamilyMember calls address the right record.
          familyMember.setId(body.getFamilyMemberId());
          UserStorage.saveFamilyMember(context, familyMember);
        }
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  private List<FamilyMember> getFamilyMembers(Context context) {
    return UserStorage.getMembers(context);
  }

  /**
   * Sends device/app metadata for the given user id. The callback's boolean simply mirrors
   * response.isSuccessful().
   */
  public void updateUserAppInfo(final Context context, final int user_id, final UserAppInfo userAppInfo, final Callback cb) {
    // Fills in the build channel only when the caller left it empty and CommonUtil can supply one;
    // an explicit channel is never overwritten.
    if (TextUtils.isEmpty(userAppInfo.getAppChannel())) {
      String channel = CommonUtil.getAppChannel(context);
      if (!TextUtils.isEmpty(channel)) {
        userAppInfo.setAppChannel(channel);
      }
    }
    Logger.i("update userAppInfo : " + userAppInfo.toString());
    userRestServer.updateUserAppInfo(context, user_id, userAppInfo, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        if (response.isSuccessful()){
          cb.doCallback(true, response.getMessage());
        }else {
          cb.doCallback(false, response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }
  
  /**
   * Sends a single integer flag for the user; the callback mirrors success with the server
   * message.
   */
  public void putUserAppInfoFlag(final Context context, final int userId, final int flag, final Callback cb){
    Logger.i("update userAppInfo flag : " + flag);
    userRestServer.putUserAppInfoFlag(context, userId, flag, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        if (response.isSuccessful()){
          cb.doCallback(true, response.getMessage());
        }else {
          cb.doCallback(false, response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Looks up a stored member by id regardless of status or role, returning null if none matches;
   * getValidFamilyMember narrows the search.
   */
  public FamilyMember getFamilyMemberModel(Context context, int memberId) {
    List<FamilyMember> models = getFamilyMembers(context);
    for (FamilyMember member : models) {
      if (member.getId() == memberId) {
        return member;
      }
    }
    return null;
  }

  /**
   * Searches only valid BABY-role members other than the account's own member. For example, if
   * member 12 has role OTHER, this returns null while getFamilyMemberModel(12) finds it.
   */
  public FamilyMember getValidFamilyMember(Context context, int memberId) {
    List<FamilyMember> models = getValidFamilyMembers(context);
    for (FamilyMember member : models) {
      if (member.getId() == memberId) {
        return member;
      }
    }
    return null;
  }

  /**
   * Keeps a stored member only when all three tests pass: status VALID, role BABY, and id
   * different from the self member id.
   */
  public List<FamilyMember> getValidFamilyMembers(Context context) {
    List<FamilyMember> list = new ArrayList<>();
    for (FamilyMember familyMemberModel : getFamilyMembers(context)) {
      // getSelfMemberId re-reads the stored user on every iteration; that is harmless, since
      // storage does not change during the loop.
      if (familyMemberModel.getStatus() == FamilyMember.Status.VALID.getValue()
              && familyMemberModel.getRole() == FamilyMember.Role.BABY.getValue()
              && familyMemberModel.getId() != getSelfMemberId(context)) {
        list.add(familyMemberModel);
      }
    }
    return list;
  }

  /**
   * Same filter as getValidFamilyMembers, but for role OTHER instead of BABY.
   */
  public List<FamilyMember> getOtherFamilyMembers(Context context) {
    List<FamilyMember> list = new ArrayList<>();
    for (FamilyMember familyMemberModel : getFamilyMembers(context)) {
      if (familyMemberModel.getStatus() == FamilyMember.Status.VALID.getValue()
              && familyMemberModel.getRole() == FamilyMember.Role.OTHER.getValue()
              && familyMemberModel.getId() != getSelfMemberId(context)) {
        list.add(familyMemberModel);
      }
    }
    return list;
  }

  /**
   * Same status and self-exclusion tests as the two filters above, but with no role restriction,
   * so it is the union of every valid role.
   */
  public List<FamilyMember> getAllFamilyMembers(Context context) {
    List<FamilyMember> list = new ArrayList<>();
    for (FamilyMember familyMemberModel : getFamilyMembers(context)) {
      if (familyMemberModel.getStatus() == FamilyMember.Status.VALID.getValue()
              && familyMemberModel.getId() != getSelfMemberId(context)) {
        list.add(familyMemberModel);
      }
    }
    return list;
  }

  /**
   * Returns the id of the first valid BABY member in storage order, or 0 when there is none;
   * callers can treat 0 as no member.
   */
  public int getFirstFamilyMemberId(Context context) {
    List<FamilyMember> list = getValidFamilyMembers(context);
    return list.size() > 0 ? getValidFamilyMembers(context).get(0).getId() : 0;
  }

  /**
   * Sends a User carrying only the device instance id as its temporary id, without waiting for or
   * reporting the result.
   */
  public void updateTemporaryId(Context context) {
    User userModel = new User();
    userModel.setTemporaryId(CommonUtil.getInstanceID(context));
    updateUserInfo(context, userModel, null);
  }

  /**
   * The callback is optional throughout. A null user is rejected before any request is made.
   */
  public void updateUserInfo(final Context context, final User user, final Callback cb) {
    if (user == null) {
      if (cb != null) {
        cb.doCallback(false, null);
      }
      return;
    }
    // A stored user means a logged-in session, so the normal update endpoint is used and the local
    // copy is merged. Without one, updateUserUnLoad is called and storage is not touched.
    if (getUserModel(context) != null) {
      userRestServer.updateUser(context, user, new ICallback<Void>() {
        @Override
        public void onResponse(Void body, Response response) {
          if (response.isSuccessful()) {
            // Applied only after server success, so local fields never get ahead of the server.
            UserStorage.updateUser(context, user);
          }
          if (cb != null) {
            cb.doCallback(response.isSuccessful(), response.getMessage());
          }
        }

        @Override
        public void onFailure(Throwable t) {
          if (cb != null) {
            cb.doCallback(false, t.getMessage());
          }
        }
      });
    } else {
      // Taken after logout has cleared UserStorage, which is how logout's device-unbinding request
      // reaches the server.
      userRestServer.updateUserUnLoad(context, user, new ICallback<Void>() {
        @Override
        public void onResponse(Void body, Response response) {
          if (cb != null) {
            cb.doCallback(response.isSuccessful(), response.getMessage());
          }
        }

        @Override
        public void onFailure(Throwable t) {
          if (cb != null) {
            cb.doCallback(false, t.getMessage());
          }
        }
      });

    }
  }

  /**
   * Starts from the stored UserAppInfo, overwrites the carrier, device id, model, OS version and
   * app version with current values, and uploads it for the logged-in user.
   */
  public void updatePhoneInfo(final Context context) {
    UserAppInfo userAppInfo = UserAppInfoStorage.getUserAppInfo(context);
    userAppInfo.setCarrier(CommonUtil.getProvidersName(context));
    userAppInfo.setPhoneId(CommonUtil.getInstanceID(context));
    userAppInfo.setPhoneType(CommonUtil.getPhoneType());
    userAppInfo.setPhoneOSVersion(CommonUtil.getPhoneOSVersion());
    userAppInfo.setAppVersion(CommonUtil.getVersionName(context));
    // The result is ignored; updateUserAppInfo calls cb without checking it for null, so a no-op
    // callback must be supplied.
    Callback cb = new Callback() {
      @Override
      public void doCallback(Boolean result, Object obj) {

      }
    };
    updateUserAppInfo(context, getUserId(context), userAppInfo, cb);
  }

  /**
   * The new password is encrypted before sending, like every password in this class except in
   * changePassword. The phone, country and SMS code identify the account.
   */
  public void resetPhonePassword(final Context context, int countryCode, long phoneNumber, String password, int verifyCode, final Callback cb) {
    ResetPasswordRequest request = new ResetPasswordRequest();
    request.setCountryCode(countryCode);
    request.setPhoneNo(phoneNumber);
    request.setVerifyCode(verifyCode);
    // If encryption throws, the caller gets a localized failure message and no request is sent.
    try {
      password = PasswordUtils.encryptPassword(password);
    } catch (BelvatixException e) {
      cb.doCallback(false, context.getString(R.string.common_password_fail));
      return;
    }
    request.setPassword(password);
    if (CommonUtil.isEayAtHome(context)) {
      request.setSource(User.Source.EASY_AT_HOME.getValue());
    }
    userRestServer.resetPhonePassword(context, request, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Only the email address (plus the Easy@Home source marker) is sent; no password or code is
   * included in this request.
   */
  public void resetEmailPassword(final Context context, String email, final Callback cb) {
    ResetPasswordRequest request = new ResetPasswordRequest();
    request.setEmail(email);
    if (CommonUtil.isEayAtHome(context)) {
      request.setSource(User.Source.EASY_AT_HOME.getValue());
    }
    userRestServer.resetEmailPassword(context, request, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        cb.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Convenience overload with an empty temporary id, which the full login below leaves off the
   * request.
   */
  public void login(Context context, int countryCode, long phone, String email, String password, Callback cb) {
    login(context, countryCode, phone, email, "", password, cb);
  }

  /**
   * Email and temporary id are added only when non-empty; the phone number and country code are
   * always sent, so an email login passes 0 for both.
   */
  public void login(final Context context, int countryCode, long phone, String email, String temporaryId, String password, final Callback cb) {
    final String encrypt;
    try {
      encrypt = PasswordUtils.encryptPassword(password);
    } catch (BelvatixException e) {
      cb.doCallback(false, context.getString(R.string.common_password_fail));
      return;
    }
    // The encrypted form is both sent and later stored by saveAuthorization, so the raw password
    // is never kept.
    LoginRequest loginRequest = new LoginRequest(phone, encrypt);
    loginRequest.setCountryCode(countryCode);
    if (!TextUtils.isEmpty(email)) {
      loginRequest.setEmail(email);
    }
    if (!TextUtils.isEmpty(temporaryId)) {
      loginRequest.setTemporaryId(temporaryId);
    }
    userRestServer.login(context, loginRequest, new ICallback<User>() {
      @Override
      public void onResponse(User body, Response response) {
        if (response.isSuccessful()) {
          saveAuthorization(context, body.getId(), encrypt, cb);
        } else {
          // Any unsuccessful response is reported with the generic invalid-account text instead of
          // the server's own message.
          cb.doCallback(false, context.getString(R.string.common_Invalid_account_password));
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Logs in by the open id of a social account. The id goes into the one field that matches the
   * type, and no password is involved.
   */
  public void login(final Context context, TempUser tempUser, final Callback cb) {
    LoginRequest loginRequest = new LoginRequest();
    switch (tempUser.getType()) {
      case Weibo:
        loginRequest.setWeiboId(tempUser.getOpenId());
        break;
      case Weixin:
        loginRequest.setWeixinId(tempUser.getOpenId());
        break;
      case QQ:
        loginRequest.setQqId(tempUser.getOpenId());
        break;
    }
    userRestServer.login(context, loginRequest, new ICallback<User>() {
      @Override
      public void onResponse(User body, Response response) {
        if (response.isSuccessful()) {
          // An empty password makes saveAuthorization keep whatever encrypted password was stored
          // before.
          saveAuthorization(context, body.getId(), "", cb);
        } else {
          cb.doCallback(false, response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * All three register variants call the private register; which branch it takes depends on which
   * of phone, email and temporary id is filled.
   */
  public void registerGuest(Context context, String temporaryId, String password, Callback callback) {
    register(context, "", temporaryId, 0, password, 0, 0, callback);
  }

  public void registerEmail(Context context, String email, String password, Callback cb) {
    register(context, email, "", 0, password, 0, 0, cb);
  }

  public void registerPhone(Context context, long phone, String password, int countryCode, int verifyCode, Callback cb) {
    register(context, "", "", phone, password, countryCode, verifyCode, cb);
  }

  /**
   * The branch is chosen by checking, in order, phone > 0, then a non-empty email, and otherwise a
   * guest. For example, registerEmail passes phone 0, so the email branch runs.
   */
  private void register(final Context context, String email, String temporaryId, long phone, String password, int countryCode, int verifyCode, final Callback cb) {
    final String encrypt;
    try {
      encrypt = PasswordUtils.encryptPassword(password);
    } catch (BelvatixException e) {
      cb.doCallback(false, context.getString(R.string.common_password_fail));
      return;
    }
    User user = new User();
    if (phone > 0) {
      user.setPhoneNo(phone);
    } else {
      if (!TextUtils.isEmpty(email)) {
        user.setEmail(email);
        // email accounts get a random negative phone number
        long ph = CommonUtil.randomInt(9) * Double.valueOf(Math.pow(10,9)).longValue() + CommonUtil.randomInt(9);
        // With the two random draws at 3 and 7, ph is 3 × 1,000,000,000 + 7 = 3,000,000,007 and
        // the stored phone number is -3,000,000,007. A negative number cannot collide with a real
        // positive phone number.
        user.setPhoneNo(-ph);
      } else {
        // guest
        user.setMenstruationDays(5);//月经天数
        // Guests also get the flag that isUnsetCircleInfo tests, so the app can tell that cycle
        // data was defaulted, not entered.
        user.setMenstruationPeriod(28);//月经周期
        user.setFlag(User.Flag.UNSET_CIRCLE_INFO.getValue());
        user.setTemporaryId(temporaryId);
      }
    }
    // Country code and verify code are set on every path; email and guest registrations pass 0 for
    // both.
    user.setCountryCode(countryCode);
    user.setVerifyCode(verifyCode);
    user.setPassword(encrypt);
    user.setCreateTime(TimeUtil.getTimestamp(System.currentTimeMillis()));
    user.setRegisterTimezone(TimeZone.getDefault().getID());
    user.setNickname(context.getString(R.string.default_user_name));
    user.setPhoneId(CommonUtil.getInstanceID(context));
    // On success the new user id and encrypted password go through saveAuthorization, so a
    // registration ends logged in with user and family data loaded.
    userRestServer.createUser(context, user, new ICallback<CreateUserResult>() {
      @Override
      public void onResponse(CreateUserResult body, Response response) {
        if (response.isSuccessful()) {
          saveAuthorization(context, body.getUserId(), encrypt, cb);
        } else {
          cb.doCallback(response.isSuccessful(), response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Exchanges a provider access token for a service token and stores it in AuthorizationManager on
   * success.
   */
  public void getServiceAccessToken(final Context context, String appId, final String provider, String accessToken, final String openId, final Callback cb) {
    userRestServer.getServiceAccessToken(context, appId, accessToken, provider, openId, new ICallback<ServiceAccessToken>() {
      @Override
      public void onResponse(ServiceAccessToken body, Response response) {
        if (response.isSuccessful()) {
          AuthorizationManager.getInstance(context).setServiceAccessToken(context, body);
        }
        // Unlike most callbacks here, the second argument is the token body rather than a message,
        // for both successful and unsuccessful responses.
        cb.doCallback(response.isSuccessful(), body);
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Sends the old and new passwords exactly as given; neither goes through PasswordUtils here.
   */
  public void changePassword(final Context context, String oldPassword, final String newPassword, final Callback cb) {
    UpdatePasswordRequest request = new UpdatePasswordRequest(oldPassword, newPassword);
    userRestServer.changePassword(context, request, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        // HTTP 400 is read as a wrong old password and reported with a localized message; the
        // stored password is left unchanged.
        if (response.getCode() == 400) {
          cb.doCallback(false, context.getString(R.string.remind_old_password_incorrect));
        } else {
          if (response.isSuccessful() && !TextUtils.isEmpty(newPassword)) {
            // The stored value is updated only on success with a non-empty new password; a blank
            // one leaves the old value in place.
            AuthorizationManager.getInstance(context).setEncrypt(context, newPassword);
          }
          cb.doCallback(response.isSuccessful(), response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Fans one detail response out to several stores: user, country for LanguageManager, doctor, app
   * info and the device-user flag.
   */
  public void getUserDetailInfoFromService(final Context context, final ICallback<UserDetailInfo> cb) {
    userRestServer.getUserDetailInfo(context, new ICallback<UserDetailInfo>() {
      @Override
      public void onResponse(UserDetailInfo body, Response response) {
        if (response.isSuccessful()) {
          UserStorage.saveUser(context, body.getUser());
          LanguageManager.saveCountry(context, body.getUser().getCountry());
          DoctorStorage.saveDoctor(context,body.getDoctor());
          // App info is saved only when it carries a positive user id, so an empty object from the
          // server does not overwrite stored data.
          if (body.getUserAppInfo() != null && body.getUserAppInfo().getUserId() > 0) {
            UserAppInfoStorage.saveUserAppInfo(context, body.getUserAppInfo());
          }
          // The flag is written only while it is still false. Once an account has been marked as a
          // device user, a later response with no devices does not clear it.
          if (!DeviceUserStorage.isDeviceUser(context)) {
            if (body.getDevices() != null && !body.getDevices().isEmpty()) {
              DeviceUserStorage.saveIsDeviceUser(context, true);
            }else {
              DeviceUserStorage.saveIsDeviceUser(context, false);
            }
          }
        }
        cb.onResponse(body, response);
      }

      @Override
      public void onFailure(Throwable t) {
        cb.onFailure(t);
      }
    });
  }

  /**
   * Tells the server which of the three social links to remove for the current user id.
   */
  public void deleteSocialAccount(Context context, boolean deleteWeixin, boolean deleteWeibo, boolean deleteQq, final Callback callback){
    userRestServer.deleteSocialAccount(context, getUserId(context), deleteWeixin, deleteWeibo, deleteQq, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        // The second argument is the whole Response here but the exception message on failure, so
        // callers must handle both types.
        callback.doCallback(response.isSuccessful(), response);
      }

      @Override
      public void onFailure(Throwable t) {
        callback.doCallback(false, t.getMessage());
      }
    });
  }

  /**
   * Removes the member from local storage only; no server request is made.
   */
  public void deleteFamilyMember(Context context, int familyId) {
    UserStorage.deleteFamily(context, familyId);
  }

  /**
   * Pass-through: the raw ServerResponse reaches the caller without any local storage changes.
   */
  public void checkAccountIsBindThird(Context context, int country, long phone, String email,boolean isWeixin,boolean isWeiBo,boolean isQQ, final ICallback<ServerResponse> callback){
    userRestServer.checkAccountIsBindThird(context, country, phone, email, isWeixin, isWeiBo, isQQ, callback);
  }

  /**
   * Completes every login, registration and guest binding. It stores the identity, then chains two
   * downloads: detail info, then the family list. The caller's callback fires once, at the end of
   * the chain or at the first failure.
   */
  private void saveAuthorization(final Context context, final int userId, final String password, final Callback cb) {
    // Stored before the detail request, so getUserId and the later calls see the new account.
    AuthorizationManager.getInstance(context).setUserId(context, userId);
    if (!TextUtils.isEmpty(password)) {
      AuthorizationManager.getInstance(context).setEncrypt(context, password);
    }
    // getUserDetailInfoFromService saves the user before this callback runs; the family fetch
    // follows only if that succeeded.
    getUserDetailInfoFromService(context, new ICallback<UserDetailInfo>() {
      @Override
      public void onResponse(UserDetailInfo body, Response response) {
        if (response.isSuccessful()) {
          getFamilyMembersFromServer(context, cb);
        } else {
          if (cb != null) {
            cb.doCallback(false, response.getMessage());
          }
        }
      }

      @Override
      public void onFailure(Throwable t) {
        if (cb != null) {
          cb.doCallback(false, t.getMessage());
        }
      }
    });
  }

  /**
   * Saves each returned member one by one, and only on success; the callback result is the success
   * of this request.
   */
  private void getFamilyMembersFromServer(final Context context, final Callback cb) {
    userRestServer.getFamilyMemberList(context, new ICallback<List<FamilyMember>>() {
      @Override
      public void onResponse(List<FamilyMember> body, Response response) {
        if (response.isSuccessful()) {
          for (FamilyMember familyMember : body) {
            UserStorage.saveFamilyMember(context, familyMember);
          }
        }
        if (cb != null) {
          cb.doCallback(response.isSuccessful(), response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable t) {
        if (cb != null) {
          cb.doCallback(false, t.getMessage());
        }
      }
    });
  }

  /**
   * True only when a user is cached and its country equals China's two-letter ISO code.
   */
  public boolean isInChina(Context context) {
    User userModel = getUserModel(context);
    return userModel != null && Country.CN.getTwoDigitIso().equals(userModel.getCountry());
  }

  /**
   * Tests a single bit: flag & mask equals mask only when every bit of UNSET_CIRCLE_INFO is set,
   * regardless of other bits. Returns false when no user is cached.
   */
  public boolean isUnsetCircleInfo(Context context) {
    User userModel = getUserModel(context);
    boolean unset = false;
    if (userModel != null) {
      Integer flag = userModel.getFlag();
      if ((flag & User.Flag.UNSET_CIRCLE_INFO.getValue()) == User.Flag.UNSET_CIRCLE_INFO.getValue()) {
        unset = true;
      }
    }
    return unset;
  }

  /**
   * A guest has no positive phone number, no email and a non-empty temporary id. Email accounts
   * also have negative phone numbers, but they fail the email test.
   */
  public boolean isGuest(Context context){
    User userModel = getUserModel(context);
    return userModel != null && userModel.getPhoneNo()<=0 && TextUtils.isEmpty(userModel.getEmail()) && !TextUtils.isEmpty(userModel.getTemporaryId());
  }

  /**
   * Clears the session and local data, then asks the server to detach this device from the
   * account.
   */
  public void logout(Context context) {
    // The phone number is read before UserStorage is cleared, because the unbind request below
    // still needs it.
    long phoneNo = getUserModel(context).getPhoneNo();
    // Runs before the update request, so updateUserInfo finds no stored user and takes the
    // updateUserUnLoad branch.
    AuthorizationManager.getInstance(context).clear(context);
    UserStorage.clearUser(context);
    DoctorStorage.clearDoctor(context);
    UserAppInfoStorage.clearUserAppInfo(context);
    // unbind this device from the account on the server
    User tempUser = new User();
    // A single space as phone id, sent together with the phone number, replaces the device id
    // stored for that account on the server.
    tempUser.setPhoneId(" ");
    tempUser.setPhoneNo(phoneNo);
    UserBusinessManager.getInstance().updateUserInfo(context,tempUser,null);
  }

  /**
   * Turns the current temporary account into a real one. The request's password is replaced in
   * place with its encrypted form before sending.
   */
  public void bindTemporaryUser(final Context context, final TemporaryUserBindRequest request, final Callback callback) {
    try {
      request.setPassword(PasswordUtils.encryptPassword(request.getPassword()));
    } catch (BelvatixException e) {
      ToastManager.showToastShort(context, R.string.common_password_fail);
      // When encryption fails, a toast is shown and the method returns without calling the
      // callback.
      return;
    }
    final int userId = getUserId(context);
    userRestServer.bindTemporaryUser(context, userId, request, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        if (response.isSuccessful()) {
          // request.getPassword() now holds the encrypted value, so the stored credential matches
          // what login would store.
          saveAuthorization(context, userId, request.getPassword(), callback);
        } else if (callback != null) {
          callback.doCallback(false, response);
        }
      }

      @Override
      public void onFailure(Throwable t) {
        if (callback != null) {
          callback.doCallback(false, t.getMessage());
        }
      }
    });
  }

  /**
   * Deletes the account with the given id on the server and reports success with the server
   * message.
   */
  public void deleteAccount(Context context, int userId, final Callback callback) {
    userRestServer.deleteAccount(context, userId, true, new ICallback<Void>() {
      @Override
      public void onResponse(Void body, Response response) {
        callback.doCallback(response.isSuccessful(), response.getMessage());
      }

      @Override
      public void onFailure(Throwable t) {
        callback.doCallback(false, t.getMessage());
      }
    });
  }
  
  /**
   * Requests upload credentials for a log of the given type.
   */
  public void getUploadLogToken(Context context, int userId, LogType type, final Callback cb) {
    userRestServer.getUploadLogToken(context, userId, type, new ICallback<UserLogUploadInfo>(){
      @Override
      public void onResponse(UserLogUploadInfo body, Response response) {
        if (response.isSuccessful()){
          // The UserLogUploadInfo body is passed only on success; every other outcome passes null,
          // with no message.
          cb.doCallback(true, body);
        }else {
          cb.doCallback(false, null);
        }
      }

      @Override
      public void onFailure(Throwable t) {
        cb.doCallback(false, null);
      }
    });
  }

}
