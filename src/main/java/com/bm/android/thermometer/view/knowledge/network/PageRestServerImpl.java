/*
 * Implements the page requests by having the inherited generator build a call from PageR2API for a
 * named method, then enqueuing it with the caller's callback. All five methods follow the same
 * steps: build, enqueue, log any Throwable, and return whatever call was created. Nothing is
 * retried here. When building fails, the caller learns of it only from the null return value.
 */
package com.bm.android.thermometer.view.knowledge.network;

import android.content.Context;

import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PageRestServerImpl extends BaseRestServer implements IPageRestServer {

    public PageRestServerImpl() {
        super();
    }

    @Override
    public ICall getCategoryInfo(Context context, int language, boolean translated, ICallback<List<CategoryInfo>> callback) {
        ICall<List<CategoryInfo>> call = null;
        try {
            // The string must name a PageR2API method, and the arguments follow that method's
            // parameter order: language, then translated.
            call = generator.generateCall(context, PageR2API.class, RestServerAPI.HOST, "getCategoryInfo", language, translated);
            call.enqueue(callback);
        } catch (Throwable e) {
            // When generateCall throws, call remains null, the callback is never invoked, and the
            // caller gets null back; a throw from enqueue still returns the built call.
            Logger.e(e, "getCategoryInfo error");
        }
        return call;
    }

    @Override
    public ICall getKnowledgeInfo(Context context, int category_id, int language, int count, int page_no, int page_size, boolean random, ICallback<List<KnowledgeInfo>> callback) {
        ICall<List<KnowledgeInfo>> call = null;
        try {
            // The six arguments go in PageR2API order (category_id, language, count, page_no,
            // page_size, random) and map to the query names category_id, language, count, pageNo,
            // pageSize and random.
            call = generator.generateCall(context, PageR2API.class, RestServerAPI.HOST, "getKnowledgeInfo", category_id, language,
                    count, page_no, page_size, random);
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getKnowledgeInfo error");
        }
        return call;
    }

    @Override
    public ICall getSingleKnowledgeInfo(Context context, int id, ICallback<KnowledgeInfo> callback) {
        ICall<KnowledgeInfo> call = null;
        try {
            call = generator.generateCall(context, PageR2API.class, RestServerAPI.HOST, "getSingleKnowledgeInfo", id);
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getSingleKnowledgeInfo error");
        }
        return call;
    }

    @Override
    public ICall likeArticle(Context context, int knowledge_id, int user_id, boolean flag, ICallback<Void> callback) {
        ICall<Void> call = null;
        try {
            // flag is passed through as a query value, so a like and an unlike hit the same
            // endpoint and differ only by true or false.
            call = generator.generateCall(context, PageR2API.class, RestServerAPI.HOST, "likeArticle", knowledge_id, user_id, flag);
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "likeArticle error");
        }
        return call;
    }

    @Override
    public ICall getArticleLikeStatus(Context context, int knowledge_id, int user_id, ICallback<ServerResponse> callback) {
        ICall<ServerResponse> call = null;
        try {
            call = generator.generateCall(context, PageR2API.class, RestServerAPI.HOST, "getArticleLikeStatus", knowledge_id, user_id);
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "getArticleLikeStatus error");
        }
        return call;
    }
}
