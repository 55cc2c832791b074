/*
 * Declares the backend operations the app calls: logging in with a LoginRequest, and fetching
 * log-upload info for a given user and LogType. Each method takes a Context and returns an ICall,
 * while the typed ICallback receives the User or UserLogUploadInfo response.
 */
package cn.belvatix.android.thermometer.network;

import android.content.Context;

import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.LogType;
import cn.belvatix.be.model.LoginRequest;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserLogUploadInfo;

public interface IRestServer {

    /**
     * 登录请求
     */
    ICall login(Context context, LoginRequest loginRequest, ICallback<User> callback);

    /**
     * 获取日志上传信息
     */
    ICall getUploadLogToken(Context context, UserModel user, LogType type, ICallback<UserLogUploadInfo> callback);

}
