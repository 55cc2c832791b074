/*
 * A home-screen card that shows one SmartInteraction message with up to two action controls and
 * sends taps to the screen or dialog that the interaction's button type calls for. setData stores
 * the interaction, counts its button contents, inflates the matching view stub (one button, one
 * text link or two buttons) and then calls refresh. refresh writes the message and labels, and
 * tags each control with its ButtonContent. onClick reads that tag back: a web-type URL opens a
 * web view, otherwise the interaction's button type picks the target. For the ovulation-test-alarm
 * type the item also listens on the event bus and re-runs refresh, so the center button shows the
 * next reminder time, and it stops listening when detached.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.SmartInteraction;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.LinkUtils;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.FeoWebViewActivity;
import com.bm.android.thermometer.module.guide.CompleteInfoActivity;
import com.bm.android.thermometer.module.home.OvulationTestPaperReminderActivity;
import com.bm.android.thermometer.module.home.dialog.WeightDialog;
import com.bm.android.thermometer.module.home.measure.MeasureCourseActivity;
import com.bm.android.thermometer.module.home.ovulationtest.OvulationTestFeedbackActivity;
import com.bm.android.thermometer.module.home.prenatal.PrenatalRecordActivity;
import com.bm.android.thermometer.module.me.activity.ChangePurposeActivity;
import com.bm.android.thermometer.module.me.activity.SetHeightOrWeightActivity;
import com.bm.android.thermometer.module.me.activity.SupportActivity;
import com.bm.android.thermometer.module.me.personinfo.HealthProfileActivity;
import com.bm.android.thermometer.reminder.Reminder;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.reminder.ReminderType;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityEntranceUtils;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.BelvatixTextUtils;
import com.bm.android.thermometer.utils.reminder.OvulationTestReminder;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 智能交互项
 */

public class IntelligentInteractionItem extends LinearLayout implements View.OnClickListener {
    public static final int SET_TARGET = 444;
    /**
     * Shared by every instance. When it is not -1, refresh applies it as the layout width of the
     * text link; at -1 the link keeps the width from its layout.
     */
    public static int TEXT_WIDTH = -1;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.vs_two)
    ViewStub vsTwo;
    @BindView(R.id.vs_one)
    ViewStub vsOne;
    @BindView(R.id.vs_link)
    ViewStub vsLink;
    /**
     * Only the stub inflate listeners assign these, so each stays null until its stub has been
     * inflated.
     */
    private Button leftButton, centerButton, rightButton;
    private TextView tvLink;
    /**
     * Number of button contents, 0 when the list is null. Only the values 1 and 2 produce any
     * controls.
     */
    private int buttonSize;
    private SmartInteraction smartInteraction;
    /**
     * Chooses in refresh between paragraph-spaced message text and a plain setText.
     */
    private boolean needParagraphSpacing;

    public IntelligentInteractionItem(Context context) {
        this(context, null);
    }

    public IntelligentInteractionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntelligentInteractionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ui_intelligent_interaction, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ButterKnife.bind(this);
    }

    /**
     * setData must be called after construction and before any tap or bus event, since refresh,
     * onClick and the listener all dereference smartInteraction. inflateView has to run before
     * refresh so the control fields that refresh writes to exist.
     */
    public void setData(SmartInteraction smartInteraction, boolean needParagraphSpacing) {
        this.smartInteraction = smartInteraction;
        this.needParagraphSpacing = needParagraphSpacing;
        if (smartInteraction.getButtonType() == SmartInteraction.
                ButtonType.SET_OVULATION_TEST_ALARM.getValue()) {
            // Only alarm interactions subscribe. The listener is removed in onDetachedFromWindow.
            LollypopEventBus.register(onOvulationTestAlarmEvent);
        }
        final List<SmartInteraction.ButtonContent> buttonContents = smartInteraction.getButtonContents();
        // A null content list is treated the same as an empty one.
        if (buttonContents == null) {
            buttonSize = 0;
        } else {
            buttonSize = buttonContents.size();
        }
        inflateView();
        refresh();
    }

    /**
     * Replaces the server display name of the single center button with locally computed reminder
     * text for the alarm type. When the single content is shown as a link, no center button was
     * inflated, and the null check skips it.
     */
    private void setLocalButtonName() {
        SmartInteraction.ButtonType buttonType = SmartInteraction.ButtonType.fromValue
                (smartInteraction.getButtonType());
        if (buttonType == SmartInteraction.ButtonType.SET_OVULATION_TEST_ALARM) {
            if (centerButton != null) {
                centerButton.setText(getOvulationTestButtonText(smartInteraction));
            }
        }
    }

    /**
     * One content with display type BUTTON inflates vs_one, one content of any other display type
     * inflates vs_link, and exactly two contents inflate vs_two. Zero contents, or more than two,
     * inflate nothing.
     */
    private void inflateView() {
        if (buttonSize == 0) {
            return;
        }
        final List<SmartInteraction.ButtonContent> buttonContents =
                smartInteraction.getButtonContents();
        if (buttonSize == 1) {
            if (buttonContents.get(0).getDisplayType() == SmartInteraction.DisplayType.BUTTON
                    .getValue()) {
                inflateVSOne();
            } else {
                inflateVSLink();
            }
        } else if (buttonSize == 2) {
            inflateVSTwo();
        }

    }

    /**
     * Reads the fields set by setData and the control references set during inflation. It can be
     * re-run at any time, as the event listener does, and simply rewrites the text, listeners and
     * tags.
     */
    private void refresh() {
        if (needParagraphSpacing) {
            // Paragraph and line spacing for the message come from the home_content dimension
            // resources.
            BelvatixTextUtils.setParagraphSpacing(getContext(), smartInteraction.getMessage(),
                    tvMessage, getContext()
                            .getResources()
                            .getDimension(R.dimen.home_content_paragraph_spacing), getContext()
                            .getResources()
                            .getDimension(R.dimen.home_content_line_space));
        } else {
            tvMessage.setText(smartInteraction.getMessage());
        }

        final List<SmartInteraction.ButtonContent> buttonContents =
                smartInteraction.getButtonContents();

        // These branches mirror inflateView, so each control used here is the one inflated for the
        // same count and display type. The tags carry the ButtonContent that onClick reads back.
        if (buttonSize == 1) {
            if (buttonContents.get(0).getDisplayType() == SmartInteraction.DisplayType.BUTTON
                    .getValue()) {
                centerButton.setText(buttonContents.get(0).getDisplayName());
                centerButton.setOnClickListener(this);
                centerButton.setTag(buttonContents.get(0));
            } else {
                tvLink.setText(buttonContents.get(0).getDisplayName());
                if (TEXT_WIDTH != -1) {
                    // The cast assumes that tvLink's parent in the link layout is a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            tvLink.getLayoutParams();
                    layoutParams.width = TEXT_WIDTH;
                    tvLink.setLayoutParams(layoutParams);
                }
                tvLink.setOnClickListener(this);
                tvLink.setTag(buttonContents.get(0));
            }
            // Called last so that the alarm text replaces the display name just set on the center
            // button.
            setLocalButtonName();
        } else if (buttonSize == 2) {
            leftButton.setText(buttonContents.get(0).getDisplayName());
            rightButton.setText(buttonContents.get(1).getDisplayName());

            leftButton.setOnClickListener(this);
            leftButton.setTag(buttonContents.get(0));
            rightButton.setOnClickListener(this);
            rightButton.setTag(buttonContents.get(1));
        }
    }

    private void inflateVSOne() {
        // A stub loses its parent once it has been inflated and replaced, so this check stops a
        // repeated setData from inflating it again and keeps the earlier centerButton. The
        // listener is set before inflate because inflate calls it synchronously, which assigns
        // centerButton before refresh runs.
        if (vsOne != null && vsOne.getParent() != null) {
            vsOne.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    centerButton = (Button) inflated.findViewById(R.id.btn_center);
                }
            });
            vsOne.inflate();
        }
    }

    private void inflateVSLink() {
        // Same once-only guard as inflateVSOne; the synchronous listener assigns tvLink before
        // refresh uses it.
        if (vsLink != null && vsLink.getParent() != null) {
            vsLink.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    tvLink = (TextView) inflated.findViewById(R.id.tv_link);
                }
            });
            vsLink.inflate();
        }
    }

    private void inflateVSTwo() {
        // Same once-only guard; both leftButton and rightButton come from the single inflated
        // two-button layout.
        if (vsTwo != null && vsTwo.getParent() != null) {
            vsTwo.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    leftButton = (Button) inflated.findViewById(R.id.btn_left);
                    rightButton = (Button) inflated.findViewById(R.id.btn_right);
                }
            });
            vsTwo.inflate();
        }
    }


    @Override
    public void onClick(View v) {
        // The outer try passes anything thrown out unwrapped through rethrow$. The inner finally
        // hands the join point to the click-tracking aspect on every path, including the early
        // return for web links.
        try {
            // 点击埋点切面的连接点
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                final SmartInteraction.ButtonContent buttonContent = (SmartInteraction.ButtonContent) v
                        .getTag();
                // A view without a ButtonContent tag does nothing beyond the tracking call.
                if (buttonContent != null) {
                    String url = buttonContent.getUrl();
                    // A web-type URL takes priority over the button type: it opens the in-app web
                    // view, titled with the learn-more string, and returns.
                    if (!TextUtils.isEmpty(url)) {
                        boolean isUrlWebType = LinkUtils.getTypeFromLink(url) == LinkUtils.TYPE.WEB;
                        if (isUrlWebType) {
                            startWebView(url, getResources().getString(R.string.tutorial_text_learnmore));
                            return;
                        }
                    }
                    // The action depends on the interaction's button type, not on which control
                    // was tapped. Only CHECK_NOT_IN_CYCLE looks at the view id: the right button
                    // of the two-button layout opens support, and any other control opens the
                    // detail dialog.
                    SmartInteraction.ButtonType buttonType = SmartInteraction.ButtonType.fromValue
                            (smartInteraction.getButtonType());
                    switch (buttonType) {
                        case DOWNLOAD_APP:
                            ActivityEntranceUtils.gotoMarketToEvaluate(getContext(),
                                    "com.bm.android.smarthermo");
                            break;
                        case SET_CYCLE_INFO:
                            Intent completeInfoIntent = new Intent(getContext(), CompleteInfoActivity.class);
                            completeInfoIntent.putExtra("boolean", true);
                            getContext().startActivity(completeInfoIntent);

                            break;
                        case CHECK_PRENATAL_TEST:
                            getContext().startActivity(new Intent(getContext(), PrenatalRecordActivity
                                    .class));

                            break;
                        case CHECK_OVULATION_TEST_NOT_DETECT:
                            getContext().startActivity(new Intent(getContext(),
                                    OvulationTestFeedbackActivity.class));
                            break;
                        case CHECK_NOT_IN_CYCLE:
                            if (v.getId() == R.id.btn_right) {
                                clickNoCycleHelp();
                            } else {
                                clickNoCycleDetail();
                            }
                            break;
                        case RECORD_WEIGHT:
                            new WeightDialog(getContext()).show();
                            break;
                        case CHECK_GOOD_TEMP_HABIT:
                            getContext().startActivity(new Intent(getContext(), MeasureCourseActivity
                                    .class));
                            break;
                        case SET_PRE_PREGNANCY_BMI:
                            getContext().startActivity(new Intent(getContext(),
                                    SetHeightOrWeightActivity.class));
                            break;
                        case SET_HEIGHT:
                            getContext().startActivity(new Intent(getContext(), HealthProfileActivity
                                    .class));
                            break;
                        case MARK_I_AM_PREGNANT:
                            getContext().startActivity(new Intent(getContext(), ChangePurposeActivity
                                    .class));
                            break;
                        case SET_OVULATION_TEST_ALARM:
                            Intent reminderIntent = new Intent(getContext(),
                                    OvulationTestPaperReminderActivity.class);
                            reminderIntent.putExtra("type", smartInteraction.getTriggerType());
                            getContext().startActivity(reminderIntent);
                            break;

                        case SET_ACCOUNT_INFO:
                            LoginManager.getInstance().bingPhoneOrEmail(getContext());
                            break;

                        default:
                            break;
                    }
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
            }
        } catch (Throwable undeclared$) {
            // rethrow$ throws the caught object itself, so the original exception, checked or not,
            // reaches the caller without being wrapped.
            throw rethrow$(undeclared$);
        }
    }


    private void clickNoCycleDetail() {
        new NoCycleDetailDialog(getContext()).show();
    }

    private void clickNoCycleHelp() {
        getContext().startActivity(new Intent(getContext(),
                SupportActivity.class));
    }

    private void startWebView(String url, String title) {
        Intent resultIntent = new Intent(getContext(), FeoWebViewActivity.class);
        resultIntent.putExtra("WEBVIEW_URL", url);
        resultIntent.putExtra("WEBVIEW_TITLE", title);
        getContext().startActivity(resultIntent);
    }

    /**
     * Both handled events lead to the same refresh, which rebuilds the center button's reminder
     * text from the current reminders and time format. Any other event is ignored.
     */
    private final OnEvent onOvulationTestAlarmEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (FemometerEvent.OVULATION_TEST_ALARM.equals(event.getEvent())) {
                refresh();
            } else if (FemometerEvent.REFRESH_TIME_FORMAT.equals(event.getEvent())) {
                refresh();
            }
        }
    };

    /**
     * Builds the alarm button label. The weakly branch needs trigger OVULATION_TEST_NOT_REACH_PEAK
     * with the test_paper_weakly_reminder preference on. The peak branch needs REACH_PEAK or
     * CONTINUE_PEAK with test_paper_peak_reminder on. In every other case it returns the generic
     * set-alarm tip.
     */
    private String getOvulationTestButtonText(SmartInteraction smartInteraction) {

        int triggerType = smartInteraction.getTriggerType();
        // Reminders are read for the user's own member id.
        int familyId = UserBusinessManager.getInstance().getSelfMemberId(getContext());
        List<Reminder> reminderList = null;
        boolean isOpenWeaklyReminder = SharePrefsNoCacheUtil.getInstance().getBoolean(
                "test_paper_weakly_reminder", false);
        boolean isOpenPeakReminder = SharePrefsNoCacheUtil.getInstance().getBoolean(
                "test_paper_peak_reminder", false);
        if (triggerType == SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK
                .getValue() && isOpenWeaklyReminder) {
            reminderList = ReminderManager.getInstance().getReminders(getContext(), familyId,
                    ReminderType.OVULATION_TEST_PAPER_WEAKLY.getValue());
            // When the stored list is null or empty, a default reminder list is used instead, and
            // get(0) below assumes that list is non-empty.
            if (reminderList == null || reminderList.size() == 0) {
                //随便取一组
                reminderList = OvulationTestReminder.getWeaklyDefaultReminder(getContext());
            }

            // The weakly label always shows the first reminder's hour and minute, placed on
            // today's date only so it can be formatted.
            Reminder reminder = reminderList.get(0);
            Calendar alarmTime = Calendar.getInstance();
            alarmTime.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            alarmTime.set(Calendar.MINUTE, reminder.getMinute());
            return getContext().getString(R.string.intelligent_ovulation_test_alarm_set,
                    FeoTimeUtil.showHourMinuteFormat(getContext(), TimeUtil.getTimestamp
                            (alarmTime.getTimeInMillis())));
        } else if ((triggerType == SmartInteraction.TriggerType.OVULATION_TEST_REACH_PEAK.
                getValue() || triggerType == SmartInteraction
                .TriggerType.OVULATION_TEST_CONTINUE_PEAK
                .getValue()) && isOpenPeakReminder) {
            reminderList = ReminderManager.getInstance().getReminders(getContext(), familyId,
                    ReminderType.OVULATION_TEST_PAPER_PEAK.getValue());
            if (reminderList == null || reminderList.size() == 0) {
                //随便取一组
                reminderList = OvulationTestReminder.getPeakDefaultReminder(getContext());
            }
            // Sorting by time of day lets the loop stop at the earliest reminder that is still
            // ahead today.
            Collections.sort(reminderList, new ReminderComparator());
            //取今天下一个尚未到达的提醒时间
            Calendar currentSetTime = Calendar.getInstance();
            // Each reminder's hour and minute are placed on today, while seconds and milliseconds
            // keep their values from getInstance, so a reminder in the current minute normally
            // counts as passed. If no reminder is ahead, the earliest sorted time stays. For
            // example, reminders at 09:00, 14:00 and 20:00 give 20:00 at 15:30, and give 09:00 at
            // 21:00.
            int hour = reminderList.get(0).getHour(), minute = reminderList.get(0).getMinute();
            for (Reminder reminder : reminderList) {
                currentSetTime.set(Calendar.HOUR_OF_DAY, reminder.getHour());
                currentSetTime.set(Calendar.MINUTE, reminder.getMinute());
                if (currentSetTime.getTimeInMillis() > System.currentTimeMillis()) {
                    hour = reminder.getHour();
                    minute = reminder.getMinute();
                    break;
                }
            }
            // The chosen hour and minute go on today's date so they can be formatted with the
            // user's hour-minute format.
            java.util.Calendar alarmTime = java.util.Calendar.getInstance();
            alarmTime.set(Calendar.HOUR_OF_DAY, hour);
            alarmTime.set(Calendar.MINUTE, minute);
            return getContext().getString(R.string.intelligent_ovulation_test_alarm_set,
                    FeoTimeUtil.showHourMinuteFormat(getContext(), TimeUtil.getTimestamp
                            (alarmTime.getTimeInMillis())));
        }

        return getContext().getString(R.string.ovulation_test_paper_tip_set_alarm);

    }


    /**
     * Unregisters whether or not setData registered the listener, which ends event-driven
     * refreshes once the item leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("onDetachedFromWindow,unregister OvulationTestAlarmEvent.");
        LollypopEventBus.unregister(onOvulationTestAlarmEvent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // 对提醒时间进行先后排序
    private static class ReminderComparator implements Comparator<Reminder> {
        @Override
        public int compare(Reminder o1, Reminder o2) {
            // Orders by a single key of hour×60000 + minute×60 + second. Since minute×60 + second
            // is at most 3599, this still sorts by hour, then minute, then second. For example,
            // 07:30:00 gives 421800 and 08:00:00 gives 480000, so 07:30 sorts first.
            long time1 = o1.getHour() * 60 * 1000 + o1.getMinute() * 60 + o1.getSecond();
            long time2 = o2.getHour() * 60 * 1000 + o2.getMinute() * 60 + o2.getSecond();

            return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
        }
    }

    /**
     * Static description of the onClick execution join point, built once in the static initializer
     * and used to create the join point for each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("IntelligentInteractionItem.java", IntelligentInteractionItem.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bm.android.thermometer.module.home.recentinfo.IntelligentInteractionItem", "android.view.View", "v", "", "void"), 245);
    }

    /**
     * 不在经期 item的继续按钮弹框
     */
    public static class NoCycleDetailDialog extends FeoDialogConverter {

        public NoCycleDetailDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.ui_intell_dialog_no_cycle_detail, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // Back presses and outside taps cannot close the dialog; only the OK button, which
            // calls dismiss, closes it.
            return builder
                    .setCancelable(false)
                    .setTitle(R.string.common_instruction_title)
                    .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }

        @Override
        public void bindView(View bindView) {
        }
    }
}
