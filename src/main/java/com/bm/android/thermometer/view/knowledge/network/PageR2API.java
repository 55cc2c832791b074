/*
 * Retrofit interface for the category, article and like endpoints, all relative to the base host.
 * Unlike KnowledgeR2API and MicroclassR2API, it is public.
 */
package com.bm.android.thermometer.view.knowledge.network;

import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PageR2API {

    @GET("w/category")
    Call<List<CategoryInfo>> getCategoryInfo(@Query("language") int lang, @Query("translated") boolean translated);

    /**
     * category_id 2, lang 1, count 10, pageNo 1, pageSize 20 and random false give
     * w/knowledge?category_id=2&language=1&count=10&pageNo=1&pageSize=20&random=false.
     */
    @GET("w/knowledge")
    Call<List<KnowledgeInfo>> getKnowledgeInfo(@Query("category_id") int category_id, @Query("language") int lang,
                                               @Query("count") int count, @Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize, @Query("random") boolean random);

    @GET("w/knowledge/{id}")
    Call<KnowledgeInfo> getSingleKnowledgeInfo(@Path("id") int id);

    /**
     * This POST carries its data only in the path and query; Void means the response body is not
     * read.
     */
    @POST("w/knowledge/{knowledgeId}/like")
    Call<Void> likeArticle(@Path("knowledgeId") int knowledge_id, @Query("user_id") int user_id, @Query("flag") boolean flag);

    @GET("w/knowledge/{knowledgeId}/like/status")
    Call<ServerResponse> getArticleLikeStatus(@Path("knowledgeId") int knowledge_id, @Query("user_id") int user_id);
}
