/*
 * Retrofit declaration of two GET endpoints: the QA category list, and one page of QA entries
 * filtered by category id, page size and page number.
 */
package com.bm.android.thermometer.network.qa;

import cn.belvatix.be.model.QA;
import cn.belvatix.be.model.QACategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QAApi {

    @GET("qa/category")
    Call<List<QACategory>> getQACategory();

    @GET("qa")
    Call<List<QA>> getQA(@Query("category_id") int category_id,
                         @Query("page_size") int page_size,
                         @Query("page_no") int page_no);

}
