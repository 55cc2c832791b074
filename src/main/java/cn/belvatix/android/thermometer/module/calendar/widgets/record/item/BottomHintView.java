/*
 * A RelativeLayout that inflates the calendar bottom-hint layout into itself when built and has no
 * other behaviour.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.belvatix.android.thermometer.R;

public class BottomHintView extends RelativeLayout {

    public BottomHintView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ui_calendar_item_bottom_hint,this);
    }
}
