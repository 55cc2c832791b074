/*
 * Wraps another Callback so the avatar fetch result is logged at info level, then passes the same
 * flag and object on unchanged.
 */
package cn.belvatix.android.thermometer.network;

import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

class AvatarFetchCallback implements Callback {

    final RestServerManager manager;
    final Callback cb;

    AvatarFetchCallback(RestServerManager m, Callback c) {
        manager = m;
        cb = c;
    }

    @Override
    public void doCallback(Boolean result, Object obj) {
        Logger.i("七牛头像获取结果：" + result);
        cb.doCallback(result, obj);
    }
}
