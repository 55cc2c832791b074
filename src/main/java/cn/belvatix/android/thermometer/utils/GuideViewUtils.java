/*
 * Inflates one of three guide bubble layouts (centre, right or left) with no parent view, and puts
 * the given string resource into its tv_guide text view.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;

public class GuideViewUtils {
    public static View getCenterGuideView(Context context, @StringRes int guide) {
        View view = View.inflate(context, R.layout.layout_guide_center, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        // A resource id of 0 means no string, so the text from the layout is kept.
        if (guide != 0) {
            tvGuide.setText(guide);
        }
        return view;
    }

    /**
     * Works like the centre version but with the right-hand layout.
     */
    public static View getRightGuideView(Context context, @StringRes int guide) {
        View view = View.inflate(context, R.layout.layout_guide_right, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        if (guide != 0) {
            tvGuide.setText(guide);
        }
        return view;
    }

    /**
     * Left-hand layout, with the same rule for id 0.
     */
    public static View getLeftGuideView(Context context, @StringRes int guide) {
        View view = View.inflate(context, R.layout.layout_guide_left, null);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_guide);
        if (guide != 0) {
            tvGuide.setText(guide);
        }
        return view;
    }
}
