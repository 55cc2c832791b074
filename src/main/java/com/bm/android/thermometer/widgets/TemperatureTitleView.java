/*
 * Renders one month's header row in a RecyclerView list of temperature readings, and expands it
 * into rows of readings beneath it. show() and hide() treat child 0 as the header and every later
 * child as a reading row: show() sorts the month's readings and appends one TemperatureContentView
 * per reading, while hide() removes every child after the first. The expanded flag lives in the
 * shared TemperatureMonthData, so setData restores the same state when a recycled view is rebound.
 * The bottom divider is visible only while the month is collapsed. checkIsEmpty lets the owning
 * adapter drop the month once no rows remain.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.TemperatureHistoryActivity;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TemperatureTitleView extends LinearLayout{
    @BindView(R.id.iv_expanded)
    ImageView ivExpanded;
    @BindView(R.id.tv_time_month)
    TextView tvTimeMonth;
    @BindView(R.id.divider_bottom)
    View dividerBottom;

    /**
     * The month being shown. It must be set through setData before show() or a click, because both
     * read it.
     */
    private TemperatureHistoryActivity.TemperatureMonthData data;

    public TemperatureTitleView(Context context) {
        this(context,null);
    }

    public TemperatureTitleView(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TemperatureTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the title layout into this view itself, so the layout must contribute exactly
        // one child, the header that show and hide keep at index 0.
        LayoutInflater.from(context).inflate(R.layout.ui_temperature_title,this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        // Uses RecyclerView layout params, full width and content height, because this view is
        // placed directly as a RecyclerView item.
        RecyclerView.LayoutParams layoutLP = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutLP);
    }

    public void setData(TemperatureHistoryActivity.TemperatureMonthData monthData){
        this.data = monthData;
        // Header text comes from the first reading's timestamp, so monthData must hold at least
        // one reading. This runs before show() re-sorts the list, so it uses whatever order the
        // list has at this point.
        tvTimeMonth.setText(TimeUtil.showYearMonthFormat(getContext(),monthData.getData().get(0).getTimestamp().intValue()));
        // If the month was left expanded, the rows are rebuilt. Otherwise hide() clears any rows a
        // recycled view may still carry.
        if(monthData.isExpanded()){
            show();
            dividerBottom.setVisibility(View.GONE);
        }else {
            dividerBottom.setVisibility(View.VISIBLE);
            hide();
        }
    }

    public void show(){
        // Drops any earlier rows first, so repeated calls do not duplicate them.
        removeViews(1, getChildCount() - 1);
        // This is the month's own list, so the sort below reorders it in place for everything that
        // holds this data.
        final List<TemperatureModel> modelList = this.data.getData();
        // newest first; manual entries use their display time when one is set
        Collections.sort(modelList, new Comparator<TemperatureModel>() {
            @Override
            public int compare(TemperatureModel o1, TemperatureModel o2) {
                // Sorts in descending order of effective time. For example, o1 at 100 and o2 at
                // 200 gives 100, so o2 sorts first.
                return getValidTimestamp(o2) - getValidTimestamp(o1);
            }

            private int getValidTimestamp(TemperatureModel temperature) {
                if (!temperature.isManualInput()) {
                    return temperature.getTimestamp().intValue();
                }
                // A display time of 0 means none was set, so the recorded timestamp is used
                // instead.
                return temperature.getDisplayTime().intValue() == 0 ? temperature.getTimestamp().intValue() : temperature.getDisplayTime().intValue();
            }
        });
        int length = modelList.size();
        TemperatureContentView contentView;
        for(int i = 0; i < length;i++){
            contentView = new TemperatureContentView(getContext());
            contentView.setTemperatureModel(modelList.get(i));
            addView(contentView);
        }
        // The up arrow marks the expanded state, and the flag is stored back into data so that
        // setData and onClick see it.
        ivExpanded.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
        this.data.setExpanded(true);
    }

    public void hide(){
        int viewCount = getChildCount();
        // With only the header present there is nothing to collapse, so neither the icon nor the
        // flag changes.
        if(viewCount != 1){
            removeViews(1,viewCount-1);
            ivExpanded.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_gray));
            this.data.setExpanded(false);
        }
    }

    /**
     * Tapping the month text or the title row toggles between the expanded rows and the collapsed
     * state.
     */
    @OnClick({R.id.tv_time_month, R.id.rl_title})
    void onClick() {
        if(data.isExpanded()){
            hide();
            dividerBottom.setVisibility(View.VISIBLE);
        }else {
            show();
            dividerBottom.setVisibility(View.GONE);
        }
    }

    /**
     * When only the header is left, asks the parent RecyclerView's adapter to remove this month.
     * The casts require a RecyclerView parent whose adapter is a TemperatureListAdapter. When the
     * view is detached, nothing happens.
     */
    public void checkIsEmpty() {
        if (getChildCount() == 1) {
            RecyclerView recyclerView = (RecyclerView) getParent();
            if (recyclerView != null) {
                TemperatureHistoryActivity.TemperatureListAdapter adapter = (TemperatureHistoryActivity.TemperatureListAdapter) recyclerView.getAdapter();
                adapter.removeData(data);
            }
        }
    }

    public void hideBottomDivider() {
        dividerBottom.setVisibility(View.GONE);
    }
}
