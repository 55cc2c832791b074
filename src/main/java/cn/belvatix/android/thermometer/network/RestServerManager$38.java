/*
 * Reports the outcome of a statistics upload to the caller with a null payload and writes a debug
 * log line. On success, the log includes the number of records in the uploaded list.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

class RestServerManager$38 implements HttpCallback {
    final RestServerManager manager;
    final Callback callback;
    /**
     * Kept only so that its size can be logged after a successful upload.
     */
    final List statisticsInfoList;

    RestServerManager$38(RestServerManager manager, Callback callback, List list) {
        this.manager = manager;
        this.callback = callback;
        this.statisticsInfoList = list;
    }

    @Override
    public void doCallback(boolean isOk, int statusCode, String content) {
        if (isOk) {
            this.callback.doCallback(true, null);
            Logger.d("upload statisticsInfo report successfully," + this.statisticsInfoList.size() + " records");
            return;
        }
        this.callback.doCallback(false, null);
        Logger.d("upload statisticsInfo report failed");
    }
}
