/*
 * Abstract base for main-screen fragments that adds show and hide hooks, records whether the view
 * currently exists, skips instance-state saving, and sends manual page-view events to SensorsData.
 */
package com.bm.android.thermometer.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public abstract class BaseMainFragment extends BaseFragment {
    protected boolean initFlag;

    /**
     * onViewCreated and onDestroyView keep these two flags opposite; both are false before the
     * first view is created.
     */
    protected boolean isViewCreated, isViewDestroy;

    public abstract void show();

    public abstract void hide();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        isViewDestroy = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroy = true;
        isViewCreated = false;
    }

    // Instance state is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    protected void trackViewScreen(String className) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", className)
                    .put("$screen_name", className);
            // Both $title and $screen_name carry the class name. Any Exception from building the
            // JSON or tracking is printed and swallowed, so it never reaches the caller.
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
