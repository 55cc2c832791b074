/*
 * A centered list-footer label that switches between a loading-more text and a no-more text.
 */
package cn.belvatix.android.thermometer.module.discovery.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.R;

import com.basic.util.CommonUtil;

public class FooterTextView extends AppCompatTextView {
    public FooterTextView(Context context) {
        super(context);
        // Bottom padding equal to the main navigation height keeps the text above that bar; the
        // view's height is 40dp plus this padding.
        int bottomHeight = (int) context.getResources().getDimension(R.dimen.main_navigation_height);
        setPadding(0, 0, 0, bottomHeight);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(40) + bottomHeight));
        setGravity(Gravity.CENTER);
    }

    public void showLoadMore(){
        setText(R.string.loading_more);
    }

    public void showNoMore(){
        setText(R.string.loading_no_more);
    }
}
