/*
 * Declares the prenatal-table requests: listing a user's tables, creating one, updating a table's
 * status and updating a single item. Each method starts the request, reports through the callback,
 * and returns the call handle so the caller can cancel it.
 */
package com.bm.android.thermometer.network.prenatal;

import android.content.Context;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IPrenatalRestServer {

    ICall getPrenatalTableList(Context context,
                               final int userId,
                               final ICallback<List<PrenatalTestSpecTable>> callback);

    /**
     * Timestamps and language are passed as ints; timezone is a string.
     */
    ICall createPrenatalTable(Context context, int userId, int timestamp, String timezone, int language, int foetusTimestamp, ICallback<PrenatalTestSpecTable> callback);

    ICall updatePrenatalTable(Context context,
                              int userId,
                              int status,
                              int timestamp,
                              ICallback<Void> callback);

    ICall updatePrenatalItem(Context context,
                             PrenatalTestSpec prenatalTestSpec,
                             ICallback<Void> callback);

}
