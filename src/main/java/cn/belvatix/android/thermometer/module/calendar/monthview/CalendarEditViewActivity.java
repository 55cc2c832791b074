/*
 * Hosts a CalendarEditView on a full-screen page and passes bus events on to it. The view is
 * created in onPostCreate and added to the bound container. Each onResume then calls show with the
 * SELECT_POSITION extra, or 0 if the extra is absent. From onCreate to onDestroy an OnEvent
 * listener is registered on LollypopEventBus; it turns period and pregnancy edit events into calls
 * on the view and reports a finished period refresh as a successful save.
 */
package cn.belvatix.android.thermometer.module.calendar.monthview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;

public class CalendarEditViewActivity extends BaseActivity {

    @BindView(R.id.edit_view_container)
    ViewGroup container;

    /**
     * Intent extra key for the index that onResume passes to show.
     */
    public static final String SELECT_POSITION="SELECT_POSITION";

    CalendarEditView calendarEditView;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_calendar_edit_view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void process() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart but before onResume, so the view already
        // exists when onResume calls show.
        calendarEditView = new CalendarEditView(this);
        container.addView(calendarEditView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageEditCalendar");
        // This is read on every resume, not only the first, so coming back to the page shows the
        // same position again.
        int position = getIntent().getIntExtra(SELECT_POSITION, 0);
        if (calendarEditView != null) {
            calendarEditView.show(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing animation: the page underneath gets no enter animation, and this
        // page slides out toward the top.
        overridePendingTransition(0, R.anim.slide_out_to_top);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the page ends is left to
        // CalendarEditView.close.
        calendarEditView.close();
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof CalendarEditEvent) {
                CalendarEditEvent editEvent = (CalendarEditEvent) event.getEvent();
                // deleteCurrentPregnant is checked first, so it wins even when isPregnant is also
                // set. Otherwise non-pregnant events edit menstruation, and pregnant ones remove a
                // past pregnancy.
                if (editEvent.isDeleteCurrentPregnant()) {
                    calendarEditView.deleteCurrentPregnant();
                }else if (!editEvent.isPregnant()) {
                    calendarEditView.changeMenstruation(editEvent);
                } else {
                    calendarEditView.deleteHistoryPregnant(editEvent);
                }
            } else if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                calendarEditView.saveSuc();
            }
        }
    };
}
