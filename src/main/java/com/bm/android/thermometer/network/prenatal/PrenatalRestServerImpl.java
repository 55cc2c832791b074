/*
 * Implements each prenatal request the same way: it asks the inherited generator for a call to the
 * PrenatalApi method of the same name at RestServerAPI.HOST, enqueues it with the caller's
 * callback, and returns it. Arguments are passed in the order the PrenatalApi method declares
 * them. Any throwable from building or enqueueing is logged and swallowed, so the callback is not
 * told of it.
 */
package com.bm.android.thermometer.network.prenatal;

import android.content.Context;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PrenatalRestServerImpl extends BaseRestServer implements IPrenatalRestServer {
    @Override
    public ICall createPrenatalTable(Context context, int userId, int timestamp, String timezone, int language, int foetusTimestamp, ICallback<PrenatalTestSpecTable> callback) {
        // Stays null, and is returned as null, if generateCall throws; if enqueue throws, the
        // built call is returned anyway.
        ICall<PrenatalTestSpecTable> femometerTableICall = null;
        try {
            // Order maps to user_id, timestamp, timezone, language and prenatal_timestamp in
            // PrenatalApi.
            femometerTableICall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "createPrenatalTable",
                    userId, timestamp, timezone, language, foetusTimestamp);
            femometerTableICall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "createPrenatalTable error");
        }
        return femometerTableICall;
    }

    @Override
    public ICall getPrenatalTableList(Context context, int userId, ICallback<List<PrenatalTestSpecTable>> callback) {
        ICall<List<PrenatalTestSpecTable>> femometerTableICall = null;
        try {
            // Only userId is passed, sent as user_id.
            femometerTableICall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "getPrenatalTableList", userId);
            femometerTableICall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPrenatalTableList error");
        }
        return femometerTableICall;
    }

    @Override
    public ICall updatePrenatalItem(Context context, PrenatalTestSpec prenatalTestSpec, ICallback<Void> callback) {

        ICall<Void> iCall = null;
        try {
            // The spec is the single argument and becomes the request body.
            iCall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "updatePrenatalItem", prenatalTestSpec);
            iCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "updatePrenatalItem error");
        }
        return iCall;
    }

    @Override
    public ICall updatePrenatalTable(Context context, int userId, int status, int timestamp, ICallback<Void> callback) {
        ICall<Void> iCall = null;
        try {
            // Maps to the user_id, status and timestamp query parameters.
            iCall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "updatePrenatalTable", userId, status, timestamp);
            iCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "updatePrenatalTable error");
        }
        return iCall;
    }
}
