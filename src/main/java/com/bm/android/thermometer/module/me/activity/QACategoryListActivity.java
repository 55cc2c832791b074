/*
 * Lists question-and-answer categories. initView builds a vertical RecyclerView with a divider
 * decoration and a QACategoryAdapter. process then shows a progress dialog and requests the
 * categories from QAManager. Only a successful response hands its list to the adapter. An
 * unsuccessful response and a network failure both just dismiss the dialog and log, leaving the
 * adapter's contents unchanged.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.belvatix.be.model.QACategory;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.QAAdapterDecoration;
import com.bm.android.thermometer.module.me.widgets.QACategoryAdapter;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.network.qa.QAManager;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Q & A类列表
 *
 */

public class QACategoryListActivity extends BaseActivity {

    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    private QACategoryAdapter adapter;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_qa_category_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new QAAdapterDecoration(this));
        // The response callback writes into this adapter, so it must be created before the request
        // answers.
        adapter = new QACategoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void process() {
        showProgressDialog();
        QAManager.getInstance().getQACategory(this, new ICallback<List<QACategory>>() {
            @Override
            public void onResponse(List<QACategory> body, Response response) {
                // The progress dialog is dismissed in both the response and the failure callbacks,
                // so neither outcome leaves it showing.
                dismissProgressDialog();
                if (!response.isSuccessful()) {
                    Logger.e("getQACategory failed: " + response.getMessage());
                } else {
                    adapter.setQaCategoryList(body);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                Logger.e("getQACategory onFailure: " + t.getMessage());
            }
        });
    }
}
