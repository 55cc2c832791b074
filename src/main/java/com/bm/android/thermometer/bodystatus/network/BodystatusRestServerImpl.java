/*
 * Runs each IBodystatusRestServer call through enqueue, naming the BodystatusR2API method by
 * string. The arguments after the callback fill that method's parameters in order, with
 * userId(context) always first.
 */
package com.bm.android.thermometer.bodystatus.network;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public class BodystatusRestServerImpl extends BaseRestServer implements IBodystatusRestServer {

    @Override
    public ICall uploadBodyStatus(Context context, int familyMemberId, BodyStatus bodyStatus, ICallback<Void> callback) {
        // The familyMemberId fills the {family_member_id} path segment; the record is the body.
        return enqueue(context, BodystatusR2API.class, "uploadBodyStatus", callback, userId(context), familyMemberId, bodyStatus);
    }

    @Override
    public ICall uploadBodyStatusList(Context context, int familyMemberId, List<BodyStatus> bodyStatusList, ICallback<Void> callback) {
        return enqueue(context, BodystatusR2API.class, "uploadBodyStatusList", callback, userId(context), familyMemberId, bodyStatusList);
    }

    @Override
    public ICall changeFamilyId(Context context, int oldFamilyId, List<BodyStatus> bodyStatusList, ICallback<Void> callback) {
        // The old id goes in the path; the new member is read from each record in the list.
        return enqueue(context, BodystatusR2API.class, "changeFamilyId", callback, userId(context), oldFamilyId, bodyStatusList);
    }

    @Override
    public ICall getAllBodyStatusReport(Context context, int endTime, int interval, ICallback<List<BodyStatus>> callback) {
        // endTime fills {timestamp}: endTime 1000 with interval 600 asks for records from 400 to
        // 1000.
        return enqueue(context, BodystatusR2API.class, "getAllBodyStatusReport", callback, userId(context), endTime, interval);
    }
}
