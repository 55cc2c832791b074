/*
 * Implements IQARestServer by having the inherited generator build a call for a named QAApi method
 * at RestServerAPI.HOST, then enqueueing it with the caller's callback. Both methods follow the
 * same pattern: any Throwable raised while building or enqueueing is logged instead of thrown, and
 * the method returns whatever call was built.
 */
package com.bm.android.thermometer.network.qa;

import android.content.Context;

import cn.belvatix.be.model.QA;
import cn.belvatix.be.model.QACategory;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class QARestServerImpl extends BaseRestServer implements IQARestServer{
    @Override
    public ICall getQACategory(Context context, ICallback<List<QACategory>> callback) {
        ICall<List<QACategory>> bmCall = null;
        // If generateCall throws, bmCall stays null, null is returned and the callback is never
        // invoked; if enqueue throws, the built call is still returned.
        try {
            bmCall = generator.generateCall(
                    context,
                    QAApi.class,
                    RestServerAPI.HOST,
                    "getQACategory");

            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable, "getQACategory error");
        }
        return bmCall;
    }

    @Override
    public ICall getQA(Context context,
                       int category_id,
                       int page_size,
                       int page_no,
                       ICallback<List<QA>> callback) {
        ICall<List<QA>> bmCall = null;
        try {
            // The arguments follow the order in which QAApi.getQA declares its query parameters.
            bmCall = generator.generateCall(
                    context,
                    QAApi.class,
                    RestServerAPI.HOST,
                    "getQA",
                    category_id,
                    page_size,
                    page_no
            );

            bmCall.enqueue(callback);

        } catch (Throwable throwable) {
            Logger.e(throwable, "getQA error");
        }
        return bmCall;
    }
}
