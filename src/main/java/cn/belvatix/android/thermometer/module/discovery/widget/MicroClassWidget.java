/*
 * Shows a card for the signed-in user's recent micro class and keeps its countdown or elapsed time
 * current. refresh() fetches the class and reports its status to OnClassStatusListener. Unless the
 * class has ended, it then fills the banner, doctor, title, time and sign-up views. A Handler
 * re-runs refreshCountDown every INTERVAL milliseconds, and each phase either updates text or
 * refetches and stops ticking; the new response then restarts the ticks. While attached to a
 * window the widget refetches on sign-up success events, and owners call destroy() to remove
 * pending ticks.
 */
package cn.belvatix.android.thermometer.module.discovery.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.view.knowledge.controller.MicroclassManager;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.StringUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.Locale;

public class MicroClassWidget extends LinearLayout {
    /**
     * Pads to at least two digits: 5 gives "05", while 123 stays "123".
     */
    private static final String FORMAT = "%02d";
    private static final int SECOND_OF_DAY = 86400;
    private static final int SECOND_OF_HOUR = 3600;
    private static final int SECOND_OF_MINUTE = 60;
    /**
     * Milliseconds between countdown ticks.
     */
    private static final int INTERVAL = 1000;
    /**
     * Set only by a successful, non-null fetch; the render, countdown and predicate helpers read
     * it, so they run only after that fetch.
     */
    private MicroClassInformation information;
    /**
     * Built on the constructing thread, normally the UI thread, so ticks run where views may be
     * touched.
     */
    private Handler handler = new Handler();
    private String space;
    private int unitColor;
    private String dayUnit;
    private String hourUnit;
    private String minuteUnit;
    private String secondUnit;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.iv_doctor_avatar)
    ImageView ivDoctorAvatar;
    @BindView(R.id.tv_doctor_info)
    TextView tvDoctorInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.btn_sign_up)
    Button btnSignUp;
    @BindView(R.id.tv_sign_up_success)
    TextView tvSignUpSuccess;
    private OnRefreshListener onRefreshListener;
    private OnClassStatusListener onClassStatusListener;
    /**
     * Each tick runs refreshCountDown, which removes pending ticks and queues the next one, unless
     * the class phase stops ticking.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCountDown();
        }
    };

    public MicroClassWidget(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Strings and the unit color are cached before inflation, so each tick formats text
        // without resource lookups. bind must follow inflate so the fields find the inflated
        // children.
        initData();
        View.inflate(context, R.layout.layout_sign_up_micro_class, this);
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

    @OnClick(R.id.ll_class)
    void enterToMicroClassIntro() {
        MicroClassUtil.enterToClassIntro(getContext(), information, true);
    }

    @OnClick(R.id.btn_sign_up)
    void signUp() {
        if (information != null) {
            MicroClassUtil.signUp(getContext(), information, false);
        }
    }

    private void getRecentlyMicroClass() {
        // Only successful responses act; failures and unsuccessful replies leave the card as it
        // was.
        MicroclassManager.getInstance().getClassAuthorizedV2(getContext(), 0, UserBusinessManager.getInstance().getUserId(), new ICallback<MicroClassInformation>() {
            @Override
            public void onResponse(MicroClassInformation body, Response response) {
                if (response.isSuccessful()) {
                    if (body == null) {
                        // With no class, listeners get -1 and the views are not touched.
                        notifyClassStatus(-1);
                    } else {
                        // Stored before the predicates run, because hasEndClass reads the field.
                        information = body;
                        if (hasEndClass()) {
                            // An ended class is reported as ENDED and is not rendered.
                            notifyClassStatus(MicroClass.Status.ENDED.getValue());
                        } else {
                            notifyClassStatus(body.getMicroClass().getStatus());
                            showRecentlyMicroClass(body);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    private void showRecentlyMicroClass(MicroClassInformation info) {
        // Skips rendering when there is no context or the hosting activity is finishing or
        // destroyed.
        if (getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())) {
            return;
        }
        BelvatixImageUtils.load(getContext(), information.getMicroClass().getBanner(), ivBanner, 0);
        // The placeholder is set first, so a class without an avatar address does not keep the
        // previous doctor's image.
        ivDoctorAvatar.setImageResource(R.drawable.pic_image_placehold_small);
        if (!TextUtils.isEmpty(info.getAvatarAddress())) {
            String avatar = UriUtil.getFullString(UploadInfo.Type.AVATAR, info.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(getContext(), avatar, ivDoctorAvatar, R.drawable.pic_image_placehold_small);
        }
        tvDoctorInfo.setText(MicroClassUtil.getDoctorTitle(getContext(), info.getDoctor()));
        MicroClass microClass = info.getMicroClass();
        tvTitle.setText(microClass.getSubject());
        String day = TimeUtil.showMonthDayComplexFormat(getContext(), microClass.getStartTimestamp());
        String startTime = TimeUtil.showHourMinuteFormat(getContext(), microClass.getStartTimestamp());
        String endTime = TimeUtil.showHourMinuteFormat(getContext(), microClass.getEndTimestamp());
        // The day, a space, then the start-end times are inserted into the start-time string; the
        // time part is passed to StringUtil.setColorSize with a darker color and a 1.2 scale.
        String time = day + getResources().getString(R.string.space) + startTime + "-" + endTime;
        String classTime = getContext().getString(R.string.micro_class_start_time, time);
        tvClassTime.setText(StringUtil.setColorSize(classTime, time, CommonUtil.getColor(getContext(), R.color.black_transparent_53), 1.2f));
        refreshSignUpButton();
        // Starts the tick loop in whatever phase this class is in.
        refreshCountDown();
    }

    private void refreshSignUpButton() {
        // Without class details the button is only made visible, and its text is left untouched.
        if (information.getMicroClass() == null) {
            btnSignUp.setVisibility(VISIBLE);
        } else {
            // Doctors see the classroom text before the start and the living text after it; the
            // button's visibility is not changed for them.
            if (isDoctor()) {
                if (!hasStartClass()) {
                    btnSignUp.setText(R.string.micro_class_enter_to_class_room);
                } else {
                    btnSignUp.setText(R.string.micro_class_class_is_living);
                }
            } else {
                // Registered users see the success label, which the countdown fills, in place of
                // the button.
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
    }

    private void refreshCountDown() {
        // Pending ticks are removed and the next one is queued before branching. This keeps at
        // most one tick pending and lets a phase cancel it with stopCountDown.
        stopCountDown();
        MicroClass microClass = information.getMicroClass();
        // With no class details nothing is queued, so ticking stops.
        if (microClass != null) {
            startCountDown();
            // Before the start, unregistered users only wait for the start and registered ones get
            // a day-hour-minute countdown. While the class is live, the button text and elapsed
            // time update. After the end, the refresh listener fires and ticking stops.
            if (!hasStartClass()) {
                if (!hasRegister()) {
                    refreshSignUpCountDown();
                } else {
                    refreshSignUpSuccessCountDown();
                }
            } else if (hasStartClass() && !hasEndClass()) {
                refreshSignUpButton();
                refreshLivingCountDown();
            } else {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
                stopCountDown();
            }
        }
    }

    /**
     * Public entry point; the new response re-renders the card and restarts the countdown.
     */
    public void refresh(){
        getRecentlyMicroClass();
    }

    /**
     * The Handler holds countDownRunnable, which refers to this widget, so pending ticks are
     * removed when the owner is done.
     */
    public void destroy(){
        stopCountDown();
    }

    private void refreshSignUpCountDown() {
        int startTime = information.getMicroClass().getStartTimestamp();
        // Seconds until the start, as the SECOND_OF_* arithmetic in this class treats timestamps.
        // At zero or below the class is refetched and ticking stops, until the new response
        // restarts it in the next phase.
        int i = startTime - TimeUtil.getTimestamp(System.currentTimeMillis());
        if (i <= 0) {
            refresh();
            stopCountDown();
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, without wrapping hours into days. Example:
     * 3725 gives 1, 2 and 5, shown as 01, 02 and 05, each followed by space, unit and space. Every
     * unit run, from the end of one number to the start of the next or to the end, is drawn at
     * half size in unitColor.
     */
    private SpannableString getHourMinuteSecondSpannable(int diffTime) {
        int hour = diffTime / SECOND_OF_HOUR;
        int minute = (diffTime - hour * SECOND_OF_HOUR) / 60;
        int second = diffTime - hour * SECOND_OF_HOUR - minute * SECOND_OF_MINUTE;
        StringBuffer text = new StringBuffer();
        String h = getFormatValue(hour);
        int hourEnd = h.length();
        text.append(h).append(space).append(hourUnit).append(space);
        String m = getFormatValue(minute);
        int minuteStart = text.length();
        int minuteEnd = minuteStart + m.length();
        text.append(m).append(space).append(minuteUnit).append(space);
        String s = getFormatValue(second);
        int secondStart = text.length();
        int secondEnd = secondStart + s.length();
        text.append(s).append(space).append(secondUnit).append(space);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), hourEnd, minuteStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), minuteEnd, secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), secondEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(unitColor), hourEnd, minuteStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(unitColor), minuteEnd, secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(unitColor), secondEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void refreshSignUpSuccessCountDown() {
        int startTime = information.getMicroClass().getStartTimestamp();
        int i = startTime - TimeUtil.getTimestamp(System.currentTimeMillis());
        if (i <= 0) {
            refresh();
            stopCountDown();
        } else {
            // A minute is added because seconds are not shown: 90 s left reads 02 minutes, and 30
            // s reads 01 rather than 00.
            i += 60;
            // Example: 90000 s becomes 90060, giving 1 day, 1 hour and 1 minute.
            int day = i / SECOND_OF_DAY;
            int hour = (i - day * SECOND_OF_DAY) / SECOND_OF_HOUR;
            int minute = (i - day * SECOND_OF_DAY - hour * SECOND_OF_HOUR) / 60;
            StringBuffer text = new StringBuffer();
            String d = getFormatValue(day);
            int dayEnd = d.length();
            text.append(d).append(space).append(dayUnit).append(space);
            String h = getFormatValue(hour);
            int hourStart = text.length();
            int hourEnd = hourStart + h.length();
            text.append(h).append(space).append(hourUnit).append(space);
            String m = getFormatValue(minute);
            int minuteStart = text.length();
            int minuteEnd = minuteStart + m.length();
            text.append(m).append(space).append(minuteUnit).append(space);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), dayEnd, hourStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(unitColor), dayEnd, hourStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), hourEnd, minuteStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(unitColor), hourEnd, minuteStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), minuteEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(unitColor), minuteEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSignUpSuccess.setText(spannableString);
        }
    }

    private void refreshLivingCountDown() {
        int startTime = information.getMicroClass().getStartTimestamp();
        int endTime = information.getMicroClass().getEndTimestamp();
        // i is the seconds elapsed since the start, and j the seconds left until the end.
        int i = TimeUtil.getTimestamp(System.currentTimeMillis()) - startTime;
        int j = endTime - TimeUtil.getTimestamp(System.currentTimeMillis());
        // A registered user's label shows the time since the start in place of the countdown.
        if (hasRegister()) {
            tvSignUpSuccess.setText(getMinuteSecondSpannable(i));
        }
        if (j <= 0) {
            refresh();
            stopCountDown();
        }
        // For doctors, ticking stops after this pass, so their view updates only when
        // refreshCountDown is called again.
        if (isDoctor()) {
            stopCountDown();
        }
    }

    /**
     * Minutes are not wrapped into hours: 3725 elapsed seconds give 62 and 05. Only the unit runs
     * are shrunk and tinted, as in the other formatters.
     */
    private SpannableString getMinuteSecondSpannable(int diffTime) {
        int minute = diffTime / SECOND_OF_MINUTE;
        int second = diffTime - minute * SECOND_OF_MINUTE;
        StringBuffer text = new StringBuffer();
        String m = getFormatValue(minute);
        int minuteStart = text.length();
        int minuteEnd = minuteStart + m.length();
        text.append(m).append(space).append(minuteUnit).append(space);
        String s = getFormatValue(second);
        int secondStart = text.length();
        int secondEnd = secondStart + s.length();
        text.append(s).append(space).append(secondUnit).append(space);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), minuteEnd, secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), secondEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(unitColor), minuteEnd, secondStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(unitColor), secondEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * These predicates pass the current information to MicroClassUtil, so they need it to be set.
     */
    private boolean isDoctor() {
        return MicroClassUtil.isDoctor(information);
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

    private String getFormatValue(int value) {
        // Uses the default locale, so the digit characters follow that locale.
        return String.format(Locale.getDefault(), FORMAT, value);
    }

    public void startCountDown() {
        // Removing first keeps a single pending tick even when this is called repeatedly.
        this.stopCountDown();
        handler.postDelayed(countDownRunnable, INTERVAL);
    }

    public void stopCountDown() {
        handler.removeCallbacks(countDownRunnable);
    }

    public void setOnClassStatusListener(OnClassStatusListener onClassStatusListener) {
        this.onClassStatusListener = onClassStatusListener;
    }

    /**
     * status is a MicroClass.Status value, or -1 when the server returns no class.
     */
    private void notifyClassStatus(int status) {
        if (onClassStatusListener != null) {
            onClassStatusListener.onClassStatus(status);
        }
    }

    public interface OnClassStatusListener {
        void onClassStatus(int status);
    }

    /**
     * Fired when a tick finds that the class has ended.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Only a sign-up success refetches, so the button gives way to the success label.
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
        // Registered on attach and unregistered on detach, so events reach the widget only while
        // it is attached.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }
}
