/*
 * Retrofit interface for the poster endpoint, package-private so only classes in the network
 * package build calls from it.
 */
package com.bm.android.thermometer.view.knowledge.network;

import cn.belvatix.be.model.web.PosterInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface KnowledgeR2API {

    @GET("w/poster")
    public Call<List<PosterInfo>> getKnowledgeBanner(@Query("num") int num, @Query("language") int lang);
}
