/*
 * Declares the banner request that KnowledgeManager uses; it returns the ICall for the request and
 * reports results through the callback.
 */
package com.bm.android.thermometer.view.knowledge.network;

import android.content.Context;

import cn.belvatix.be.model.web.PosterInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IKnowledgeRestServer {

    ICall getKnowledgeBanner(Context context, int num, int lang, ICallback<List<PosterInfo>> callback);

}
