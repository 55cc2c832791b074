/*
 * Maps numeric server error codes to localized messages for the user. The first getInstance call
 * fills a shared map from the given context's string resources and then publishes the singleton.
 * Later calls skip both steps, so messages stay in the language that was active on that first
 * call. getMessage is a plain lookup in that map.
 */
package cn.belvatix.android.thermometer.network.impl;

import android.content.Context;

import cn.belvatix.android.thermometer.network.R;
import cn.belvatix.android.thermometer.network.basic.IErrorCode;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode implements IErrorCode {
    /**
     * Static, and written only inside the locked block below before the instance is published;
     * after that it is only read.
     */
    private static final Map<Integer, String> map = new HashMap<>();

    /**
     * Volatile, so a thread that sees a non-null instance also sees every map entry written before
     * the assignment in the locked block.
     */
    private static volatile ErrorCode ourInstance;

    /**
     * Double-checked locking. The outer null test skips the lock once setup is done, and the inner
     * test stops a thread that waited on the lock from filling the map again. The context is used
     * only on the first call.
     */
    public static ErrorCode getInstance(Context context) {
        if (null == ourInstance) {
            synchronized (ErrorCode.class) {
                if (null == ourInstance) {
                    map.put(10001, context.getString(R.string.code_internal_server_error));
                    map.put(10002, context.getString(R.string.code_database_error));
                    map.put(10003, context.getString(R.string.code_user_not_exist));
                    map.put(10004, context.getString(R.string.code_family_member_not_exist));
                    map.put(10005, context.getString(R.string.code_request_timeout));
                    map.put(10006, context.getString(R.string.code_invalid_request));
                    map.put(10007, context.getString(R.string.code_permission_denied));
                    map.put(10008, context.getString(R.string.code_signature_not_match));
                    map.put(10009, context.getString(R.string.code_user_exist));
                    map.put(10010, context.getString(R.string.code_verify_oauth_access_token_failed));
                    map.put(10011, context.getString(R.string.code_invalid_oauth_parameters));
                    map.put(10012, context.getString(R.string.code_firmware_info_not_found));
                    map.put(10013, context.getString(R.string.code_app_package_info_not_found));
                    map.put(10014, context.getString(R.string.code_invalid_temperature_type));
                    map.put(10015, context.getString(R.string.code_password_error));
                    map.put(10016, context.getString(R.string.code_invalid_request_uri));
                    map.put(10017, context.getString(R.string.code_invalid_request_header));
                    map.put(10018, context.getString(R.string.code_request_time_too_skewed));
                    map.put(10019, context.getString(R.string.code_invalid_email_address));
                    map.put(10020, context.getString(R.string.code_invalid_verify_code));
                    map.put(10021, context.getString(R.string.code_email_address_not_verified));
                    map.put(10022, context.getString(R.string.code_avatar_not_found));
                    map.put(10023, context.getString(R.string.code_verify_code_expired));
                    map.put(10024, context.getString(R.string.code_daily_limit));
                    // Codes 10025 and 10026 have no entry, so getMessage returns null for them.
                    map.put(10027, context.getString(R.string.code_sms_too_fregquent));
                    // Assigned last, so no caller gets the instance before the map is complete.
                    ourInstance = new ErrorCode();
                }
            }
        }

        return ourInstance;
    }

    private ErrorCode() {
    }

    @Override
    public String getMessage(int errorCode) {
        // Returns null for any code without an entry, for example 10030. VolleyErrorHelper treats
        // null or empty as no match and falls back to the HTTP status.
        return map.get(errorCode);
    }
}
