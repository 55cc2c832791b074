/*
 * A vertical LinearLayout card that builds its content through subclass hooks called from its
 * constructor. The call order is init, an optional title TextView, initData, then initRecordItem,
 * whose views are added after the title. Because these hooks run inside the super constructor,
 * subclass field initializers have not run yet when they are called.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecordCategory extends LinearLayout {
    /**
     * The Context is also cast to Activity in init, so constructing any category with a
     * non-Activity context throws.
     */
    protected Context context;
    protected Activity activity;
    /**
     * Filled by initRecordItem and added to the layout in order once the constructor's hooks have
     * finished.
     */
    protected List<View> recordItemList;

    public BaseRecordCategory(Context context) {
        super(context);
        recordItemList = new ArrayList<>();
        init(context);
        initTitle(context);
        initData();
        initRecordItem();
        // Items are added after the title, so when a title exists it is child 0.
        for (View item : recordItemList) {
            addView(item);
        }
    }

    private void init(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        setOrientation(LinearLayout.VERTICAL);
    }

    protected void initData() {
    }

    /**
     * Returns a string resource id used as the card title; 0 means no title is added.
     */
    protected abstract int getCategory();

    protected  void initTitle(Context context){
        if (getCategory() != 0) {
            TextView tvTitle = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvTitle.setLayoutParams(layoutParams);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            tvTitle.setPadding(CommonUtil.dpToPx(20), CommonUtil.dpToPx(20), 0, CommonUtil.dpToPx(5));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvTitle.setTextColor(getResources().getColor(R.color.colorTitle));
            try {
                // The int is read as a string resource id; if no such string exists, the error is
                // logged and the title is still added without text.
                tvTitle.setText(getCategory());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            addView(tvTitle);
        }
    }

    protected abstract void initRecordItem();

    protected void process() {

    }

    /**
     * For titled cards this adds the title's measured height (child 0) to the card's Y, so the
     * result points at the first record item. Untitled cards return their Y unchanged.
     */
    public float getInnerScrollY() {
        if (getCategory() == 0) {
            return super.getY();
        }
        return super.getY() + getChildAt(0).getMeasuredHeight();
    }
}
