/*
 * Implements the prenatal server operations by asking the inherited generator to build an ICall
 * for the named PrenatalApi method against RestServerAPI.HOST, then enqueuing it with the caller's
 * callback. All four methods follow one pattern. Arguments are passed in the same order as the
 * PrenatalApi method's parameters, and any Throwable from building or enqueuing is logged rather
 * than thrown.
 */
package cn.belvatix.android.thermometer.network.prenatal;

import android.content.Context;

import cn.belvatix.android.thermometer.network.RestServerAPI;
import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.retrofit2.BaseRestServer;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Femometer REST server.
 */
public class PrenatalRestServerImpl extends BaseRestServer implements IPrenatalRestServer {
    @Override
    public ICall createPrenatalTable(Context context, int userId, int timestamp, String timezone, int language, ICallback<PrenatalTestSpecTable> callback) {
        // Stays null if generateCall throws, so callers must be ready for a null return.
        ICall<PrenatalTestSpecTable> bmCall = null;
        try {
            // The method-name string selects the PrenatalApi method, and userId, timestamp,
            // timezone and language line up with its four @Query parameters in that order.
            bmCall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "createPrenatalTable", userId, timestamp, timezone, language);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            // On this path the callback is never invoked, so the caller learns of the failure only
            // through the log.
            Logger.e(throwable, "createPrenatalTable error");
        }
        return bmCall;
    }

    @Override
    public ICall getPrenatalTableList(Context context, int userId, ICallback<List<PrenatalTestSpecTable>> callback) {
        ICall<List<PrenatalTestSpecTable>> bmCall = null;
        try {
            bmCall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "getPrenatalTableList", userId);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getPrenatalTableList error");
        }
        return bmCall;
    }

    @Override
    public ICall updatePrenatalItem(Context context, PrenatalTestSpec prenatalTestSpec, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // The spec object is the single argument, matching the @Body parameter of
            // updatePrenatalItem.
            bmCall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "updatePrenatalItem", prenatalTestSpec);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "updatePrenatalItem error");
        }
        return bmCall;
    }

    @Override
    public ICall updatePrenatalTable(Context context, int userId, int status, int timestamp, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            bmCall = generator.generateCall(context, PrenatalApi.class, RestServerAPI.HOST, "updatePrenatalTable", userId, status, timestamp);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "updatePrenatalTable error");
        }
        return bmCall;
    }

}
