/*
 * Resolves an avatar in two steps: it reads the relative "uri" field from a successful JSON reply,
 * puts a fixed base address in front of it, and asks the manager to fetch that avatar with the
 * same Callback, so cb's final answer comes from getAvatar rather than from this class.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import com.basic.util.Callback;
import com.basic.util.HttpCallback;
import com.basic.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUrlCallback implements HttpCallback {

    final RestServerManager manager;
    final Context context;
    final Callback cb;

    AvatarUrlCallback(RestServerManager m, Context ctx, Callback c) {
        manager = m;
        context = ctx;
        cb = c;
    }

    @Override
    public void doCallback(boolean isSuccess, int code, String result) {
        if (isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String uri = JSONUtils.getString(jsonObject, "uri");
                // The base is joined without further checks, so a uri of "u1.png" becomes the base
                // address followed directly by "u1.png".
                uri = "http://avatar.example/" + uri;
                manager.getAvatar(context, uri, cb);
            } catch (JSONException e) {
                // Malformed JSON fails the callback with null instead of passing on the raw body.
                e.printStackTrace();
                cb.doCallback(false, null);
            }
        } else {
            // A failed request or an unreadable body answers the callback directly, with null.
            cb.doCallback(false, null);
        }
    }
}
