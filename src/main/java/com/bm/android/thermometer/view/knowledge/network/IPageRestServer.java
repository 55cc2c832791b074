/*
 * Declares the category, article and like requests that PageManager forwards to; each returns the
 * ICall it started and reports through the typed callback.
 */
package com.bm.android.thermometer.view.knowledge.network;

import android.content.Context;

import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IPageRestServer {
    ICall getCategoryInfo(Context context, int language, boolean translated, ICallback<List<CategoryInfo>> callback);

    ICall getKnowledgeInfo(Context context, final int category_id, int language, final int count, final int page_no,
                            final int page_size, final boolean random, ICallback<List<KnowledgeInfo>> callback);

    ICall getSingleKnowledgeInfo(Context context, int id, ICallback<KnowledgeInfo> callback);

    /**
     * The Void callback type means only success or failure is reported for a like, with no
     * response data.
     */
    ICall likeArticle(Context context, int knowledge_id, int user_id, boolean flag, ICallback<Void> callback);

    ICall getArticleLikeStatus(Context context, int knowledge_id, int user_id, ICallback<ServerResponse> callback);
}
