/*
 * Shows a reminder time picker made of hour, minute and AM/PM wheels, and writes the chosen time
 * back into a Reminder passed in through the fragment arguments. newInstance stores the reminder
 * and onCreate reads it and builds the three item lists. onCreateView inflates and binds the
 * wheels, then onViewCreated fills them and selects the reminder's current time, so these steps
 * must run before saveReminder. onCreateView hands the inflation to FragmentAspectj as a closure
 * instead of inflating directly. saveReminder reads the wheels back and passes the reminder to
 * ReminderManager.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.reminder.Reminder;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.ArrayList;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SelectReminderTimeFragment extends Fragment {
    /**
     * Static join point description, filled once by the static initializer before any onCreateView
     * call uses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.wheel_hour)
    WheelView wheelHour;
    @BindView(R.id.wheel_minute)
    WheelView wheelMinute;
    @BindView(R.id.wheel_am_pm)
    WheelView wheelAMPM;

    /**
     * Comes only from the "reminder" argument, so the fragment must be built through newInstance
     * or onCreate fails on the missing arguments.
     */
    private Reminder reminder;

    private WheelTextAdapter adapterHour;
    private WheelTextAdapter adapterMinute;
    private WheelTextAdapter adapterAMPM;

    /**
     * Built once in onCreate and kept so saveReminder can map the hour wheel position back to an
     * hour through hourList.
     */
    private ArrayList<WheelTextInfo> hourList;
    private ArrayList<WheelTextInfo> minuteList;
    private ArrayList<WheelTextInfo> ampmList;

    static {
        ajc$preClinit();
    }

    // Join point metadata for the analytics advice around onCreateView
    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectReminderTimeFragment.java", SelectReminderTimeFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.bm.android.thermometer.module.home.widgets.SelectReminderTimeFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 78);
    }

    public static SelectReminderTimeFragment newInstance(Reminder reminder) {

        Bundle args = new Bundle();
        SelectReminderTimeFragment fragment = new SelectReminderTimeFragment();
        args.putSerializable("reminder", reminder);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reminder = (Reminder) this.getArguments().getSerializable("reminder");
        this.hourList = FeoTimeUtil.getHourFormatList(this.getContext());
        this.minuteList = new ArrayList();

        // Minute items 0 to 59 with two-digit labels, e.g. 7 shows as "07". The wheel index equals
        // the minute value, and onViewCreated and saveReminder both rely on that.
        for (int i = 0; i < 60; ++i) {
            this.minuteList.add(new WheelTextInfo(i, String.format("%02d", i), false));
        }

        this.ampmList = FeoTimeUtil.getAmPmList(this.getContext());
    }

    // Actual body of onCreateView, invoked through the analytics around advice
    static final View onCreateView_aroundBody0(SelectReminderTimeFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View rootView = inflater.inflate(R.layout.fragment_select_reminder_time, container, false);
        ButterKnife.bind(fragment, rootView);
        return rootView;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Builds the runtime join point for this call from the static part and the three
            // arguments.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // The order must match the indices read in SelectReminderTimeFragment$AjcClosure1.run:
            // fragment, inflater, container, saved state, join point.
            Object[] state = {this, inflater, container, savedInstanceState, point};
            return (View) aspectj.fragmentOnCreateViewMethod(new SelectReminderTimeFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ passes any throwable out unchanged, checked ones included, so exceptions
            // from the advice are not wrapped.
            throw rethrow$(throwable);
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adapterHour = new WheelTextAdapter(this.getContext());
        this.adapterHour.setData(this.hourList);
        this.wheelHour.setAdapter(this.adapterHour);
        // The hour index comes from FeoTimeUtil.getActualSelectIndex with the context, not from
        // the raw hour. The minute wheel below uses the minute itself as its index.
        this.wheelHour.setSelection(FeoTimeUtil.getActualSelectIndex(this.getContext(), this.reminder.getHour()));
        this.adapterMinute = new WheelTextAdapter(this.getContext());
        this.adapterMinute.setData(this.minuteList);
        this.wheelMinute.setAdapter(this.adapterMinute);
        this.wheelMinute.setSelection(this.reminder.getMinute());
        this.adapterAMPM = new WheelTextAdapter(this.getContext());
        this.adapterAMPM.setData(this.ampmList);
        this.wheelAMPM.setAdapter(this.adapterAMPM);
        // Index 0 is used when isAM holds for the reminder's hour, otherwise 1. The whole wheel is
        // hidden with GONE (8) in 24-hour view and shown with VISIBLE (0) otherwise.
        this.wheelAMPM.setSelection(FeoTimeUtil.isAM(this.reminder.getHour()) ? 0 : 1);
        this.wheelAMPM.setVisibility(FeoTimeUtil.is24HourView(view.getContext()) ? 8 : 0);
    }

    public void saveReminder(boolean open) {
        // The hour combines the hour and AM/PM wheels mapped through hourList. The minute is the
        // raw minute wheel position.
        final int hour = FeoTimeUtil.getActualWheelTime(this.getContext(), wheelHour, wheelAMPM, this.hourList);
        final int minute = wheelMinute.getSelectedItemPosition();
        // Today's date with the chosen hour and minute; it only feeds the formatted time in the
        // reminder message.
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // The member id and message are set on the reminder in every case, even when nothing is
        // saved below.
        reminder.setMemberId(UserBusinessManager.getInstance().getSelfMemberId(this.getContext()));
        this.reminder.setMessage(this.getString(R.string.reminder_message_ovulation_test_paper, FeoTimeUtil.showHourMinuteFormat(this.getContext(), TimeUtil.getTimestamp(cal.getTimeInMillis()))));
        // When closing, only a reminder with a nonzero model id is stored, marked closed with the
        // new time; otherwise nothing reaches ReminderManager. When opening, the reminder is
        // always stored with open set.
        if (!open) {
            if (this.reminder.getModelId() != 0) {
                this.reminder.setHour(hour);
                this.reminder.setMinute(minute);
                this.reminder.setOpen(false);
                ReminderManager.getInstance().set(this.reminder);
            }

        } else {
            this.reminder.setHour(hour);
            this.reminder.setMinute(minute);
            this.reminder.setOpen(true);
            ReminderManager.getInstance().set(this.reminder);
        }
    }

    /**
     * Casting to the unchecked type parameter lets any Throwable escape without a throws clause.
     * The RuntimeException return type only lets callers write throw rethrow$(...); the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
