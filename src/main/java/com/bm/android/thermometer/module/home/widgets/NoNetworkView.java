/*
 * Shows the network-unavailable tip as a fixed-style text label that opens NoNetworkActivity when
 * tapped. The one- and two-argument constructors pass down to the three-argument one, so the
 * styling and click listener are the same whether the view is built in code or inflated from XML.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.NoNetworkActivity;

/**
 * @描述  无网络提示，点击打开无网络页面
 */
public class NoNetworkView extends AppCompatTextView implements View.OnClickListener {

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.tip_text_networkunavailable);
        setTextColor(getContext().getResources().getColor(R.color.white));
        setTextSize(12);
        setBackground(getContext().getResources().getDrawable(R.drawable.bg_circular_black_87));
        // The view is its own listener, so a later setOnClickListener call replaces this
        // navigation.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(new Intent(getContext(), NoNetworkActivity.class));
    }
}
