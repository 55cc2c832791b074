package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

class RestServerManager$38 implements HttpCallback {
    final RestServerManager this$0;
    final Callback val$callback;
    final List val$statisticsInfoList;

    RestServerManager$38(RestServerManager this$0, Callback callback, List list) {
        this.this$0 = this$0;
        this.val$callback = callback;
        this.val$statisticsInfoList = list;
    }

    @Override
    public void doCallback(boolean b, int i, String s) {
        // The callback always gets null, so only the flag carries meaning. The callback runs
        // before the log line.
        if (b) {
            this.val$callback.doCallback(true, null);
            // The count is the size of the list captured when the request was made.
            Logger.d("upload statisticsInfo report successfully," + this.val$statisticsInfoList.size() + " records");
            return;
        }
        this.val$callback.doCallback(false, null);
        Logger.d("upload statisticsInfo report failed");
    }
}
