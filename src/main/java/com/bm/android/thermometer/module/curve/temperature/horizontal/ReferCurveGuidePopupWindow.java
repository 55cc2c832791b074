/*
 * Shows a small drop-down popup under an anchor view, containing a swipeable pager of reference
 * curve pages. Each page holds one picture, one title and a position marker such as 2/6. All pages
 * are built once, up front, into a list that the pager adapter reuses, and the popup wraps the
 * pager directly. show() and dismiss() toggle the popup; destroy() releases the popup, pager and
 * pages, after which show() does nothing.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

public class ReferCurveGuidePopupWindow {
    private PopupWindow popupWindow;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private int posColor;
    /**
     * The pages are created once; the adapter adds and removes these same view objects instead of
     * creating new ones.
     */
    private List<View> referCurveInfos = new ArrayList<>();

    private Context context;
    private View anchor;

    public ReferCurveGuidePopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchor = anchorView;
        init();
    }

    private void init() {
        // posColor must be read before the pages are built, because getPositionString colors each
        // page's marker with it.
        posColor = context.getResources().getColor(R.color.colorPrimary);
        initReferCurveData();
        initView();
        // The pager must already exist, since it is the popup's content, fixed at 210 by 100 dp.
        popupWindow = new PopupWindow(viewPager, CommonUtil.dpToPx(210), CommonUtil.dpToPx(100));
    }

    private void initView() {
        viewPager = new ViewPager(context);
        viewPager.setBackgroundResource(R.drawable.pic_refer_curve_guide_mask);
        int padding = CommonUtil.dpToPx(5);
        viewPager.setPadding(padding, padding, padding, padding);
        adapter = new ReferCurveGuideAdapter();
        viewPager.setAdapter(adapter);
    }

    private class ReferCurveGuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return referCurveInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = referCurveInfos.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = referCurveInfos.get(position);
            container.removeView(view);
        }
    }

    /**
     * Parallel to REFER_CURVE_TITLE: index i pairs a picture with its title, and the page count is
     * taken from this array, so the title array needs at least as many entries.
     */
    private static final int[] REFER_CURVE_PIC = {
            R.drawable.pic_curve1,
            R.drawable.pic_curve2,
            R.drawable.pic_curve3,
            R.drawable.pic_curve4,
            R.drawable.pic_curve5,
            R.drawable.pic_curve6,
    };
    private static final int[] REFER_CURVE_TITLE = {
            R.string.curvetype_text_normalovulation,
            R.string.curvetype_text_lutealphasedeficiency1,
            R.string.curvetype_text_lutealphasedeficiency2,
            R.string.curvetype_text_pregnancy,
            R.string.curvetype_text_miscarriage,
            R.string.curvetype_text_ovariandysfunction,
    };

    private static final int REFER_CURVE_SIZE = REFER_CURVE_PIC.length;

    private void initReferCurveData() {
        referCurveInfos.clear();
        for (int i = 0; i < REFER_CURVE_SIZE; i++) {
            ReferCurveGuideView referCurveGuideView = new ReferCurveGuideView(context);
            // Positions run from 1 up to the page count.
            referCurveGuideView.setData(REFER_CURVE_PIC[i], REFER_CURVE_TITLE[i], getPositionString(i + 1));
            referCurveInfos.add(referCurveGuideView);
        }
    }

    private CharSequence getPositionString(int position) {
        SpannableString spannableString = new SpannableString(position + "/" + REFER_CURVE_SIZE);
        // The span covers only the first character, so in "3/6" only the "3" takes the primary
        // color.
        spannableString.setSpan(new ForegroundColorSpan(posColor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void show() {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (onDismissListener != null) {
                // The listener is attached to the popup only here, so it is not registered before
                // the first call to dismiss().
                popupWindow.setOnDismissListener(onDismissListener);
            }
            // The pager returns to the first page so the next show() starts there.
            viewPager.setCurrentItem(0);
            popupWindow.dismiss();
        }
    }

    /**
     * 页面销毁时 及时消除回调
     */
    public void destroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (viewPager != null) {
            viewPager = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (referCurveInfos != null) {
            // The list is emptied but kept, so getCount() returns 0 afterwards.
            referCurveInfos.clear();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private PopupWindow.OnDismissListener onDismissListener;

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
