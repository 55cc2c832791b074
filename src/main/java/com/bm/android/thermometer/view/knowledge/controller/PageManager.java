/*
 * Forwards knowledge category, article and like requests to one shared PageRestServerImpl held by
 * an eager singleton. Before the list requests it reads the current language from LanguageManager,
 * so callers never pass it themselves. Results go to the caller's ICallback unchanged, and the
 * ICall each server method returns is discarded.
 */
package com.bm.android.thermometer.view.knowledge.controller;

import android.content.Context;

import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.view.knowledge.network.IPageRestServer;
import com.bm.android.thermometer.view.knowledge.network.PageRestServerImpl;

import java.util.List;

public class PageManager {
    private static PageManager pageInstance = new PageManager();
    private final IPageRestServer pageRestServer = new PageRestServerImpl();

    public static PageManager getInstance() {
        return pageInstance;
    }

    private PageManager() {
    }

    public void getCategoryInfo(Context context, ICallback<List<CategoryInfo>> callback) {
        // Category lookup also sends whether translation is needed; the knowledge list request
        // below sends only the language.
        pageRestServer.getCategoryInfo(context, getLang(context), needTranslated(context), callback);
    }

    public void getKnowledgeInfo(Context context, int category_id, int count, int page_no, int page_size,
                                 boolean random, ICallback<List<KnowledgeInfo>> callback) {
        // The looked-up language is inserted between category_id and count to match the server
        // method's parameter order.
        pageRestServer.getKnowledgeInfo(context, category_id, getLang(context), count,
                page_no, page_size, random, callback);
    }

    public void getSingleKnowledgeInfo(Context context, int id, ICallback<KnowledgeInfo> callback) {
        pageRestServer.getSingleKnowledgeInfo(context, id, callback);
    }

    public void likeArticle(Context context, int id, int user_id, boolean flag, ICallback<Void> callback) {
        pageRestServer.likeArticle(context, id, user_id, flag, callback);
    }

    public void getArticleLikeStatus(Context context, int id, int user_id, ICallback<ServerResponse> callback) {
        pageRestServer.getArticleLikeStatus(context, id, user_id, callback);
    }

    private int getLang(Context context){
        return LanguageManager.getInstance().getLanguage(context);
    }

    private boolean needTranslated(Context context){
        return LanguageManager.getInstance().needTranslated(context);
    }
}
