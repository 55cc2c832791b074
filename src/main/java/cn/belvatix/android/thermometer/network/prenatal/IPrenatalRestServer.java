/*
 * Declares the asynchronous prenatal-test server operations: each takes an Android Context and an
 * ICallback for the result, and returns an ICall handle for the request.
 */
package cn.belvatix.android.thermometer.network.prenatal;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import java.util.List;

public interface IPrenatalRestServer {

    ICall createPrenatalTable(Context context, int userId, int timestamp, String timezone, int language, ICallback<PrenatalTestSpecTable> callback);
    ICall getPrenatalTableList(Context context, int userId, ICallback<List<PrenatalTestSpecTable>> callback);
    /**
     * Both update calls report only success or failure through an ICallback<Void>, so no response
     * body is delivered.
     */
    ICall updatePrenatalItem(Context context, PrenatalTestSpec prenatalTestSpec, ICallback<Void> callback);
    ICall updatePrenatalTable(Context context, int userId, int status, int timestamp, ICallback<Void> callback);

}
