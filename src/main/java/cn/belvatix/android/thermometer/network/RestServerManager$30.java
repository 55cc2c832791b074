package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.widget.Toast;

import cn.belvatix.android.thermometer.res.StringRes;

import com.basic.util.HttpCallback;

class RestServerManager$30 implements HttpCallback {
    final RestServerManager manager;
    final Context context;

    RestServerManager$30(RestServerManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        // The outcome is shown only as a short toast. The status code and body are not used.
        if (isOk) {
            Toast.makeText(this.context, StringRes.send_suc, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.context, StringRes.send_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
