/*
 * Shows the questions of one Q&A category. initData reads the category id and title from the
 * launching intent. initView puts that title on both the title bar and the adapter and builds a
 * vertical, decorated list. process fetches the entries from QAManager with a progress dialog
 * shown, and passes a successful result to the adapter. Both failure paths only dismiss the dialog
 * and log.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.belvatix.be.model.QA;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.QAAdapter;
import com.bm.android.thermometer.module.me.widgets.QAAdapterDecoration;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.network.qa.QAManager;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Q & A详情列表
 *
 */

public class QAListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    private int categoryId;
    private String title;

    private QAAdapter adapter;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_qa_list;
    }

    @Override
    protected void initData() {
        // With no "id" extra the category id falls back to 0; with no "title" extra, title is null
        // and is passed to the adapter and title bar as is.
        categoryId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new QAAdapterDecoration(this));
        adapter = new QAAdapter(this);
        // The adapter receives the same title as the title bar.
        adapter.setTitle(title);
        recyclerView.setAdapter(adapter);
        titleBar.setTitle(title);
    }

    @Override
    protected void process() {
        showProgressDialog();
        // This is the only request the screen makes, and its numeric arguments 10 and 0 are fixed,
        // so the list shows exactly what this one call returns.
        QAManager.getInstance().getQA(this, categoryId, 10, 0, new ICallback<List<QA>>() {
            @Override
            public void onResponse(List<QA> body, Response response) {
                // The progress dialog is dismissed on both outcomes before anything else happens.
                dismissProgressDialog();
                if (!response.isSuccessful()) {
                    Logger.e("getQA failed: " + response.getMessage());
                } else {
                    adapter.setQaList(body);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                Logger.e("getQA onFailure: " + t.getMessage());
            }
        });
    }
}
