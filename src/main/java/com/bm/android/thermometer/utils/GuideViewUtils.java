/*
 * Inflates one of three guide bubble layouts (center, right or left), each holding a tv_guide text
 * view, and sets that text from a string resource. Views are inflated without a parent, so the
 * caller has to attach them.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.bm.android.thermometer.R;

/**
 * 显示引导view
 */
public class GuideViewUtils {

    public static View getCenterGuideView(Context context, @StringRes int guide) {
        View view = View.inflate(context, R.layout.layout_guide_center, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        // A resource id of 0 means no text is given, so the layout's own text is kept.
        if (guide != 0) {
            tvGuide.setText(guide);
        }
        return view;
    }

    public static View getRightGuideView(Context context, @StringRes int guide) {
        View view = View.inflate(context, R.layout.layout_guide_right, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        if (guide != 0) {
            tvGuide.setText(guide);
        }
        return view;
    }

    public static View getLeftGuideView(Context context, @StringRes int guide) {
        View view = View.inflate(context, R.layout.layout_guide_left, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        if (guide != 0) {
            tvGuide.setText(guide);
        }
        return view;
    }

}
