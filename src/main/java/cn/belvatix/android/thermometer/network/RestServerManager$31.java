/*
 * Adapts a typed log-upload-info response to the plain callback. A successful response passes the
 * parsed info with true. An unsuccessful response or a thrown failure passes false with null.
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.be.model.UserLogUploadInfo;

import com.basic.util.Callback;

class RestServerManager$31 implements ICallback<UserLogUploadInfo> {
    final RestServerManager manager;
    final Callback callback;

    RestServerManager$31(RestServerManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(UserLogUploadInfo info, Response response) {
        // The info is forwarded only when the response reports success, and its contents are not
        // checked.
        if (response.isSuccessful()) {
            this.callback.doCallback(true, info);
        } else {
            this.callback.doCallback(false, null);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        this.callback.doCallback(false, null);
    }
}
