/*
 * Expandable RecyclerView row whose first child is an inflated header, followed by the views of an
 * AnalysisExpandedObject while expanded. The header shows the object's title, or a year-month
 * built from its timestamp. show() moves the object's views into this layout and hide() removes
 * every child after the header. Both keep the object's isExpanded flag in step with what is shown,
 * so the state holds when the row is bound to the same object again. A click on the header toggles
 * between them.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

public class AnalysisExpandedItem extends LinearLayout {
    @BindView(R.id.tv_time_month)
    TextView tvTimeMonth;
    @BindView(R.id.iv_expanded)
    ImageView ivExpanded;

    private AnalysisExpandedObject data;

    public AnalysisExpandedItem(Context context) {
        this(context, null);
    }

    public AnalysisExpandedItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisExpandedItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_temperature_title, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // mutate() gives this row its own drawable state instead of sharing it with other users of
        // the same cached drawable.
        setDividerDrawable(getResources().getDrawable(R.drawable.itemdecoration_history_recycle).mutate());

        // Full width with wrap-content height, as a RecyclerView item.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public void setData(AnalysisExpandedObject data) {
        this.data = data;
        // A null title shows the timestamp as year and month; setData() must run before show(),
        // hide() or a click, since all of them read data.
        tvTimeMonth.setText(data.title == null ? TimeUtil.showYearMonthFormat(getContext(),data.timestamp) : data.title);
        if (data.isExpanded) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 清除子内容
     */
    public void clearChild() {
        int count = getChildCount();

        // 当子view个数等于1的时候，不需要删除
        if (1 != count) {
            removeViews(1, count - 1);
        }
    }

    public void show() {
        // A view can have only one parent, so each is detached first, even from this layout when
        // show() runs twice; that reorders the views instead of adding them twice.
        for (int i = 0; i < data.viewList.size(); i++) {
            View view = data.viewList.get(i);
            // 先从原父布局中移除，再添加
            ViewGroup parent = ((ViewGroup) view.getParent());
            if (parent != null) {
                parent.removeView(view);
            }
            addView(data.viewList.get(i));
        }

        ivExpanded.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
        data.isExpanded = true;
    }

    public void hide() {
        // With only the header present, hide() also leaves the icon and isExpanded untouched.
        int count = getChildCount();
        // 当子view个数等于1的时候，不需要删除
        if (1 != count) {
            removeViews(1, count - 1);
            ivExpanded.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_gray));
            data.isExpanded = false;
        }
    }

    @OnClick({R.id.ll, R.id.tv_time_month})
    void onClick() {
        if (data.isExpanded) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Holds one row's data: an optional title, an int timestamp, the views shown when expanded and
     * the expanded flag; the View references are live and move to whichever row is bound to the
     * object.
     */
    public static class AnalysisExpandedObject {
        /**
         * 默认为时间， 为空时显示时间
         */
        private String title = null;

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * 时间
         */
        private int timestamp;

        /**
         * 记录的数据
         */
        private List<View> viewList = new ArrayList<>();
        /**
         * 是否展开
         */
        private boolean isExpanded;

        public int getTimestamp() {
            return timestamp;
        }

        public void addViewItem(View view) {
            viewList.add(view);
        }

        public List<View> getViewList() {
            return viewList;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }
    }
}
