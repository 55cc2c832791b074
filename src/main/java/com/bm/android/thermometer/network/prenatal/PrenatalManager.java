/*
 * Single entry point for prenatal requests, created eagerly; each method hands its arguments
 * unchanged to one shared PrenatalRestServerImpl. The ICall each delegate returns is dropped, so
 * callers learn the outcome only through the callback and cannot cancel through this class.
 */
package com.bm.android.thermometer.network.prenatal;

import android.content.Context;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public class PrenatalManager {

    private static PrenatalManager instance = new PrenatalManager();

    private PrenatalManager() {
    }

    public static PrenatalManager getInstance() {
        return instance;
    }

    /**
     * Created with the manager, so every caller shares this one server object.
     */
    private IPrenatalRestServer femometerRestServer = new PrenatalRestServerImpl();

    /**
     * If building the call fails, the server logs it and the callback is never invoked.
     */
    public void createPrenatalTable(Context context, int userId, int timestamp, String timezone, int language, int foetusTimestamp, ICallback<PrenatalTestSpecTable> callback) {
        femometerRestServer.createPrenatalTable(context, userId, timestamp, timezone, language, foetusTimestamp, callback);
    }

    public void getPrenatalTableList(Context context, int userId, ICallback<List<PrenatalTestSpecTable>> callback) {
        femometerRestServer.getPrenatalTableList(context, userId, callback);
    }

    public void updatePrenatalItem(Context context, PrenatalTestSpec prenatalTestSpec, ICallback<Void> callback) {
        femometerRestServer.updatePrenatalItem(context, prenatalTestSpec, callback);
    }

    public void updatePrenatalTable(Context context, int userId, int status, int timestamp, ICallback<Void> callback) {
        femometerRestServer.updatePrenatalTable(context, userId, status, timestamp, callback);
    }
}
