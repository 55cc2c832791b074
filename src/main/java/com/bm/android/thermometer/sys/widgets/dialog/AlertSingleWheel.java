/*
 * Single-column choice dialog with one WheelView fed from datas. The current choice is the text of
 * the last row flung to, or the value given to setSelected. Confirm passes that text to the
 * inherited callback, or nothing if no choice is set, then slides the dialog away.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;

import com.bm.android.thermometer.sys.widgets.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;

import java.util.ArrayList;

public class AlertSingleWheel extends AlertBaseView implements TosGallery.OnEndFlingListener {

    protected String selected;
    private WheelView wheelView;
    protected final ArrayList<WheelTextInfo> datas = new ArrayList<WheelTextInfo>();

    public AlertSingleWheel(Context context) {
        super(context);
        // Built with an empty title; setTitle fills it in afterwards.
        initTitleView(R.layout.alter_gender, "");
    }

    @Override
    protected void initTitleView(int viewId, String title) {
        super.initTitleView(viewId, title);
        wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelView.setOnEndFlingListener(this);
        WheelTextAdapter genderAdapter = new WheelTextAdapter(getContext());
        wheelView.setAdapter(genderAdapter);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setWheelViewData(ArrayList<WheelTextInfo> content) {
        // Copies into datas instead of keeping the caller's list, so the adapter and onEndFling
        // read the same list.
        datas.clear();
        datas.addAll(content);
        ((WheelTextAdapter) wheelView.getAdapter()).setData(datas);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void doConfirm() {
        // selected stays null until a fling or a setSelected call; in that case confirm only
        // dismisses.
        if (callback != null && selected != null) {
            callback.doCallback(selected);
        }
        dismissByAnimation();
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    public void onEndFling(TosGallery v) {
        int pos = v.getSelectedItemPosition();
        if (v == wheelView) {
            WheelTextInfo info = datas.get(pos);
            info.isSelected = true;
            selected = info.text;
            v.getSelectedItem();
        }
    }

    /**
     * Moves the wheel only and leaves selected unchanged, so pair it with setSelected to make
     * confirm report the shown row.
     */
    public void setSelection(int currentPosition) {
        wheelView.setSelection(currentPosition);
    }
}
