/*
 * Hosts a CalendarEditView in the bound container. Each time the activity resumes, the view is
 * shown at the SELECT_POSITION extra, and calendar edit events from the event bus are forwarded to
 * it. Listening starts in onCreate and stops in onDestroy.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.BindView;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;

public class CalendarEditViewActivity extends BaseActivity {
    /**
     * Intent extra key for the position passed to show; a missing extra gives 0.
     */
    public static final String SELECT_POSITION = "SELECT_POSITION";
    @BindView(R.id.edit_view_container)
    ViewGroup container;
    CalendarEditView calendarEditView;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_calendar_edit_view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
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
        // The view is created in onPostCreate, after onCreate, and added to the bound container.
        // Until then calendarEditView is null, which onResume checks.
        calendarEditView = new CalendarEditView(this);
        container.addView(calendarEditView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so show runs again each time the activity comes back to the
        // foreground.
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

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // A delete-current-pregnancy request takes priority. Otherwise a non-pregnant event
            // changes menstruation data and a pregnant one deletes history pregnancy data.
            if (event.getEvent() instanceof CalendarEditEvent) {
                CalendarEditEvent edit = (CalendarEditEvent) event.getEvent();
                if (edit.isDeleteCurrentPregnant()) {
                    calendarEditView.deleteCurrentPregnant();
                } else if (!edit.isPregnant()) {
                    calendarEditView.changeMenstruation(edit);
                } else {
                    calendarEditView.deleteHistoryPregnant(edit);
                }
            } else if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                calendarEditView.saveSuc();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // There is no enter animation; the closing screen slides out toward the top.
        overridePendingTransition(0, R.anim.slide_out_to_top);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press does only what the view's close does.
        calendarEditView.close();
    }
}
