/*
 * Builds one calendar week as a horizontal row of seven CellEditView cells, each a seventh of the
 * screen wide. The cells are created empty; nothing here assigns their dates.
 */
package cn.belvatix.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

/**
 * 绘制一周的控件
 */
public class CellEditWeekView extends LinearLayout {

    public CellEditWeekView(@NonNull Context context) {
        super(context);
        initView();
    }


    private void initView() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            CellEditView cellEditView = new CellEditView(getContext());
            addView(cellEditView);
        }
    }
}
