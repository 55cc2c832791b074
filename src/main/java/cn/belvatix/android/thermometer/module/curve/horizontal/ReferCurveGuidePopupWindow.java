/*
 * Shows a small popup under an anchor view that lets the user swipe through six reference
 * temperature-curve pictures. Construction builds one page view per picture and title, wraps them
 * in a ViewPager, and makes that pager the popup's content. show() and dismiss() toggle it,
 * dismiss() returns to the first page, and destroy() releases everything, after which show() does
 * nothing.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.belvatix.android.thermometer.R;

import com.basic.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReferCurveGuidePopupWindow {

    private PopupWindow popupWindow;
    private ViewPager viewPager;
    private Context context;
    private View anchor;
    private PagerAdapter adapter;
    /**
     * Page views are built once and reused; the adapter adds and removes these same instances
     * rather than creating new ones.
     */
    private List<View> referCurveInfos = new ArrayList<>();
    private int posColor;

    private static final int[] REFER_CURVE_PIC = new int[]{
            R.drawable.pic_curve1,
            R.drawable.pic_curve2,
            R.drawable.pic_curve3,
            R.drawable.pic_curve4,
            R.drawable.pic_curve5,
            R.drawable.pic_curve6,
    };

    /**
     * Indexed in step with REFER_CURVE_PIC, so both arrays must have the same length and order.
     */
    private static final int[] REFER_CURVE_TITLE = new int[]{
            R.string.curvetype_text_normalovulation,
            R.string.curvetype_text_lutealphasedeficiency1,
            R.string.curvetype_text_lutealphasedeficiency2,
            R.string.curvetype_text_pregnancy,
            R.string.curvetype_text_miscarriage,
            R.string.curvetype_text_ovariandysfunction,
    };

    private static final int REFER_CURVE_SIZE = REFER_CURVE_PIC.length;

    private PopupWindow.OnDismissListener onDismissListener;

    public ReferCurveGuidePopupWindow(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        init();
    }

    private void init() {
        // The colour is read before the pages are built, because getPositionString() needs it.
        posColor = context.getResources().getColor(R.color.pink);
        initReferCurveData();
        initView();
        // The popup is fixed at 210 × 100 dp, whatever the page content measures.
        popupWindow = new PopupWindow(viewPager, CommonUtil.dpToPx(210), CommonUtil.dpToPx(100));
    }

    private void initView() {
        viewPager = new ViewPager(context);
        viewPager.setBackgroundResource(R.drawable.pic_refer_curve_guide_mask);
        final int padding = CommonUtil.dpToPx(5);
        viewPager.setPadding(padding, padding, padding, padding);
        adapter = new ReferCurveGuideAdapter();
        viewPager.setAdapter(adapter);
    }

    private void initReferCurveData() {
        referCurveInfos.clear();
        for (int i = 0; i < REFER_CURVE_SIZE; i++) {
            ReferCurveGuideView referCurveGuideView = new ReferCurveGuideView(context);
            referCurveGuideView.setData(REFER_CURVE_PIC[i], REFER_CURVE_TITLE[i], getPositionString(i + 1));
            referCurveInfos.add(referCurveGuideView);
        }
    }

    /**
     * Builds text such as "3/6" and colours only its first character. For a two-digit position
     * only the first digit would be coloured.
     */
    private CharSequence getPositionString(int position) {
        SpannableString spannableString = new SpannableString(position + "/" + REFER_CURVE_SIZE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(posColor);
        spannableString.setSpan(foregroundColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void show() {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * The stored listener is attached only here, so it fires for dismissals made through this
     * method. Resetting to page 0 makes the next show() start at the first picture.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (onDismissListener != null) {
                popupWindow.setOnDismissListener(onDismissListener);
            }
            viewPager.setCurrentItem(0);
            popupWindow.dismiss();
        }
    }

    /**
     * Once the popup is nulled, show() and dismiss() do nothing, and isShowing() returns false.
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
            referCurveInfos.clear();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private class ReferCurveGuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return referCurveInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view for the page and returns it as the key, which
            // isViewFromObject() compares by identity.
            View view = referCurveInfos.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(referCurveInfos.get(position));
        }
    }

}
