/*
 * Maps numeric server and HTTP error codes to localized strings from the module's resources. A
 * lazily built singleton keeps the application context, which getMessage uses for every lookup.
 * Because getMessage is an instance method and the only instance comes from getInstance, the
 * context is always set before any lookup. Several codes share one message, and any code without a
 * case gets the unknown-problem text.
 */
package com.bm.android.thermometer.network.basic.impl;

import android.content.Context;

import com.bm.android.thermometer.network.R;
import com.bm.android.thermometer.network.basic.IErrorCode;

public class ErrorCode implements IErrorCode {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ErrorCode ourInstance;
    private static Context sContext;

    /**
     * Only the first call's context is kept. Its application context is stored, so the singleton
     * does not hold a reference to the calling component. Later contexts are ignored.
     */
    public static ErrorCode getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (ErrorCode.class) {
                if (ourInstance == null) {
                    sContext = context.getApplicationContext();
                    ourInstance = new ErrorCode();
                }
            }
        }
        return ourInstance;
    }

    private ErrorCode() {
    }

    /**
     * Public so callers can compare codes; 10008 and 10018 match cases in getMessage below.
     */
    public static final int PASSWORD_ERROR = 10008;
    public static final int CODE_PERMISSION_DENIED = 403;
    /**
     * 400 has no case in getMessage, so it yields the unknown-problem message.
     */
    public static final int CODE_BAD_REQUEST = 400;
    public static final int TIME_TOO_SKEWED = 10018;

    /**
     * Maps a server error code to a localized message.
     */
    @Override
    public String getMessage(int code) {
        String msg;
        // Server codes run from 10001 to 10027, with 500, 403 and 20022 mixed in; 10025 and 10026
        // have no case and fall to default.
        switch (code) {
            // 500 below maps to this same server-error message.
            case 10001:
                msg = sContext.getString(R.string.remind_server_error);
                break;
            case 10002:
                msg = sContext.getString(R.string.remind_database_problem);
                break;
            // 20022 below maps to this same message.
            case 10003:
                msg = sContext.getString(R.string.remind_user_not_exist);
                break;
            case 10004:
                msg = sContext.getString(R.string.remind_member);
                break;
            case 10005:
                msg = sContext.getString(R.string.remind_request_time_out);
                break;
            case 10006:
                msg = sContext.getString(R.string.remind_invalid_request);
                break;
            case 10007:
                // 无权限访问API
                msg = sContext.getString(R.string.remind_no_permission);
                break;
            case 10008:
                // 用户名或密码错误
                msg = sContext.getString(R.string.common_Invalid_account_password);
                break;
            case 10009:
                // 用户已经存在
                msg = sContext.getString(R.string.remind_user_exist);
                break;
            case 10010:
                // Http Request 失败
                msg = sContext.getString(R.string.remind_third_party_failed);
                break;
            // Shares the third-party message with 10010, so the two causes cannot be told apart
            // from the text.
            case 10011:
                // 反序列化 Json 失败
                msg = sContext.getString(R.string.remind_third_party_failed);
                break;
            case 10012:
                // 找不到最新的 firmwareInfo 信息
                msg = sContext.getString(R.string.remind_firmware_not_found);
                break;
            case 10013:
                // 找不到最新的 appVersionInfo 信息
                msg = sContext.getString(R.string.remind_version_info_not_found);
                break;
            case 10014:
                // 无效温度单位
                msg = sContext.getString(R.string.remind_invalid_temp_unit);
                break;
            // Same text as 10008, so both password failures look alike to the user.
            case 10015:
                // 密码认证失败
                msg = sContext.getString(R.string.common_Invalid_account_password);
                break;
            case 10016:
                // 无效的 URL 请求
                msg = sContext.getString(R.string.remnd_invalid_request_url);
                break;
            case 10017:
                // 无效的 Android 请求
                msg = sContext.getString(R.string.remind_invalid_request_header_android);
                break;
            case 10018:
                // Timestamp 和服务器时间不一致
                msg = sContext.getString(R.string.remind_time_not_match);
                break;
            case 10019:
                // Email 不合法
                msg = sContext.getString(R.string.remind_email_invalid);
                break;
            case 10020:
                // Email 和验证码不匹配
                msg = sContext.getString(R.string.common_verify_code_not_match);
                break;
            case 10021:
                // 该邮箱还未认证
                msg = sContext.getString(R.string.remind_email_not_verified);
                break;
            case 10022:
                msg = sContext.getString(R.string.code_avatar_not_found);
                break;
            case 10023:
                // 激活码过期
                msg = sContext.getString(R.string.remind_code_expired);
                break;
            case 10024:
                // 激活码次数用尽
                msg = sContext.getString(R.string.remind_code_exceed);
                break;
            case 10027:
                //请求太频繁
                msg = sContext.getString(R.string.remind_request_too_frequent);
                break;
            // Internal Server Error
            case 500:
                msg = sContext.getString(R.string.remind_server_error);
                break;
            // 权限验证失败 403
            case CODE_PERMISSION_DENIED:
                msg = sContext.getString(R.string.remind_authorization_invalid);
                break;
            case 20022:
                msg = sContext.getString(R.string.remind_user_not_exist);
                break;
            // For example, 400 or 10025 reaches here and returns the unknown-problem string.
            default:
                msg = sContext.getString(R.string.remind_unknown_problem);
                break;
        }
        return msg;
    }
}
