/*
 * Builds REST calls for the thermometer app's backend, sends them through RestServerRequest (or
 * the IRestServer implementation for password login and log-token requests), and turns responses
 * into Callback results, often localized hint strings. Each URL starts from RestServerAPI.HOST.
 * Authentication depends on serviceAccessToken: when it is set, the token is added to the query
 * and a generic header is used; when it is null, a signing header is built from the HTTP method,
 * the user id, the URL before the token is added, and the user's stored password. Temperature and
 * body-status uploads use boolean flags so that only one upload of each kind runs at a time, and
 * they delete the matching local record after a successful upload. Registration and SMS flows
 * first check whether the user exists with a HEAD request, then send the real request. Login and
 * registration responses are parsed into a UserModel by loginSuc and createUserModel.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.belvatix.android.thermometer.res.local.impl.BodyStatusImpl;
import cn.belvatix.android.thermometer.res.local.impl.ReminderImpl;
import cn.belvatix.android.thermometer.res.local.BodyStatusProvider;
import cn.belvatix.android.thermometer.res.local.ReminderManager;
import cn.belvatix.android.thermometer.res.StringRes;
import cn.belvatix.android.thermometer.res.FirmwareManager;
import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.model.PeriodInfoModel;
import cn.belvatix.android.thermometer.model.PeriodMetaInfo;
import cn.belvatix.android.thermometer.model.TempUser;
import cn.belvatix.android.thermometer.model.TipModel;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.model.dao.PeriodInfoModelDao;
import cn.belvatix.android.thermometer.network.impl.RestServerImpl;
import cn.belvatix.android.thermometer.network.volley.RestServerAPI;
import cn.belvatix.android.thermometer.network.volley.RestServerRequest;
import cn.belvatix.be.auth.PasswordUtils;
import cn.belvatix.be.exception.BelvatixException;
import cn.belvatix.be.model.AppPackageInfo;
import cn.belvatix.be.model.DeviceDebugInfo;
import cn.belvatix.be.model.DeviceInfo;
import cn.belvatix.be.model.EmailSendRequest;
import cn.belvatix.be.model.EmailVerifyRequest;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.Language;
import cn.belvatix.be.model.LogType;
import cn.belvatix.be.model.LoginRequest;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.ResetPasswordRequest;
import cn.belvatix.be.model.ServiceAccessToken;
import cn.belvatix.be.model.SmsVerifyInfo;
import cn.belvatix.be.model.StatisticsInfo;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.Temperature;
import cn.belvatix.be.model.TemperatureType;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.UpdatePasswordRequest;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.android.volley.Request.Method;
import com.basic.thread.BelvatixHandler;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.HttpCallback;
import com.basic.util.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RestServerManager {
	/**
	 * Created lazily by getInstance and set back to null by destroy, so the next getInstance
	 * builds fresh helpers and starts with no service access token.
	 */
	private static RestServerManager mInstance;

	public static RestServerManager getInstance() {
		if (mInstance == null) {
			mInstance = new RestServerManager();
		}
		return mInstance;
	}

	/**
	 * Sends most HTTP requests in this class; the password login and the upload-log-token request
	 * go through restServer instead.
	 */
	final RestServerRequest restServerRequest;
	/**
	 * Local store of pending temperature and body-status records: successful uploads delete
	 * entries from it, and a fetched temperature report is written into it.
	 */
	final BodyStatusProvider bodyStatus;
	final ReminderManager reminder;
	private final IRestServer restServer;

	private RestServerManager() {
		restServerRequest = new RestServerRequest();
		bodyStatus = new BodyStatusImpl();
		reminder = new ReminderImpl();
		restServer = new RestServerImpl();
	}

	/**
	 * Shared Gson used both to serialize request bodies and to parse responses; requestSendEmail
	 * and putJournal use GsonUtil.customGson instead.
	 */
	final Gson getGson() {
		return GsonUtil.getGson();
	}

	/**
	 * Null means every request is signed per user; non-null switches getHeader and getNewUrl to
	 * token mode. getToken sets it on success and destroy clears it.
	 */
	ServiceAccessToken serviceAccessToken;

	public ServiceAccessToken getServiceAccessToken() {
		return serviceAccessToken;
	}

	public void setServiceAccessToken(ServiceAccessToken serviceAccessToken) {
		this.serviceAccessToken = serviceAccessToken;
	}

	/**
	 * The context argument is not used. Clearing mInstance does not reset an object that callers
	 * still hold, apart from the token cleared here.
	 */
	public void destroy(Context context) {
		serviceAccessToken = null;
		mInstance = null;
	}

	/**
	 * The language code is sent in the firmware, app-package, task and tip queries: the Chinese
	 * code when CommonUtil reports a Chinese locale, otherwise the English code.
	 */
	public int getLanguage() {
		return CommonUtil.isChinese() ? Language.CHINESE.getLanguage() : Language.ENGLISH.getLanguage();
	}

	/**
	 * Callers pass the raw URL, without the token, so the signature covers the path the server
	 * sees before the token is added. In signing mode the user must be non-null, or getUserId
	 * throws.
	 */
	private Map<String, String> getHeader(String method, UserModel user, String urlStr) {
		return serviceAccessToken != null ?
				restServerRequest.getHeader() : restServerRequest.getHeader(method, user.getUserId(), urlStr, user.getPassword());
	}

	/**
	 * Chooses "?" or "&" depending on whether the URL already has a query. For example, "/user/5"
	 * becomes "/user/5?service_access_token=T", while "/firmware/1?firmware_type=2" gets
	 * "&service_access_token=T" added. With no token the URL is returned unchanged.
	 */
	private String getNewUrl(String urlStr) {
		if (serviceAccessToken != null) {
			if (urlStr.indexOf("?") > 0) {
				urlStr += "&service_access_token=" + serviceAccessToken.getToken();
			} else {
				urlStr += "?service_access_token=" + serviceAccessToken.getToken();
			}
		}
		return urlStr;
	}

	/********************
	 * User (注册，登录，显示OpenID修改密码，删除)
	 ************************/
	public void doesUserExist(final Context context, TempUser tempUser, final Callback callback) {
		// Looks the user up by the provider's open id on /user/0. The switch has no default, so
		// any other type leaves url as the bare HOST.
		String url = RestServerAPI.HOST;
		switch (tempUser.getType()) {
			case Weibo:
				url += String.format("/user/0?%s", "weibo_id=" + tempUser.getOpenId());
				break;
			case Weixin:
				url += String.format("/user/0?%s", "weixin_id=" + tempUser.getOpenId());
				break;
			case QQ:
				url += String.format("/user/0?%s", "qq_id=" + tempUser.getOpenId());
				break;
		}
		// The result is inverted: a successful HEAD means the account exists and is reported as
		// false with user_exist. Any failure, including a network error, is reported as true with
		// user_unexist, so true here means "free to register".
		restServerRequest.jsonRequestAdd(context, Method.HEAD, url, new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String responseString) {
				if (success) {
					callback.doCallback(false, context.getString(StringRes.user_exist));
				} else {
					callback.doCallback(true, context.getString(StringRes.user_unexist));
				}
			}
		});
	}

	/**
	 * Phone-number form of the same existence check, used by both SMS flows below; it uses the
	 * same inverted success meaning.
	 */
	private void doesUserExist(final Context context, long phoneNo, final Callback callback) {
		restServerRequest.jsonRequestAdd(context, Method.HEAD, RestServerAPI.HOST +
				String.format("/user/0?phone_no=%d", phoneNo), new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String responseString) {
				if (success) {
					callback.doCallback(false, context.getString(StringRes.user_exist));
				} else {
					callback.doCallback(true, context.getString(StringRes.user_unexist));
				}
			}
		});
	}

	/**
	 * Uri.encode escapes characters such as '@' and '+', so the address arrives intact in the
	 * query string.
	 */
	public void doesUserExist(final Context context, String email, final Callback callback) {
		restServerRequest.jsonRequestAdd(context, Method.HEAD, RestServerAPI.HOST +
				String.format("/user/0?email=%s", Uri.encode(email)), new RestServerRequest.Callback<String>() {

			@Override
			public void callback(boolean success, String responseString) {
				if (success) {
					callback.doCallback(false, context.getString(StringRes.user_exist));
				} else {
					callback.doCallback(true, context.getString(StringRes.user_unexist));
				}
			}
		});
	}

	/**
	 * Registration path: the SMS code is only requested when the existence check reports the
	 * number as unregistered (success true). Otherwise the caller gets mobile_phone_is_registered
	 * and no SMS request is made.
	 */
	public void sendVerifyCode(final Context context, final long phoneNo, final Callback callback) {
		doesUserExist(context, phoneNo, new Callback() {
			@Override
			public void doCallback(boolean success, Object data) {
				if (success) {
					restServerRequest.jsonRequestAdd(context, Method.POST, RestServerAPI.HOST +
							String.format(RestServerAPI.sendSmsVerifyCode, phoneNo), new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String data) {
							if (success) {
								callback.doCallback(true, context.getString(StringRes.verify_mobile_phone_hint));
							} else {
								String errorMsg = null;
								// Reads error.message from the response JSON. If the body is null,
								// not an object, or lacks either field, the exception is swallowed
								// and the caller receives null as the message.
								try {
									errorMsg = ((JsonObject) new JsonParser().parse(data)).get("error").getAsJsonObject()
											.get("message").getAsString();
								} catch (Exception e) {
									// the response carries no error message
								}
								callback.doCallback(false, errorMsg);
							}
						}
					});
				} else {
					callback.doCallback(false, context.getString(StringRes.mobile_phone_is_registered));
				}
			}
		});
	}

	/**
	 * Forgot-password path, the reverse of sendVerifyCode: the SMS is sent only when the check
	 * reports the number as already registered (success false).
	 */
	public void sendVerifyCodeForgetPassword(final Context context, final long phoneNo, final Callback callback) {
		doesUserExist(context, phoneNo, new Callback() {
			@Override
			public void doCallback(boolean success, Object data) {
				if (!success) {
					restServerRequest.jsonRequestAdd(context, Method.POST, RestServerAPI.HOST +
							String.format(RestServerAPI.sendSmsVerifyCode, phoneNo), new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String data) {
							if (success) {
								callback.doCallback(true, context.getString(StringRes.verify_mobile_phone_hint));
							} else {
								String errorMsg = null;
								try {
									errorMsg = ((JsonObject) new JsonParser().parse(data)).get("error").getAsJsonObject()
											.get("message").getAsString();
								} catch (Exception e) {
									// the response carries no error message
								}
								callback.doCallback(false, errorMsg);
							}
						}
					});
				} else {
					callback.doCallback(false, context.getString(StringRes.mobile_phone_not_registered));
				}
			}
		});
	}

	/**
	 * Only the success flag is passed on; the data is always null, whatever the server returns.
	 */
	public void checkVerifyCode(final Context context, final long phoneNo, final int verifyCode, final Callback callback) {
		SmsVerifyInfo smsVerifyInfo = new SmsVerifyInfo();
		smsVerifyInfo.setVerifyCode(verifyCode);

		restServerRequest.jsonRequestAdd(context, Method.PUT, RestServerAPI.HOST +
						String.format("/sms_verify_code/%d", phoneNo),
				getGson().toJson(smsVerifyInfo), new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String data) {
				callback.doCallback(success, null);
			}
		});
	}

	/**
	 * PUT with only the email in the body; the result is mapped to the valid_email or
	 * invalid_email_hint strings.
	 */
	public void validateEmail(final Context context, String email, final Callback callback) {
		EmailVerifyRequest emailVerify = new EmailVerifyRequest();
		emailVerify.setEmail(email);

		restServerRequest.jsonRequestAdd(context, Method.PUT, RestServerAPI.HOST +
				"/email", getGson().toJson(emailVerify), new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String data) {
				if (success) {
					callback.doCallback(true, context.getString(StringRes.valid_email));
				} else {
					callback.doCallback(false, context.getString(StringRes.invalid_email_hint));
				}
			}
		});
	}

	/**
	 * Unlike validateEmail, this passes the raw response body to the caller unchanged, on both
	 * success and failure.
	 */
	public void validateEmailState(final Context context, String email, final Callback callback) {
		restServerRequest.jsonRequestAdd(context, Method.GET, RestServerAPI.HOST +
				"/email?email=" + Uri.encode(email), new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String data) {
				callback.doCallback(success, data);
			}
		});
	}

	/**
	 * Sends only the email; the caller gets a localized sent or failed hint, never the server
	 * body.
	 */
	public void resetPasswordEn(final Context context, String email, final Callback callback) {
		ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
		resetPasswordRequest.setEmail(email);

		restServerRequest.jsonRequestAdd(context, Method.PUT, RestServerAPI.HOST +
				"/password", getGson().toJson(resetPasswordRequest), new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String data) {
				if (success) {
					callback.doCallback(true, context.getString(StringRes.reset_password_email_sent_hint));
				} else {
					callback.doCallback(false, context.getString(StringRes.reset_password_failed));
				}
			}
		});
	}

	/**
	 * Phone login passes an empty email, so the request carries no email field.
	 */
	public void login(final Context context, long phoneNo, String password, final Callback callback) {
		login(context, phoneNo, "", password, callback);
	}

	/**
	 * Email login passes phoneNo 0, and the email becomes the identifier in the request.
	 */
	public void login(final Context context, String email, String password, final Callback callback) {
		login(context, 0, email, password, callback);
	}

	/**
	 * The password is encrypted locally before anything is sent. If encryption throws, the caller
	 * gets login_password_error and no request is made. On success the callback data is a Boolean
	 * telling whether the returned user has an avatar. Every failure collapses into the single
	 * phone-or-password error string.
	 */
	public void login(final Context context, long phoneNo, final String email, String password, final Callback callback) {
		String encryptPassword = "";
		try {
			encryptPassword = PasswordUtils.encryptPassword(password);
		} catch (BelvatixException e) {
			callback.doCallback(false, context.getString(StringRes.login_password_error));
			return;
		}
		LoginRequest loginRequest = new LoginRequest(phoneNo, encryptPassword);
		if(!TextUtils.isEmpty(email)) {
			loginRequest.setEmail(email);
		}

		restServer.login(context, loginRequest, new Callback() {
			@Override
			public void doCallback(boolean success, Object object) {
				if (success) {
					// Passing an empty password means loginSuc keeps whatever password field the
					// response JSON produced.
					UserModel user = loginSuc((String) object, "");
					callback.doCallback(true, !TextUtils.isEmpty(user.getAvatar()));
				} else {
					callback.doCallback(false, context.getString(StringRes.login_phoneNo_password_error));
				}
			}
		});
	}

	/**
	 * Third-party login carries only the id matching tempUser's type. If getToken has stored a
	 * token beforehand, the URL carries it and the generic header is used. Otherwise the signature
	 * is built from a fresh UserModel with default id and password.
	 */
	public void login(final Context context, final TempUser tempUser, final Callback callback) {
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
		String urlStr = RestServerAPI.HOST + "/login";
		restServerRequest.jsonRequestAdd(context, Method.POST, getNewUrl(urlStr), getHeader("POST", new UserModel(), urlStr),
				getGson().toJson(loginRequest), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String object) {
						if (success) {
							UserModel user = loginSuc(object, "");
							callback.doCallback(true, !TextUtils.isEmpty(user.getAvatar()));
						} else {
							// On failure the raw response body is passed on, unlike the password
							// login, which gives a fixed string.
							callback.doCallback(false, object);
						}
					}
				});
	}

	/**
	 * The password is overwritten only when non-empty. login passes "" and register passes the
	 * encrypted password, so after registration the model holds the encrypted value.
	 */
	final UserModel loginSuc(String result, String password) {
		UserModel user = createUserModel(result);
		if (!TextUtils.isEmpty(password)) {
			user.setPassword(password);
		}
		return user;
	}

	/**
	 * Parses the same JSON twice: once as User to read its id, and once as UserModel. The User id
	 * is then copied into userId, which getHeader and the URL builders read.
	 */
	final UserModel createUserModel(String result) {
		User user = getGson().fromJson(result, User.class);
		UserModel userModel = getGson().fromJson(result, UserModel.class);
		userModel.setUserId(user.getId());
		return userModel;
	}

	/**
	 * Email registration: phoneNo 0 routes into the email branch, with verify code 0 and no
	 * invitation code.
	 */
	public void register(final Context context, String email, String password, final TempUser tempUser, final Callback callback) {
		register(context, email, 0, password, 0, tempUser, "", callback);
	}

	/**
	 * Phone registration with an empty email; the invitation code and SMS code are passed through.
	 */
	public void register(final Context context, long phoneNo, String password, int verifyCode, final TempUser tempUser,
			String invitationCode, final Callback callback) {
		register(context, "", phoneNo, password, verifyCode, tempUser, invitationCode, callback);
	}
	
	public void register(final Context context, final String email, final long phoneNo, String password, int verifyCode, final TempUser tempUser,
			final String invitationCode, final Callback callback) {
		String encryptPassword;
		try {
			encryptPassword = PasswordUtils.encryptPassword(password);
		} catch (BelvatixException e) {
			callback.doCallback(false, context.getString(StringRes.login_password_error));
			return;
		}
		final String result = encryptPassword;
		final User user = new User();
		if (phoneNo > 0) {
			user.setPhoneNo(phoneNo);
		} else {
			//邮箱
			user.setEmail(email);
			long emailUserId = -(CommonUtil.randomInt(9) * (long)Math.pow(10, 9) + CommonUtil.randomInt(9));
			user.setPhoneNo(emailUserId);
		}

		// An invitation code makes the new user a RECEIVER and stores the code on it.
		if (!TextUtils.isEmpty(invitationCode)) {
			user.setReceiverCode(invitationCode);
			user.setRole(User.Role.RECEIVER.getValue());
		}
		user.setVerifyCode(verifyCode);
		user.setPassword(result);
		user.setCreateTime(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
		// The creation time is the current moment, and the registration timezone is derived from
		// the device default zone.
		user.setRegisterTimezone(TimeUtil.getTimeZoneIdFromGMT(TimeZone.getDefault()));
		// A third-party temp user copies its own fields into the new user. Otherwise a localized
		// default nickname is used.
		if (tempUser !=null) {
			tempUser.getUser(user);
		} else {
			user.setNickname(context.getString(StringRes.default_user_name));
		}

		restServerRequest.jsonRequestAdd(context, Method.POST, RestServerAPI.HOST + "/user", getGson().toJson(user),
						new RestServerRequest.Callback<String>() {
							@Override
							public void callback(boolean success, String response) {
								if (success) {
									// Success passes a UserModel whose password is the encrypted
									// form, not the text the user typed.
									callback.doCallback(true, loginSuc(response, result));
								} else {
									callback.doCallback(false, response);
								}
							}
						});
	}

	/**
	 * A null user fails at once with null data and makes no request. A successful but empty
	 * response reports success with a null UserModel.
	 */
	public void getUser(final Context context, final UserModel _user, final Callback callback) {
		if (_user == null) {
			callback.doCallback(false, null);
			return;
		}
		String urlStr = RestServerAPI.HOST + String.format("/user/%d", _user.getUserId());

		restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr), getHeader("GET", _user, urlStr),
				new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String response) {
				if (success) {
					UserModel user = !TextUtils.isEmpty(response) ? createUserModel(response) : null;
					callback.doCallback(true, user);
				} else {
					callback.doCallback(false, response);
				}
			}
		});

	}

	/**
	 * The URL is built before any mutation, so it holds the real id. Both branches set the
	 * caller's User id to 0 before serializing, so the body never carries the id. If there is no
	 * password and the id is 0 or less, nothing is sent and the callback never runs.
	 */
	public void updateUser(final Context context, User user, final UserModel _user, final Callback callback) {
		String urlStr = RestServerAPI.HOST + String.format("/user/%d", user.getId());
		if (!TextUtils.isEmpty(user.getPassword())) {
			user.setId(0);
			// Built after the id was zeroed, so the path is always /user/0?phone_no=N. This
			// request gets no getNewUrl token and no getHeader header.
			String phoneUrlStr = RestServerAPI.HOST + String.format("/user/%d?phone_no=%d", user.getId(), user.getPhoneNo());
			restServerRequest.jsonRequestAdd(context, Method.PUT, phoneUrlStr,
			getGson().toJson(user), new RestServerRequest.Callback<String>() {
				@Override
				public void callback(boolean success, String response) {
					callback.doCallback(success, null);
				}
			});
		} else if (user.getId() > 0) {
				user.setId(0);
				// Uses the id-bearing urlStr from above with a signed or token request.
				restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", _user, urlStr), getGson().toJson(user), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, null);
					}
				});
			}
	}

	/**
	 * Only one provider flag is added, checked in this order: QQ, then Weibo, then Weixin. Each
	 * branch leaves a trailing "&" or "?", which the substring below removes.
	 */
	public void deleteUser(Context context, User user, UserModel _user, final Callback callback) {
		String urlStr = RestServerAPI.HOST;
		if (!TextUtils.isEmpty(user.getQqId())) {
			urlStr += String.format("/user/%d?%s", user.getId(), "qq=true&");
		} else if (!TextUtils.isEmpty(user.getWeiboId())) {
			urlStr += String.format("/user/%d?%s", user.getId(), "weibo=true&");
		} else if (!TextUtils.isEmpty(user.getWeixinId())) {
			urlStr += String.format("/user/%d?%s", user.getId(), "weixin=true&");
		} else {
			urlStr += String.format("/user/%d?", user.getId());
		}
		// Removes that last character. For example, "/user/5?qq=true&" becomes "/user/5?qq=true",
		// and "/user/5?" becomes "/user/5". getNewUrl then adds the token with the correct
		// separator.
		urlStr = urlStr.substring(0, urlStr.length() - 1);

		restServerRequest.jsonRequestAdd(context, Method.DELETE, getNewUrl(urlStr),
				getHeader("DELETE", _user, urlStr), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, null);
					}
				});
	}

	
	/**
	 * A null user sends nothing and never invokes the callback. The path has no /user prefix.
	 */
	public void avatarUploadInfo(final Context context, UserModel user, final Callback callback) {
		if (user != null) {
			String urlStr = RestServerAPI.HOST +
					String.format("/%d/avatar_upload_info", user.getUserId());
			restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
					getHeader("GET", user, urlStr), new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String response) {
							callback.doCallback(success, response);
						}
					});
		}
	}

	/**
	 * The avatar endpoint returns the URL as a JSON string literal. Removing every double quote
	 * leaves the bare URL, which getAvatar then downloads. A null user never invokes the callback.
	 */
	public void getAvatarAddress(final Context context, UserModel user, final Callback callback) {
		if (user != null) {
			String urlStr = RestServerAPI.HOST +
					String.format("/user/%d/avatar", user.getUserId());
			restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
					getHeader("GET", user, urlStr), new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String response) {
							if (success) {
								getAvatar(context, (response.replaceAll("\"", "")), callback);
							} else {
								callback.doCallback(false, null);
							}
						}
					});
		}
	}

	/**
	 * The downloaded bitmap goes through Bitmap.createBitmap before it is handed back. A null
	 * result becomes null data, with the request's success flag kept.
	 */
	final void getAvatar(final Context context, final String avatarUrl, final Callback callback) {
		Logger.i("七牛头像地址：" + avatarUrl);
		restServerRequest.imageRequestAdd(context, avatarUrl, new Callback()
		{
			@Override
			public void doCallback(boolean success, Object bitmapObj) {
				callback.doCallback(success, bitmapObj != null ? Bitmap.createBitmap((Bitmap)bitmapObj) : null);
			}
		});
	}

	/**************************
	 * 上传体温，获取体温
	 ********************************/
	boolean isUploadingTemperature;

	/**
	 * While an upload is in flight, or when the user is null, the call returns without invoking
	 * the callback. The flag is cleared in the response handler before the caller is notified. The
	 * path carries the user id, the self member id, the reading's timestamp and the
	 * basal-body-temperature type.
	 */
	public void uploadTemperature(final Context context, final Temperature temperature, UserModel user, final Callback callback) {
		if (user != null && !isUploadingTemperature) {
			isUploadingTemperature = true;
			String urlStr = RestServerAPI.HOST + String.format("/temperature/%d/%d/%d?type=%d", user.getUserId(),
					user.getSelfMemberId(), temperature.getTimestamp(), TemperatureType.BASAL_BODY_TEMPERATURE.getType());
			// This exact JSON string is also the key for deleting the local record on success, so
			// it must serialize the same way the record was stored.
			final String temperatureStr = getGson().toJson(temperature);
			restServerRequest.jsonRequestAdd(context, Method.POST, getNewUrl(urlStr),
					getHeader("POST", user, urlStr), temperatureStr, new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String data) {
							isUploadingTemperature = false;
							callback.doCallback(success, null);
							// On success, the local record whose JSON matches the uploaded one is
							// deleted.
							if (success) {
								bodyStatus.deleteTemperatureRecord(context, temperatureStr);
							}
						}
					});
		}

	}

	/**
	 * The last path segment is the span in seconds, 86400 per day; for example, days = 7 gives
	 * 604800. On success the report is written locally before the caller sees it. A null user does
	 * nothing.
	 */
	public void getTemperatureReport(final Context context, int timestamp, int days, UserModel user, final Callback callback) {
		if (user != null) {
			String urlStr = RestServerAPI.HOST + String.format("/temperature/%d/%d/%d/report/%d", user.getUserId(),
					user.getSelfMemberId(), timestamp, 86400 * days);
			restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
					getHeader("GET", user, urlStr), null, new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String data) {
							if (success) {
								bodyStatus.createTemperatureRecord(context, data);
							}
							callback.doCallback(success, data);
						}
					});
		}

	}

	/*************************
	 * 第三方获得token
	 *******************************/

	public void getToken(final Context context, String appId, String providerStr, String accessToken, String openId, final Callback callback) {
		// The four values go into the query as given. On success the parsed token is stored, which
		// switches all later signed calls into token mode; the callback data is always null. A
		// failure leaves any earlier token in place.
		String urlStr = RestServerAPI.HOST +
				String.format("/oauth2/service_access_token?app_id=%s&access_token=%s&provider=%s&open_id=%s",
						appId, accessToken, providerStr, openId);
		restServerRequest.jsonRequestAdd(context, Method.GET, urlStr, new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String response) {
				if (success) {
					serviceAccessToken = getGson().fromJson(response, ServiceAccessToken.class);
				}
				callback.doCallback(success, null);
			}
		});
	}

	public void getFirmwareInfo(Context context, UserModel user, final HttpCallback callback) {
		// The firmware type from FirmwareManager and the UI language choose which firmware entry
		// the server returns. The HttpCallback is handed straight to the request, with no
		// translation here.
		FirmwareInfo.FirmwareType firmwareType = FirmwareManager.getInstance().getFirmwareType(context);
		String urlStr = RestServerAPI.HOST + String.format("/firmware/1?firmware_type=%d&language=%d", firmwareType.getType(), getLanguage());
		restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
				getHeader("GET", user, urlStr), null, callback);

	}

	public void uploadDeviceInfo(final Context context, final UserModel user, DeviceInfo device, final Callback callback) {
		String urlStr = RestServerAPI.HOST + "/device";
		// The device is sent as a JSON body with a PUT to /device; the caller gets only the
		// success flag.
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), getGson().toJson(device), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, null);
					}
				});
	}

	public void putDeviceDebugInfo(final Context context, final UserModel user, String deviceIdentify, DeviceDebugInfo deviceDebug, final Callback callback) {
		// deviceIdentify is inserted into the path as given.
		String urlStr = RestServerAPI.HOST + String.format("/device/%s/debug", deviceIdentify);
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), getGson().toJson(deviceDebug), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, null);
					}
				});
	}

	/**
	 * Both passwords are sent as passed in, with no PasswordUtils step, while the signing header
	 * uses the password stored on user.
	 */
	public void changePassword(final Context context, String oldPassword, final String newPassword, final UserModel user, final Callback callback) {
		String urlStr = RestServerAPI.HOST + String.format("/user/%d/password", user.getUserId());
		UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(oldPassword, newPassword);

		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), getGson().toJson(updatePasswordRequest), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, response);
					}
				});
	}

	/********************
	 * 上传症状
	 ****************************/
	boolean isUploadingBodyStatus;

	/**
	 * Same single-flight guard as uploadTemperature: a second call made before the response
	 * arrives is dropped without a callback. The user is not null-checked here.
	 */
	public void updateBodyStatus(final Context context, final UserModel user, final BodyStatus bodyStatus, final Callback callback) {
		if (!isUploadingBodyStatus) {
			isUploadingBodyStatus = true;
			String urlStr = RestServerAPI.HOST + String.format("/body_status/%d/%d", user.getUserId(), user.getSelfMemberId());
			final String bodyStatusJson = getGson().toJson(bodyStatus);
			restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
					getHeader("PUT", user, urlStr), bodyStatusJson, new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String response) {
							isUploadingBodyStatus = false;
							callback.doCallback(success, null);
							if (success) {
								// The outer-class qualifier is needed because the bodyStatus
								// parameter shadows the provider field. Deletion matches the
								// record by the exact JSON that was sent.
								RestServerManager.this.bodyStatus.deletePhysicalStatusRecord(context, bodyStatusJson);
							}
						}
					});
		}

	}

	public void getAllBodyStatusForReport(final Context context, UserModel user, int startTime, int days, final boolean isShared, final Callback callback) {
		// The path carries the start time and the span in seconds (86400 × days). The JSONArray
		// response is passed through unchanged.
		String urlStr = RestServerAPI.HOST + String.format("/body_status/%d/%d/report/%d/%d", user.getUserId(),
				user.getSelfMemberId(), startTime, 86400 * days);
		restServerRequest.jsonArrayRequestAdd(context, getNewUrl(urlStr),
				getHeader("GET", user, urlStr), new RestServerRequest.Callback<JSONArray>() {
					@Override
					public void callback(boolean success, JSONArray data) {
						callback.doCallback(success, data);
					}
				});
	}

	/**************************
	 * 获取生理期判断预测
	 *****************************/
	public void getAllPeriodInfo(final Context context, final UserModel user, boolean requireStatuses, final BelvatixHandler callback) {
		// The handler is stored even when a request is already running and this call sends
		// nothing, so the most recent caller's handler replaces the earlier one. rebuild=1 is sent
		// when requireStatuses is true, otherwise 0.
		this.buildPeriodInfoHandler = callback;
		if (!isBuildingPeriodInfo) {
			isBuildingPeriodInfo = true;
			String urlStr = RestServerAPI.HOST +
					String.format("/period_info/%d/%d", user.getUserId(), user.getSelfMemberId())
					+ "?rebuild=" + (requireStatuses ? 1 : 0);
			restServerRequest.jsonArrayRequestAdd(context, getNewUrl(urlStr),
					getHeader("GET", user, urlStr), new RestServerRequest.Callback<JSONArray>()
			{
				@Override
				public void callback(boolean success, JSONArray data) {
					// The response callback only clears the flag, which lets the next
					// getAllPeriodInfo call send a request again.
					isBuildingPeriodInfo = false;
				}
			});
		}
	}
	/**
	 * Prevents overlapping period-info requests; set before sending and cleared when the response
	 * arrives.
	 */
	boolean isBuildingPeriodInfo;
	BelvatixHandler buildPeriodInfoHandler;

	public void getPregnancyRate(Context context, final UserModel user) {
		// The path carries the current timestamp and a fixed 7 as its last segment.
		int timestamp = TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis());
		String urlStr = RestServerAPI.HOST + String.format("/period_info/%d/%d/conception_rate/%d/%d", user.getUserId(), user.getSelfMemberId(),
				timestamp, 7);
		restServerRequest.jsonArrayRequestAdd(context, getNewUrl(urlStr),
				getHeader("GET", user, urlStr), new RestServerRequest.Callback<JSONArray>() {
					@Override
					public void callback(boolean success, JSONArray data) {
					}
				});
	}

	/**
	 * Reports the result with a long Toast instead of a callback, so the context must be able to
	 * show a toast when the response arrives.
	 */
	public void requestSendEmail(final Context context, final UserModel user, EmailSendRequest emailSendRequest) {
		String urlStr = RestServerAPI.HOST + String.format("/user/%d/email", user.getUserId());
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr), getHeader("PUT", user, urlStr),
				GsonUtil.customGson.toJson(emailSendRequest), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String data) {
						if (success) {
							Toast.makeText(context, context.getString(StringRes.email_send_hint), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, context.getString(StringRes.email_send_failed), Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	public void getUploadLogToken(Context context, UserModel user, LogType logType, final Callback callback) {
		// Delegates to restServer and forwards its result unchanged.
		restServer.getUploadLogToken(context, user, logType, new Callback() {
			@Override
			public void doCallback(boolean success, Object data) {
				callback.doCallback(success, data);
			}
		});
	}

	public void getAppPackageInfo(Context context, UserModel user, final Callback callback) {
		// RELEASE packages are requested unless FirmwareManager reports DEBUG firmware, in which
		// case DEBUG packages are requested. The platform is always ANDROID.
		int type = AppPackageInfo.PackageType.RELEASE.getType();
		FirmwareInfo.FirmwareType firmwareType = FirmwareManager.getInstance().getFirmwareType(context);
		if (firmwareType.equals(FirmwareInfo.FirmwareType.DEBUG)) {
			type = AppPackageInfo.PackageType.DEBUG.getType();
		}
		String urlStr = RestServerAPI.HOST + String.format("/app_package/%d?package_type=%d&language=%d",
				AppPackageInfo.PlatformType.ANDROID.getType(), type, getLanguage());
		restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
				getHeader("GET", user, urlStr), new RestServerRequest.Callback<String>() {
			@Override
			public void callback(boolean success, String data) {
				callback.doCallback(success, data);
			}
		});
	}

	/**
	 * For SPECIFIC_TASK, today's period info and its meta info supply the stage type; if either is
	 * missing, the method returns without sending anything. Other task types use stage 0. The
	 * application context must be a ThermometerApp, or the cast throws.
	 */
	public void getTasks(Context context, final UserModel user, Task.TaskType type) {
		ThermometerApp application =  (ThermometerApp) context.getApplicationContext();
		int stage_type = 0;
		if (type.equals(Task.TaskType.SPECIFIC_TASK)) {
			PeriodInfoModel periodInfoModel = application.getPeriodInfoService().getPeriodInfo(new Date(), user);
			if (periodInfoModel == null) {
				return;
			}
			PeriodMetaInfo periodMetaInfo = PeriodInfoModelDao.getMetaInfo(periodInfoModel);
			if (periodMetaInfo == null) {
				return;
			}
			stage_type = periodMetaInfo.getStageType();
		}

		String urlStr = RestServerAPI.HOST + String.format("/task?task_type=%d&user_type=%d&stage_type=%d&language=%d",
				type.getType(), user.getType(), stage_type, getLanguage());
		restServerRequest.jsonArrayRequestAdd(context, getNewUrl(urlStr), getHeader("GET", user, urlStr), new RestServerRequest.Callback<JSONArray>() {
			@Override
			public void callback(boolean success, JSONArray data) {
			}
		});

	}

	/**
	 * Same stage lookup as getTasks: SPECIFIC_TIP needs today's period info and meta info or
	 * nothing is sent, and other tip types use stage 0.
	 */
	public void getTips(Context context, final UserModel user, Tip.TipType type) {
		ThermometerApp application =  (ThermometerApp) context.getApplicationContext();
		int stage_type = 0;
		if (type.equals(Tip.TipType.SPECIFIC_TIP)) {
			PeriodInfoModel periodInfoModel = application.getPeriodInfoService()
					.getPeriodInfo(new Date(), user);
			if (periodInfoModel == null) {
				return;
			}
			PeriodMetaInfo periodMetaInfo = PeriodInfoModelDao.getMetaInfo(periodInfoModel);
			if (periodMetaInfo == null) {
				return;
			}
			stage_type = periodMetaInfo.getStageType();
		}

		String urlStr = RestServerAPI.HOST + String.format("/tip?tip_type=%d&user_type=%d&stage_type=%d&language=%d",
				type.getType(), user.getType(), stage_type, getLanguage());
		restServerRequest.jsonArrayRequestAdd(context, getNewUrl(urlStr), getHeader("GET", user, urlStr), new RestServerRequest.Callback<JSONArray>() {
			@Override
			public void callback(boolean success, JSONArray data) {
			}
		});
	}

	/**
	 * Changes the caller's Journal before sending it, setting the self member id, the current
	 * timestamp and the user id, then serializes it with customGson.
	 */
	public void putJournal(final Context context, final UserModel user, Journal journals) {
		journals.setFamilyMemberId(user.getSelfMemberId());
		journals.setTimestamp(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
		journals.setUserId(user.getUserId());
		String urlStr = RestServerAPI.HOST + "/journal";
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), GsonUtil.customGson.toJson(journals),
				new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String data) {
					}
				});
		}

	public void tipView(Context context, UserModel user, TipModel tip) {
		// POST with no body; the tip id from TipModel is the only data sent.
		String urlStr = RestServerAPI.HOST + String.format("/tip/%d/view", tip.getTipId());
		restServerRequest.jsonRequestAdd(context, Method.POST, getNewUrl(urlStr),
				getHeader("POST", user, urlStr), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String data) {
					}
				});
	}

	public void tipLike(Context context, UserModel user, TipModel tip) {
		// Same bodiless POST as tipView, sent to the tip's like endpoint.
		String urlStr = RestServerAPI.HOST + String.format("/tip/%d/like", tip.getTipId());
		restServerRequest.jsonRequestAdd(context, Method.POST, getNewUrl(urlStr),
				getHeader("POST", user, urlStr), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String data) {
					}
				});
	}

	/**
	 * The whole list is serialized as one JSON array body; the caller gets only the success flag.
	 */
	public void uploadStatisticsInfoReport(Context context, UserModel user, List<StatisticsInfo> statistics, final Callback callback) {
		String urlStr = RestServerAPI.HOST + String.format("/statistics/%d/%d", user.getUserId(),
				user.getSelfMemberId());
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), getGson().toJson(statistics), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, null);
					}
				});
	}

	/**
	 * Paging values go into the path as page and then per-page. The JSONArray result is passed
	 * through unchanged.
	 */
	public void getTransactionInfo(Context context, UserModel user, int page, int perPage, final Callback callback) {
		String urlStr = RestServerAPI.HOST + String.format("/transaction/%d/%d/%d/%d", user.getUserId(),
				user.getSelfMemberId(), page, perPage);
		restServerRequest.jsonArrayRequestAdd(context, getNewUrl(urlStr),
				getHeader("GET", user, urlStr), new RestServerRequest.Callback<JSONArray>() {
					@Override
					public void callback(boolean success, JSONArray data) {
						callback.doCallback(success, data);
					}
				});
	}

	/**
	 * Unlike most methods here, a null user reports failure through the callback instead of doing
	 * nothing.
	 */
	public void getBalance(Context context, final UserModel user, final Callback callback) {
		if (user == null) {
			callback.doCallback(false, null);
		} else {
			String urlStr = RestServerAPI.HOST + String.format("/balance/%d/%d", user.getUserId(),
					user.getSelfMemberId());
			restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
					getHeader("GET", user, urlStr), new RestServerRequest.Callback<String>() {
						@Override
						public void callback(boolean success, String data) {
							callback.doCallback(success, data);
						}
					});
		}
	}

	public void uploadRebateRequest(Context context, UserModel user, int transactionId, RebateInfo rebateInfo, final Callback callback) {
		// The transaction id is the last path segment, and the rebate details go in the JSON body.
		String urlStr = RestServerAPI.HOST + String.format("/rebate/%d/%d/%d", user.getUserId(),
				user.getSelfMemberId(), transactionId);
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), getGson().toJson(rebateInfo), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String response) {
						callback.doCallback(success, null);
					}
				});
	}

	/**
	 * The status value is sent as a query parameter. On failure the caller gets null, not the
	 * error body.
	 */
	public void getRebateInfo(Context context, UserModel user, int rebateId, RebateInfo.Status status, final Callback callback) {
		String urlStr = RestServerAPI.HOST + String.format("/rebate/%d/%d/%d?status=%d", user.getUserId(),
				user.getSelfMemberId(), rebateId, status.getValue());
		restServerRequest.jsonRequestAdd(context, Method.GET, getNewUrl(urlStr),
				getHeader("GET", user, urlStr), new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String data) {
						if (success) {
							callback.doCallback(success, data);
						} else {
							callback.doCallback(success, null);
						}
					}
				});


	}

	public void setUserFlag(Context context, UserModel user, final Callback callback) {
		// The user's current flag value is sent in the path, with an empty string as the PUT body.
		String urlStr = RestServerAPI.HOST + String.format("/user/%d/flag/%d", user.getUserId(), user.getFlag());
		
		restServerRequest.jsonRequestAdd(context, Method.PUT, getNewUrl(urlStr),
				getHeader("PUT", user, urlStr), "", new RestServerRequest.Callback<String>() {
					@Override
					public void callback(boolean success, String data) {
						callback.doCallback(success, null);
					}
				});
	}

}
