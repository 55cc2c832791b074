/*
 * Shows the user's most recent micro class as a card and keeps its sign-up state and countdown
 * current. refresh() fetches the class for the current user. The response sets the shared
 * information field and reports a status to OnClassStatusListener; for a class that has not ended,
 * it also fills the views and starts a one-second Handler loop. Each tick runs refreshCountDown,
 * which picks the phase (not started and unregistered, registered before start, live, ended) from
 * information and the current time, then updates the matching label or fetches again. The widget
 * listens on the event bus only while attached and fetches again when a sign-up success event
 * arrives.
 */
package com.bm.android.thermometer.module.discovery.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.view.knowledge.controller.MicroclassManager;

import java.util.Locale;

public class MicroClassWidget extends LinearLayout {

    /**
     * Seconds per day, 86400; with the hour and minute constants it splits a difference in seconds
     * into display fields.
     */
    private static final int SECOND_OF_DAY = 24 * 3600;

    private static final int SECOND_OF_HOUR = 3600;

    private static final int SECOND_OF_MINUTE = 60;

    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int INTERVAL = 1000;

    /**
     * Pads to at least two digits.
     */
    private static final String FORMAT = "%02d";

    /**
     * Created with the looper of the thread that builds the widget; every countdown tick runs
     * there and updates views.
     */
    private Handler handler = new Handler();

    @BindView(R.id.iv_banner)
    ImageView ivBanner;

    @BindView(R.id.iv_doctor_avatar)
    ImageView ivDoctorAvatar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_class_time)
    TextView tvClassTime;

    @BindView(R.id.tv_doctor_info)
    TextView tvDoctorInfo;

    @BindView(R.id.btn_sign_up)
    Button btnSignUp;

    @BindView(R.id.tv_sign_up_success)
    TextView tvSignUpSuccess;

    /**
     * Latest class data from the server, null until the first successful fetch; click handlers and
     * the phase checks all read it.
     */
    private MicroClassInformation information;

    /**
     * Separator placed on both sides of each unit label in the countdown strings.
     */
    private String space;

    private String dayUnit;

    private String hourUnit;

    private String minuteUnit;

    private String secondUnit;

    /**
     * Color applied to unit labels so the numbers stand out.
     */
    private int unitColor;

    private OnClassStatusListener onClassStatusListener;

    private OnRefreshListener onRefreshListener;

    public MicroClassWidget(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Strings are loaded before inflation, and binding comes after it so ButterKnife can find the
     * layout's views.
     */
    private void init(Context context, AttributeSet attrs) {
        initData();
        inflate(context, R.layout.layout_sign_up_micro_class, this);
        ButterKnife.bind(this);
    }

    private void initData() {
        space = getResources().getString(R.string.space);
        unitColor = getResources().getColor(R.color.black_transparent_35);

        dayUnit = getResources().getString(R.string.micro_class_time_unit_day);
        hourUnit = getResources().getString(R.string.micro_class_time_unit_hour);
        minuteUnit = getResources().getString(R.string.micro_class_time_unit_minute);
        secondUnit = getResources().getString(R.string.micro_class_time_unit_second);
    }

    @OnClick(R.id.ll_recent_micro_class)
    void enterToMicroClassIntro() {
        // Clicks before the first successful fetch do nothing.
        if (information != null) {
            MicroClassUtil.enterToClassIntro(getContext(), information.getMicroClass().getId(), ClassIntroActivity.From.DISCOVERY);
        }
    }

    @OnClick(R.id.btn_sign_up)
    void signUp() {
        if (information != null) {
            MicroClassUtil.signUp(getContext(), information, false);
        }
    }

    /**
     * Fetches the class for the current user id. A failure or an unsuccessful response is ignored
     * and leaves the earlier display and status in place. A successful empty body reports status
     * -1. An ended class reports ENDED without touching the views, so the card keeps any older
     * content.
     */
    private void getRecentlyMicroClass() {
        MicroclassManager.getInstance().getClassAuthorizedV2(getContext(), 0, UserBusinessManager.getInstance().getUserId(getContext()), new ICallback<MicroClassInformation>() {
            @Override public void onResponse(MicroClassInformation body, Response response) {
                if (response.isSuccessful()) {
                    if (body == null) {
                        notifyClassStatus(-1);
                    } else {
                        // Stored before hasEndClass because that check and every later helper read
                        // this field.
                        information = body;
                        if (hasEndClass()) {
                            notifyClassStatus(MicroClass.Status.ENDED.getValue());
                        } else {
                            notifyClassStatus(body.getMicroClass().getStatus());
                            showRecentlyMicroClass(body);
                        }
                    }
                }
            }

            @Override public void onFailure(Throwable t) {

            }
        });
    }

    private void showRecentlyMicroClass(MicroClassInformation information) {
        // Skips all updates once the host activity is finishing or destroyed, so image loads and
        // text changes are not started for a screen that is going away.
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity && (((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing())) {
            return;
        }
        BelvatixImageUtils.load(getContext(), this.information.getMicroClass().getBanner(), ivBanner, 0);
        // The placeholder is set first so a class with no avatar address does not keep an earlier
        // avatar.
        ivDoctorAvatar.setImageResource(R.drawable.pic_image_placehold_small);
        if (!TextUtils.isEmpty(information.getAvatarAddress())) {
            String avatar = UriUtil.getFullString(UploadInfo.Type.AVATAR, information.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(getContext(), avatar, ivDoctorAvatar, R.drawable.pic_image_placehold_small);
        }
        tvDoctorInfo.setText(MicroClassUtil.getDoctorTitle(getContext(), information.getDoctor()));
        MicroClass microClass = information.getMicroClass();
        tvTitle.setText(microClass.getSubject());

        String day = TimeUtil.showMonthDayComplexFormat(getContext(), microClass.getStartTimestamp());
        String startTime = TimeUtil.showHourMinuteFormat(getContext(), microClass.getStartTimestamp());
        String endTime = TimeUtil.showHourMinuteFormat(getContext(), microClass.getEndTimestamp());
        // The leading newline puts the time on its own line inside micro_class_start_time. For
        // example, a class from 10:00 to 11:00 yields a newline, the date, a space and then
        // "10:00-11:00".
        String time = "\n" + day + getResources().getString(R.string.space) + startTime + "-" + endTime;
        String classTime = getContext().getString(R.string.micro_class_start_time, time);
        // Only the time substring gets the primary color and 1.2x size.
        tvClassTime.setText(StringUtil.setColorSize(classTime, time, CommonUtil.getColor(getContext(), R.color.colorPrimary), 1.2F));

        refreshSignUpButton();
        refreshCountDown();
    }

    /**
     * Covers three cases. With no class object the button is shown and its text is left as is. For
     * the doctor, the text depends on whether the class has started and visibility is unchanged.
     * For other users, registration hides the button and shows the success label; otherwise the
     * button shows the grab text.
     */
    private void refreshSignUpButton() {
        if (information.getMicroClass() == null) {
            btnSignUp.setVisibility(VISIBLE);
        } else if (isDoctor()) {
            if (!hasStartClass()) {
                btnSignUp.setText(R.string.micro_class_enter_to_class_room);
            } else {
                btnSignUp.setText(R.string.micro_class_class_is_living);
            }
        } else {
            if (hasRegister()) {
                btnSignUp.setVisibility(GONE);
                tvSignUpSuccess.setVisibility(VISIBLE);
            } else {
                tvSignUpSuccess.setVisibility(GONE);
                btnSignUp.setVisibility(VISIBLE);
                btnSignUp.setText(R.string.micro_class_grab_assigned_number);
            }
        }
    }

    private void refreshCountDown() {
        // Cancels any pending tick so that at most one is ever queued.
        stopCountDown();
        MicroClass microClass = information.getMicroClass();
        if (microClass != null) {
            // The next tick is queued before the phase work. The ended branch, a passed deadline
            // and the doctor case cancel it again.
            startCountDown();
            if (!hasStartClass()) {
                if (!hasRegister()) {
                    // For an unregistered user before the start, nothing is drawn on each tick;
                    // the tick only watches for the start time so it can fetch again.
                    refreshSignUpCountDown();
                } else {
                    refreshSignUpSuccessCountDown();
                }
            } else if (hasStartClass() && !hasEndClass()) {
                refreshSignUpButton();
                refreshLivingCountDown();
            } else {
                // When the class has ended, the owner is told to reload and ticking stops.
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
                stopCountDown();
            }
        }
    }

    public void refresh() {
        getRecentlyMicroClass();
    }

    public void destroy() {
        stopCountDown();
    }

    /**
     * Times are whole seconds from TimeUtil.getTimestamp. Once the start has passed, it fetches
     * again and stops ticking so the next state comes from fresh data.
     */
    private void refreshSignUpCountDown() {
        int startTime = information.getMicroClass().getStartTimestamp();
        int diff = startTime - TimeUtil.getTimestamp(System.currentTimeMillis());
        if (diff <= 0) {
            refresh();
            stopCountDown();
        }
    }

    /**
     * For example, 3725 gives hour 1, minute 2 and second 5, shown as 01, 02 and 05, each followed
     * by its unit label.
     */
    private SpannableString getHourMinuteSecondSpannable(int diffTime) {
        int hour = diffTime / SECOND_OF_HOUR;
        int minute = (diffTime - hour * SECOND_OF_HOUR) / SECOND_OF_MINUTE;
        int second = diffTime - hour * SECOND_OF_HOUR - minute * SECOND_OF_MINUTE;
        StringBuffer sb = new StringBuffer();
        String h = getFormatValue(hour);
        int hourEnd = h.length();
        sb.append(h).append(space).append(hourUnit).append(space);
        String m = getFormatValue(minute);
        int minuteStart = sb.length();
        int minuteEnd = minuteStart + m.length();
        sb.append(m).append(space).append(minuteUnit).append(space);
        String s = getFormatValue(second);
        int secondStart = sb.length();
        int secondEnd = secondStart + s.length();
        sb.append(s).append(space).append(secondUnit).append(space);

        SpannableString ss = new SpannableString(sb);
        // Each span runs from the end of one number to the start of the next, or to the end of the
        // text, covering the spaced unit. Units are therefore half size and in unitColor while the
        // numbers stay full size.
        ss.setSpan(new RelativeSizeSpan(0.5f), hourEnd, minuteStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.5f), minuteEnd, secondStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.5f), secondEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(unitColor), hourEnd, minuteStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(unitColor), minuteEnd, secondStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(unitColor), secondEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void refreshSignUpSuccessCountDown() {
        int startTime = information.getMicroClass().getStartTimestamp();
        int diff = startTime - TimeUtil.getTimestamp(System.currentTimeMillis());
        if (diff <= 0) {
            refresh();
            stopCountDown();
        } else {
            // round up to the next full minute
            diff = diff + SECOND_OF_MINUTE;
            // Only days, hours and minutes are shown. For example, 3599 s left becomes 3659, which
            // gives day 0, hour 1 and minute 0, shown as 00, 01 and 00.
            int day = diff / SECOND_OF_DAY;
            int hour = (diff - day * SECOND_OF_DAY) / SECOND_OF_HOUR;
            int minute = (diff - day * SECOND_OF_DAY - hour * SECOND_OF_HOUR) / SECOND_OF_MINUTE;

            StringBuffer sb = new StringBuffer();
            String d = getFormatValue(day);
            int dayEnd = d.length();
            sb.append(d).append(space).append(dayUnit).append(space);
            String h = getFormatValue(hour);
            int hourStart = sb.length();
            int hourEnd = hourStart + h.length();
            sb.append(h).append(space).append(hourUnit).append(space);
            String m = getFormatValue(minute);
            int minuteStart = sb.length();
            int minuteEnd = minuteStart + m.length();
            sb.append(m).append(space).append(minuteUnit).append(space);

            SpannableString ss = new SpannableString(sb);
            // Same span layout as getHourMinuteSecondSpannable, but over days, hours and minutes.
            ss.setSpan(new RelativeSizeSpan(0.5f), dayEnd, hourStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(unitColor), dayEnd, hourStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.5f), hourEnd, minuteStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(unitColor), hourEnd, minuteStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.5f), minuteEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(unitColor), minuteEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSignUpSuccess.setText(ss);
        }
    }

    private void refreshLivingCountDown() {
        int startTime = information.getMicroClass().getStartTimestamp();
        int endTime = information.getMicroClass().getEndTimestamp();
        // Seconds since the start; it is shown only to registered users.
        int elapsed = TimeUtil.getTimestamp(System.currentTimeMillis()) - startTime;
        // A registered user's label shows the time since the start in place of the countdown.
        if (hasRegister()) {
            tvSignUpSuccess.setText(getMinuteSecondSpannable(elapsed));
        }
        // Once the end time passes, it fetches again to pick up the ended state and stops ticking.
        if (endTime - TimeUtil.getTimestamp(System.currentTimeMillis()) <= 0) {
            refresh();
            stopCountDown();
        }
        // For the doctor, ticking stops after the first live tick, so nothing here repeats each
        // second.
        if (isDoctor()) {
            stopCountDown();
        }
    }

    /**
     * Minutes are not capped at 60. For example, 3725 gives 62 minutes and 05 seconds.
     */
    private SpannableString getMinuteSecondSpannable(int diffTime) {
        int minute = diffTime / SECOND_OF_MINUTE;
        int second = diffTime - minute * SECOND_OF_MINUTE;
        StringBuffer sb = new StringBuffer();
        String m = getFormatValue(minute);
        int minuteStart = sb.length();
        int minuteEnd = minuteStart + m.length();
        sb.append(m).append(space).append(minuteUnit).append(space);
        String s = getFormatValue(second);
        int secondStart = sb.length();
        int secondEnd = secondStart + s.length();
        sb.append(s).append(space).append(secondUnit).append(space);

        SpannableString ss = new SpannableString(sb);
        ss.setSpan(new RelativeSizeSpan(0.5f), minuteEnd, secondStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.5f), secondEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(unitColor), minuteEnd, secondStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(unitColor), secondEnd, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The phase checks delegate to MicroClassUtil with the information field, so callers need it
     * to be non-null.
     */
    private boolean isDoctor() {
        return MicroClassUtil.isDoctor(getContext(), information);
    }

    private boolean hasRegister() {
        return MicroClassUtil.hasRegister(information);
    }

    private boolean hasStartClass() {
        return MicroClassUtil.hasStartClass(information);
    }

    private boolean hasEndClass() {
        return MicroClassUtil.hasEndClass(information);
    }

    private String getFormatValue(final int value) {
        // Uses the default locale. For example, 5 becomes "05" and 123 stays "123".
        return String.format(Locale.getDefault(), FORMAT, value);
    }

    /**
     * Each tick calls refreshCountDown, which re-checks the class phase against the current time
     * and queues the next tick INTERVAL (1000) ms later, unless the phase stops ticking.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCountDown();
        }
    };

    public void startCountDown() {
        // Removing first keeps a single pending tick even when this is called repeatedly.
        stopCountDown();
        handler.postDelayed(countDownRunnable, INTERVAL);
    }

    /**
     * Public, so the owner can stop ticking directly or through destroy().
     */
    public void stopCountDown() {
        handler.removeCallbacks(countDownRunnable);
    }

    /**
     * Receives a MicroClass.Status value, ENDED for an ended class, or -1 when the fetch returned
     * no class.
     */
    public interface OnClassStatusListener {
        void onClassStatus(int status);
    }

    public void setOnClassStatusListener(OnClassStatusListener onClassStatusListener) {
        this.onClassStatusListener = onClassStatusListener;
    }

    private void notifyClassStatus(int classStatus) {
        if (onClassStatusListener != null) {
            onClassStatusListener.onClassStatus(classStatus);
        }
    }

    /**
     * Called from the ended phase of the countdown so the owner can reload.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Only the sign-up success event triggers a reload; every other event is ignored.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event != null && event.getEvent() instanceof FemometerEvent) {
                FemometerEvent femometerEvent = (FemometerEvent) event.getEvent();
                if (femometerEvent == FemometerEvent.SIGN_UP_MICRO_CLASS_SUCCESS) {
                    refresh();
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration and unregistration are paired with attach and detach, so the bus does not
        // hold a detached widget.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }
}
