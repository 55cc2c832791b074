/*
 * A collapsible month group in the temperature history list. The first child is the inflated
 * title. When the group is expanded, every record in the month data is added after it as a
 * TemperatureContentView. The expanded state is written back to the data object, so setData can
 * restore it when this view is bound again. checkIsEmpty is called after a row deletes itself, and
 * asks the adapter to drop the month once only the title remains.
 */
package cn.belvatix.android.thermometer.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.TemperatureHistoryActivity;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;

import com.basic.util.TimeUtil;

import java.util.List;

/**
 * temperature title view
 */
public class TemperatureTitleView extends LinearLayout {

    @BindView(R.id.tv_time_month)
    TextView tvTimeMonth;
    @BindView(R.id.iv_expanded)
    ImageView ivExpanded;

    /**
     * This must be set through setData before show, hide or a click, since all three read it.
     */
    private TemperatureHistoryActivity.TemperatureMonthData data;

    public TemperatureTitleView(Context context) {
        this(context, null);
    }

    public TemperatureTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The code treats the inflated title as child 0 and every later child as a record row.
        LayoutInflater.from(context).inflate(R.layout.ui_temperature_title, this);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.itemdecoration_history_recycle).mutate());

        // RecyclerView layout params are used because this view is an item of a RecyclerView.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public void setData(TemperatureHistoryActivity.TemperatureMonthData data) {
        this.data = data;

        // The month label comes from the first record, so the list must not be empty.
        tvTimeMonth.setText(TimeUtil.showYearMonthFormat(getContext(), ((TemperatureModel) data.getData().get(0)).getTimestamp()));

        if (data.isExpanded()) {
            show();
        } else {
            hide();
        }
    }

    public void show() {
        // Old rows are removed before rebuilding, so calling show twice does not duplicate them.
        removeViews(1, getChildCount() - 1);

        List<TemperatureModel> list = data.getData();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            TemperatureContentView temperatureContentView = new TemperatureContentView(getContext());
            temperatureContentView.setTemperatureModel(list.get(i));
            addView(temperatureContentView);
        }

        ivExpanded.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
        data.setExpanded(true);
    }

    public void hide() {
        int count = getChildCount();
        // With only the title present, hide does nothing, and the expanded flag and icon stay as
        // they are.
        if (count != 1) {
            removeViews(1, count - 1);
            ivExpanded.setImageDrawable(getResources().getDrawable(R.drawable.icon_down_grey));
            data.setExpanded(false);
        }
    }

    @OnClick({R.id.tv_time_month, R.id.iv_expanded})
    void onClick() {
        if (data.isExpanded()) {
            hide();
        } else {
            show();
        }
    }

    public void checkIsEmpty() {
        // The cast assumes the direct parent is the history RecyclerView with its
        // TemperatureListAdapter.
        if (getChildCount() == 1) {
            RecyclerView recyclerView = (RecyclerView) getParent();
            if (recyclerView != null) {
                TemperatureHistoryActivity.TemperatureListAdapter adapter = (TemperatureHistoryActivity.TemperatureListAdapter) recyclerView.getAdapter();
                adapter.removeData(data);
            }
        }
    }
}
