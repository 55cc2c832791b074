package com.bm.android.thermometer.network.qa;

import android.content.Context;

import cn.belvatix.be.model.QA;
import cn.belvatix.be.model.QACategory;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

/**
 * Both calls are asynchronous: results arrive through the callback, and the returned ICall can be
 * null if the request could not be built.
 */
public interface IQARestServer {

    /**
     * get qa category
     * @param callback
     *        onResponse: List<QACategory>
     */
    ICall getQACategory(Context context, ICallback<List<QACategory>> callback);


    /**
     * get qa
     * @param callback
     *        onResponse: List<QA>
     */
    ICall getQA(Context context, int category_id, int page_size, int page_no, ICallback<List<QA>> callback);
}
