/*
 * Turns an HTTP reply into an AvatarUploadInfo for a plain Callback: a successful body is parsed
 * with the manager's Gson and passed with true, while any failure gives (false, null).
 */
package cn.belvatix.android.thermometer.network;

import cn.belvatix.be.model.AvatarUploadInfo;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;

class AvatarUploadInfoCallback implements HttpCallback {

    final RestServerManager manager;
    final Callback cb;

    AvatarUploadInfoCallback(RestServerManager m, Callback c) {
        manager = m;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        // The status code is ignored; only the success flag picks the branch.
        if (isSuccess) {
            AvatarUploadInfo avatarUploadInfo = manager.getGson().fromJson(result, AvatarUploadInfo.class);
            cb.doCallback(true, avatarUploadInfo);
        } else {
            cb.doCallback(false, null);
        }
    }
}
