/*
 * Handles the period info download response. On failure or an empty body, it sends message 0 to
 * the build handler and clears the building flag. Otherwise it parses the body into a list, posts
 * the rebuild to the PERIOD_INFO worker, and requests the pregnancy rate at once.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.model.UserModel;

import com.basic.thread.BelvatixThreadPool;
import com.basic.util.HttpCallback;

import java.util.List;

class RestServerManager$28 implements HttpCallback {
    final RestServerManager manager;
    final Context context;
    final UserModel userModel;

    RestServerManager$28(RestServerManager manager, UserModel userModel, Context context) {
        this.manager = manager;
        this.userModel = userModel;
        this.context = context;
    }

    @Override
    public void doCallback(boolean isOk, int status, final String content) {
        if (!isOk || TextUtils.isEmpty(content)) {
            if (this.manager.buildPeriodInfoHandler != null) {
                this.manager.buildPeriodInfoHandler.sendEmptyMessage(0);
            }
            this.manager.isBuildingPeriodInfo = false;
            return;
        }
        List periodInfoList = (List) this.manager.getGson().fromJson(content, new RestServerManager$28$1(this).getType());
        // Rebuilding the period info runs on the period info worker thread
        BelvatixThreadPool.getInstance().get("PERIOD_INFO").post(new RestServerManager$28$2(this, periodInfoList));
        // Runs on the callback's thread without waiting for the posted rebuild, so the two can
        // finish in either order.
        this.manager.getPregnancyRate(this.context, this.userModel);
    }
}
