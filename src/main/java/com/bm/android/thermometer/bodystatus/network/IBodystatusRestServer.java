/*
 * Declares the server calls for body records: three take BodyStatus data together with a family id
 * and hand their outcome to an ICallback of Void, and one asks for a BodyStatus list for an end
 * time and an interval. Each takes a Context and returns an ICall.
 */
package com.bm.android.thermometer.bodystatus.network;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

/**
 * Body record requests of the signed-in user. Implementations return null when a request cannot
 * be created.
 */
public interface IBodystatusRestServer {

    ICall uploadBodyStatus(Context context, int familyMemberId, BodyStatus bodyStatus, ICallback<Void> callback);

    ICall uploadBodyStatusList(Context context, int familyMemberId, List<BodyStatus> bodyStatusList, ICallback<Void> callback);

    ICall changeFamilyId(Context context, int oldFamilyId, List<BodyStatus> bodyStatusList, ICallback<Void> callback);

    ICall getAllBodyStatusReport(Context context, int endTime, int interval, ICallback<List<BodyStatus>> callback);
}
