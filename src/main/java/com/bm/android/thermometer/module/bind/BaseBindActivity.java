/*
 * Base for the bind screens: paints the window white before the content view is set, and leaves
 * initData empty unless a screen overrides it.
 */
package com.bm.android.thermometer.module.bind;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bm.android.thermometer.BaseActivity;

public abstract class BaseBindActivity extends BaseActivity
{
    @Override
    protected void initData()
    {

    }

    @Override
    protected void beforeSetContentView()
    {
        super.beforeSetContentView();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
