package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.be.model.UserLogUploadInfo;

import com.basic.util.Callback;

/**
 * Adapts an ICallback response to the Callback interface.
 */
class RestServerManager$31 implements ICallback<UserLogUploadInfo> {
    final RestServerManager this$0;
    final Callback val$callback;

    RestServerManager$31(RestServerManager this$0, Callback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void onResponse(UserLogUploadInfo info, Response response) {
        // A non-success response and a transport failure both report false with null, so callers
        // cannot tell them apart.
        if (response.isSuccessful()) {
            this.val$callback.doCallback(true, info);
        } else {
            this.val$callback.doCallback(false, null);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        this.val$callback.doCallback(false, null);
    }
}
