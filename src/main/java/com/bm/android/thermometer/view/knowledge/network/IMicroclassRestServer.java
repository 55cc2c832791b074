/*
 * Declares the micro class lookup by class id and user id, returning the ICall and delivering the
 * result to the given callback.
 */
package com.bm.android.thermometer.view.knowledge.network;

import android.content.Context;

import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

public interface IMicroclassRestServer {
    ICall getClassAuthorized(Context context, int mc_id, int userId, ICallback<MicroClassInformation> callback);
}
