/*
 * Process-wide singleton, created eagerly when the class loads, that forwards QA requests
 * unchanged to a single QARestServerImpl.
 */
package com.bm.android.thermometer.network.qa;

import android.content.Context;

import cn.belvatix.be.model.QA;
import cn.belvatix.be.model.QACategory;

import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public class QAManager {
    private static QAManager instance = new QAManager();
    private IQARestServer qaRestServer = new QARestServerImpl();

    private QAManager() {

    }


    public static QAManager getInstance() {
        return instance;
    }


    public void getQACategory(Context context, ICallback<List<QACategory>> callback) {
        // The ICall returned by the server is dropped, so results arrive only through the callback
        // and the request cannot be cancelled from here.
        qaRestServer.getQACategory(context, callback);
    }

    public void getQA(Context context, int category_id, int page_size, int page_no, ICallback<List<QA>> callback) {
        qaRestServer.getQA(context, category_id, page_size, page_no, callback);
    }


}
