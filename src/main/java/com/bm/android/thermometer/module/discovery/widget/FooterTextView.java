/*
 * Footer label for the discovery lists that shows either a loading-more or a no-more message.
 */
package com.bm.android.thermometer.module.discovery.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

/**
 * Discovery module.
 * Footer TextView
 *
 */
public class FooterTextView extends AppCompatTextView {
    public FooterTextView(Context context) {
        super(context);
        // The bottom padding equals the navigation bar height, so the text sits above the bar.
        int bottom = (int) context.getResources().getDimension(R.dimen.main_navigation_height);
        setPadding(0, 0, 0, bottom);
        // The height adds that padding to 40dp, keeping 40dp of visible text area.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(40) + bottom));
        setGravity(Gravity.CENTER);
    }

    public void showLoadMore(){
        setText(R.string.loading_more);
    }

    public void showNoMore(){
        setText(R.string.loading_no_more);
    }
}
