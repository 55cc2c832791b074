// Stand-in for the Alipay payment SDK (a payment service): it takes over Alipay cashier pages and
// answers unpaid (result 6001, cancelled by the user), with no return page, on a background
// thread. Other pages are left to the caller.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    /** Result code of a payment that was not made (the user cancelled). */
    public static final String RESULT_NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                H5PayResultModel result = new H5PayResultModel();
                result.setResultCode(RESULT_NOT_PAID);
                callback.onPayResult(result);
            }
        }, "alipay").start();
        return true;
    }
}
