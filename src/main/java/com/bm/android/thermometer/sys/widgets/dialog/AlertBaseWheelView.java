/*
 * Generic multi-column wheel dialog. It scans alertWheelViewContainer for ItemAlertBaseWheelView
 * children, gives each a WheelTextAdapter and this class as fling listener, and keeps them in
 * wheelViewList in child order. Callers fill columns with initData and pick starting rows with
 * showByIndex. On confirm the whole list is handed to the inherited callback, so the receiver
 * reads each column's selection itself. The static helpers build zero-padded hour and minute
 * labels for time pickers.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bm.android.thermometer.sys.widgets.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承AlertBaseView的基础滚轮弹框
 */
public class AlertBaseWheelView extends AlertBaseView implements TosGallery.OnEndFlingListener {
    /**
     * The column index used by initData and showByIndex is the position in this list, which
     * follows the order the wheel children appear in the container.
     */
    protected final List<ItemAlertBaseWheelView> wheelViewList = new ArrayList<ItemAlertBaseWheelView>();

    public AlertBaseWheelView(Context context) {
        super(context);
    }


    @Override
    protected void initTitleView(int viewId, String title) {
        super.initTitleView(viewId, title);
        ViewGroup header = (ViewGroup) findViewById(R.id.alertWheelViewContainer);

        for (int i = 0; i < header.getChildCount(); i++) {
            View v = header.getChildAt(i);
            if (v instanceof ItemAlertBaseWheelView) {
                ItemAlertBaseWheelView wheelView = (ItemAlertBaseWheelView) v;
                wheelView.setOnEndFlingListener(this);
                wheelView.setSoundEffectsEnabled(true);
                wheelView.setAdapter(new WheelTextAdapter(getContext()));
                wheelViewList.add(wheelView);
            }
        }
    }

    protected void initTitleView(String title, int count) {
        initTitleView(R.layout.alert_wheel_base, title, count);
    }

    /**
     * @param viewId viewId
     * @param title  标题
     * @param count  总共要显示多少列数据，用于隐藏不显示的数据列的View
     */
    protected void initTitleView(int viewId, String title, int count) {
        // Calls AlertBaseView's version directly, skipping this class's two-argument override, so
        // the wheels are registered only by the loop below and not twice.
        super.initTitleView(viewId, title);
        ViewGroup header = (ViewGroup) findViewById(R.id.alertWheelViewContainer);
        // i counts every child, not only wheels. With count 2 and four children, children 0 and 1
        // are set up and children 2 and 3 are hidden. A non-wheel child below count stays visible
        // but is not added, which shifts the later column indexes.
        for (int i = 0; i < header.getChildCount(); i++) {
            View v = header.getChildAt(i);
            if (i >= count) { // 隐藏不显示的数据列(4个参数才显示4列,2个参数就只显示2列)
                v.setVisibility(View.GONE);
            } else {
                if (v instanceof ItemAlertBaseWheelView) {
                    ItemAlertBaseWheelView wheelView = (ItemAlertBaseWheelView) v;
                    wheelView.setOnEndFlingListener(this);
                    wheelView.setSoundEffectsEnabled(true);
                    wheelView.setAdapter(new WheelTextAdapter(getContext()));
                    wheelViewList.add(wheelView);
                }
            }
        }
    }

    /**
     * 设置数据区域的高度
     */
    protected void setDataLayoutHeight(int dataHeight) {
        // The inflated layout must contain alert_date_layout; the height is given in pixels, as
        // LayoutParams expects.
        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.alert_date_layout);
        ViewGroup.LayoutParams mainParam = mainLayout.getLayoutParams();

        mainParam.height = dataHeight;
        mainLayout.setLayoutParams(mainParam);
    }

    /**
     * 传入多少个列数据就在index填上多少个参数
     */
    public void showByIndex(BaseAlertCallback cb, int... index) {
        // Shows the popup first, then applies index[i] to column i. Fewer indexes than columns
        // leaves the rest untouched; more indexes than columns makes List.get throw
        // IndexOutOfBoundsException.
        show(cb);
        for (int i = 0; i < index.length; i++) {
            wheelViewList.get(i).setSelection(index[i]);
        }
    }

    @Override
    protected void doConfirm() {
        if (callback != null) {
            // The receiver gets the list of wheel views itself, not their selected values.
            callback.doCallback(wheelViewList);
        }
        dismissByAnimation();
    }

    protected void initData(int index, String[] data, int selectedPosition) {
        wheelViewList.get(index).initData(data, selectedPosition);
    }

    @Override
    public void onEndFling(TosGallery v) {
    }

    public static String[] getHours() {
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = getZero(i);
        }
        return hours;
    }

    public static String[] getMinutes() {
        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = getZero(i);
        }
        return minutes;
    }

    /**
     * 两位显示
     */
    public static String getZero(int i) {
        // Pads values below 10 with one leading zero: 5 becomes "05" and 12 stays "12". getHours
        // therefore yields "00" to "23" and getMinutes "00" to "59".
        String str = "" + i;
        if (i < 10) {
            str = "0" + i;
        }
        return str;
    }
}
