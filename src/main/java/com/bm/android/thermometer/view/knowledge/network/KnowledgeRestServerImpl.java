/*
 * Builds and enqueues the poster request by giving the inherited generator the host, the
 * KnowledgeR2API method name and that method's arguments.
 */
package com.bm.android.thermometer.view.knowledge.network;

import android.content.Context;

import cn.belvatix.be.model.web.PosterInfo;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class KnowledgeRestServerImpl extends BaseRestServer implements IKnowledgeRestServer {

    public KnowledgeRestServerImpl() {
        super();
    }

    @Override
    public ICall getKnowledgeBanner(Context context, int num, int lang, ICallback<List<PosterInfo>> callback) {
        ICall<List<PosterInfo>> call = null;
        try {
            call = generator.generateCall(context, KnowledgeR2API.class, RestServerAPI.HOST, "getKnowledgeBanner", num, lang);
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getKnowledgeBanner error");
        }
        return call;
    }


}
