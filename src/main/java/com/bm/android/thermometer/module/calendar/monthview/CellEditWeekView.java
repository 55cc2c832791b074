/*
 * Builds one horizontal calendar week row that holds seven CellEditView cells, which MonthAdapter
 * later fills by child index 0 to 6.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

public class CellEditWeekView extends LinearLayout {
    public CellEditWeekView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Seven cells, one per weekday column.
        for (int i = 0; i < 7; i++) {
            CellEditView cellEditView = new CellEditView(getContext());
            addView(cellEditView);
        }
    }
}
