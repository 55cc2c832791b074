package com.bm.android.thermometer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the program's activities: wraps the context in the app's language, runs the page template
 * (beforeSetContentView, layout and its ButterKnife bindings, initData, initView, initViewListener,
 * process) and holds the shared wait dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    protected Context context;

    private BelvatixLoadingDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.getInstance().onAttach(newBase));
    }

    @Override
    public JSONObject getTrackProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public String getScreenUrl() {
        return String.valueOf(getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(getPageLayoutID());
        // The pages' @BindView fields and @OnClick methods are bound here; none binds itself.
        ButterKnife.bind(this);
        initData();
        initView();
        initViewListener();
        process();
    }

    /**
     * One lazily created wait dialog is reused; back and touches outside don't dismiss it.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new BelvatixLoadingDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hook run before the layout is set (window features and the like).
     */
    protected void beforeSetContentView() {
    }

    protected abstract int getPageLayoutID();

    protected abstract void initData();

    protected abstract void initView();

    protected void initViewListener() {
    }

    protected abstract void process();
}
