/*
 * Turns a Volley error into a message for the user. Timeouts and network failures map straight to
 * fixed strings. Any other error is treated as a server error: a JSON error body is decoded and
 * its numeric code looked up through ErrorCode. If that yields nothing, the HTTP status picks a
 * fallback string.
 */
package cn.belvatix.android.thermometer.network.volley;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.network.R;
import cn.belvatix.android.thermometer.network.impl.ErrorCode;
import cn.belvatix.be.model.BelvatixError;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.basic.util.GsonUtil;
import com.orhanobut.logger.Logger;

/**
 * Returns appropriate message which is to be displayed to the user
 * against the specified error object.
 */
public class VolleyErrorHelper {

    /**
     * For status 400 and 415 this raw constant is returned instead of a localized resource.
     */
    public static final String BAD_REQUEST = "BAD_REQUEST";
    public static final short STATE_400 = 400;
    public static final short STATE_403 = 403;
    public static final short STATE_415 = 415;
    public static final short STATE_500 = 500;
    public static final short STATE_404 = 404;
    public static final short STATE_409 = 409;

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     *
     * @param error the error object.
     * @return string resource.
     */
    public static String getMessage(Object error, Context context) {
        // Timeout is tested first, so a timeout never reaches the server-error path.
        if (error instanceof TimeoutError) {
            return context.getString(R.string.time_out_error);
        } else if (isNetworkProblem(error)) {
            return context.getString(R.string.network_error);
        }
        return handleServerError(error, context);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object error, Context context) {
        String errorMsg = "";
        // This cast sits outside the try block, so any object that is not a VolleyError throws
        // here; callers must pass a VolleyError.
        VolleyError volleyError = (VolleyError) error;
        Logger.d("detailMessage : " + volleyError.getMessage());
        NetworkResponse response = volleyError.networkResponse;
        // Only a non-empty body is decoded; a missing response skips both the body and the status
        // checks.
        if (response != null && response.data != null && response.data.length > 0) {
            try {
                // Decoded with the charset named in the response headers. A body that is not valid
                // error JSON throws inside the try and falls through to the status mapping.
                String obj = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Logger.d("Volley Response : " + obj);
                if (!TextUtils.isEmpty(obj)) {
                    BelvatixError belvatixError = GsonUtil.getGson().fromJson(obj, BelvatixError.class);
                    if (null != belvatixError) {
                        // Example: a body carrying code 10005 returns the request-timeout message.
                        // An unknown code gives null, which fails the emptiness test and falls
                        // through.
                        errorMsg = ErrorCode.getInstance(context).getMessage(belvatixError.getErrorCode());
                        if (!TextUtils.isEmpty(errorMsg)) {
                            return errorMsg;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (response != null) {
            final int status = response.statusCode;
            // Only 400, 415, 403 and 500 have cases; any other status, including 404 and 409,
            // falls to the generic message.
            switch (status) {
                case STATE_400:
                case STATE_415:
                    return BAD_REQUEST;
                case STATE_403:
                    return context.getString(R.string.login_timeout);
                case STATE_500:
                    return context.getString(R.string.status_code_500);
            }
        }
        // Also reached when there is no response at all.
        return context.getString(R.string.status_code_null);
    }
}
