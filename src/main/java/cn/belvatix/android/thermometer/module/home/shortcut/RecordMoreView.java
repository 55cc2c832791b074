/*
 * Home shortcut that opens the full record screen. It shows the record icon and the "more" label.
 * Each accepted tap logs a statistics event and starts RecordActivity with the boolean extra
 * "record_more" set to true.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;

/**
 * <p>更多记录</p>
 */
public class RecordMoreView extends BaseShortcutView {

    public RecordMoreView(Context context) {
        this(context, null);
    }

    public RecordMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_record;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_more;
    }

    /**
     * The event is logged before the activity starts.
     */
    @Override
    protected void doOnClick() {
        BelvatixStatistics.onEvent("PageHome_ButtonMoreRecord_Click");
        Intent intent = new Intent(getContext(), RecordActivity.class);
        // RecordActivity reads this extra, and it is true on every launch from this shortcut.
        intent.putExtra("record_more", true);
        // Started from the view's own context with no intent flags.
        getContext().startActivity(intent);
    }
}
