/*
 * Starts asynchronous REST calls by asking a generator to build a call from an operation name and
 * its arguments, then enqueuing it. On a successful login the caller's callback is wrapped so the
 * response carries a UserModel built from the response body, with the user id and the request's
 * password added. The upload-log-token call passes the caller's callback through unchanged. Both
 * methods catch and print any throwable and return the call, which is null when building failed.
 */
package cn.belvatix.android.thermometer.network.impl;

import android.content.Context;

import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.network.IRestServer;
import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.IGenerator;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.network.retrofit2.impl.R2GeneratorImpl;
import cn.belvatix.be.model.LogType;
import cn.belvatix.be.model.LoginRequest;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserLogUploadInfo;

import com.basic.util.GsonUtil;

public class RestServerImpl implements IRestServer {
    /**
     * One generator per server object, shared by both methods.
     */
    private final IGenerator generator = new R2GeneratorImpl();

    @Override
    public ICall login(Context context, final LoginRequest request, final ICallback<User> callback) {
        ICall call = null;
        try {
            call = generator.generateCall(context, "login", request);
            call.enqueue(new ICallback<User>() {
                @Override
                public void onResponse(User user, Response response) {
                    if (response.isSuccessful()) {
                        // The raw body is parsed a second time into a UserModel, and setObj
                        // attaches it, so the caller reads the model from the response rather than
                        // from the user argument.
                        UserModel userModel = GsonUtil.getGson().fromJson(response.getBody(), UserModel.class);
                        userModel.setUserId(user.getId());
                        userModel.setPassword(request.getPassword());
                        response.setObj(userModel);
                    }

                    // Forwarded on success and on failure alike; only a successful response gets
                    // the model attached.
                    callback.onResponse(user, response);
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.onFailure(t);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return call;
    }

    @Override
    public ICall getUploadLogToken(Context context, UserModel userModel, LogType logType, ICallback<UserLogUploadInfo> callback) {
        ICall call = null;
        // With no user model nothing is sent, null is returned and the callback is never invoked.
        if (null != userModel) {
            try {
                call = generator.generateCall(context, "getUploadLogToken", userModel.getUserId(), logType.getType());
                call.enqueue(callback);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return call;
    }
}
