/*
 * Exposes the prenatal server operations through one process-wide instance. Each method forwards
 * its arguments unchanged to a PrenatalRestServerImpl created in the private constructor. Each
 * forwarding method drops the ICall the server returns, so callers get results only through the
 * ICallback they pass.
 */
package cn.belvatix.android.thermometer.network.prenatal;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import java.util.List;

/**
 * Femometer REST server invoking facade.
 */
public class PrenatalManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static PrenatalManager instance = new PrenatalManager();

    public static PrenatalManager getInstance() {
        return instance;
    }

    /**
     * Typed as the interface, and only the constructor assigns it.
     */
    private IPrenatalRestServer femometerRestServer;

    private PrenatalManager() {
        femometerRestServer = new PrenatalRestServerImpl();
    }

    // ===================================================================================
    // Facade methods

    public void createPrenatalTable(Context context, int userId, int timestamp, String timezone, int language, ICallback<PrenatalTestSpecTable> callback) {
        // The returned ICall is ignored, so the request cannot be cancelled through this facade.
        femometerRestServer.createPrenatalTable(context, userId, timestamp, timezone, language, callback);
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
