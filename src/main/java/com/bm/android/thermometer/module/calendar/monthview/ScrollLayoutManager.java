package com.bm.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical month list whose scrolling CalendarEditView turns off while a period edge is dragged.
 */
public class ScrollLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public ScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
