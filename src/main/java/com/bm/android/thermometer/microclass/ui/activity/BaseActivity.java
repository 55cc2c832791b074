/*
 * Base for the app's activities: it wraps the base context through LanguageManager before
 * attaching, gives the analytics tracker the window title as screen name and URL, and fixes the
 * order of setup in onCreate. Subclasses supply the layout and the initData, initView and process
 * hooks, while beforeSetContentView and initViewListener are optional no-ops.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.basic.controller.LanguageManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is Base ACtivity of all Activity
 *
 * processing same function here
 *
 */

public abstract class BaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    protected Context context;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.getInstance().onAttach(newBase));
    }

    @Override
    public JSONObject getTrackProperties() {
        JSONObject properties = new JSONObject();
        try {
            CharSequence text = getTitle();
            // The title goes under the "$screen_name" key; a JSONException is only printed and the
            // object is returned without it.
            properties.put("$screen_name", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public String getScreenUrl() {
        return (String) getTitle();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;

        super.onCreate(savedInstanceState);

        // Order matters: the hooks after setContentView can look up views, and initData runs
        // before initView, so fields read from the intent are set when views are filled.
        beforeSetContentView();

        setContentView(getPageLayoutID());

        initData();

        initView();

        initViewListener();

        process();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void beforeSetContentView() {

    }

    /**
     * get layout ID
     *
     * @return layout ID
     */
    protected abstract int getPageLayoutID();

    /**
     * init data
     */
    protected abstract void initData();

    /**
     * init view
     */
    protected abstract void initView();

    /**
     * init listener
     */
    protected void initViewListener() {

    }

    /**
     * process all thing
     */
    protected abstract void process();



}
