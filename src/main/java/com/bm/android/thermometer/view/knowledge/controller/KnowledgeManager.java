/*
 * Fetches knowledge banner posters and turns the REST layer's two-method ICallback into a single
 * Callback that receives a success flag and the data. One eagerly created instance owns one
 * KnowledgeRestServerImpl, so every caller shares it. getKnowledgeBanners delegates to that
 * server, and the anonymous callback maps the outcome.
 */
package com.bm.android.thermometer.view.knowledge.controller;

import android.content.Context;

import cn.belvatix.be.model.web.PosterInfo;

import com.basic.util.Callback;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.view.knowledge.network.IKnowledgeRestServer;
import com.bm.android.thermometer.view.knowledge.network.KnowledgeRestServerImpl;
import com.orhanobut.logger.Logger;

import java.util.List;

public class KnowledgeManager {
    private static KnowledgeManager knowledgeInstance = new KnowledgeManager();
    private final IKnowledgeRestServer knowledgeRestServer = new KnowledgeRestServerImpl();

    public static KnowledgeManager getInstance() {
        return knowledgeInstance;
    }

    private KnowledgeManager() {
    }

    public void getKnowledgeBanners(final Context context, final int num, final int lang, final Callback cb) {
        knowledgeRestServer.getKnowledgeBanner(context, num, lang, new ICallback<List<PosterInfo>>() {
            @Override
            public void onResponse(List<PosterInfo> body, Response response) {
                // A non-successful HTTP response and a thrown failure both end as
                // doCallback(false, null); only a successful response passes the poster list on.
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                        Logger.d("infoPoster error456: ");
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The Throwable is not passed to the callback here, so callers cannot tell a
                // network failure from a rejected response.
                if (cb != null) {
                    cb.doCallback(false, null);
                }
            }
        });
    }
}
