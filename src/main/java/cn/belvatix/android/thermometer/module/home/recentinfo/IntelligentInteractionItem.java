/*
 * Shows one smart-coach message with zero, one or two actions and handles clicks on them. setData
 * stores the interaction, counts its button contents and inflates the matching ViewStub: one
 * button, one text link or two buttons. refresh then fills in the message and the action views,
 * tagging each with its ButtonContent. A click opens a web page for web links; otherwise it acts
 * on the interaction's button type. For the ovulation-test alarm type, the item listens on
 * LollypopEventBus and reruns refresh on alarm events, which recomputes the centre button text
 * from saved reminder times; the listener is unregistered when the view is detached.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.FeoWebViewActivity;
import cn.belvatix.android.thermometer.module.home.OvulationTestPaperReminderActivity;
import cn.belvatix.android.thermometer.module.home.dialog.UsageTargetDialog;
import cn.belvatix.android.thermometer.module.home.measure.MeasureCourseActivity;
import cn.belvatix.android.thermometer.module.home.prenatal.PrenatalRecordActivity;
import cn.belvatix.android.thermometer.module.me.activity.SupportActivity;
import cn.belvatix.android.thermometer.reminder.Reminder;
import cn.belvatix.android.thermometer.reminder.ReminderManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BelvatixTextUtils;
import cn.belvatix.android.thermometer.utils.reminder.OvulationTestReminder;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.SmartInteraction;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.LinkUtils;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntelligentInteractionItem extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.vs_one)
    ViewStub vsOne;
    @BindView(R.id.vs_two)
    ViewStub vsTwo;
    @BindView(R.id.vs_link)
    ViewStub vsLink;
    private Button leftButton;
    private Button rightButton;
    private Button centerButton;
    private TextView tvLink;
    /**
     * Number of button contents in the current data, or 0 for a null list. Only counts of 1 and 2
     * get views, so a larger count shows the message alone.
     */
    private int buttonSize;
    private SmartInteraction smartInteraction;
    private boolean needParagraphSpacing;
    public static final int SET_TARGET = 444;
    /**
     * Link width in pixels, shared by all instances. -1 leaves the link's layout width unchanged;
     * any other value is applied to the link in refresh.
     */
    public static int TEXT_WIDTH = -1;

    public IntelligentInteractionItem(Context context) {
        this(context, null);
    }

    public IntelligentInteractionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntelligentInteractionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_intelligent_interaction, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Binds only the message and the three stubs. The button and link fields are filled later
        // by the stubs' inflate listeners.
        ButterKnife.bind(this);
    }

    /**
     * Must run before any click or alarm event, since onClick and refresh read smartInteraction.
     * data must not be null, because its button type is read at once.
     */
    public void setData(SmartInteraction data, boolean needParagraphSpacing) {
        this.smartInteraction = data;
        this.needParagraphSpacing = needParagraphSpacing;

        if(smartInteraction.getButtonType() == SmartInteraction.ButtonType.SET_OVULATION_TEST_ALARM.getValue()){
            // Registers the listener on every such call; onDetachedFromWindow is the only place it
            // is removed.
            LollypopEventBus.register(onOvulationTestAlarmEvent);
        }

        List<SmartInteraction.ButtonContent> contentList = data.getButtonContents();
        if (contentList == null) {
            buttonSize = 0;
        } else {
            buttonSize = contentList.size();
        }
        // Inflation comes first so that refresh finds the button and link fields already set by
        // the inflate listeners.
        inflateView();
        refresh();
    }

    /**
     * Replaces the centre button's text with a local alarm-time label, only for the ovulation-test
     * alarm type. It also needs a centre button to exist; a single link never sets one.
     */
    private void setLocalButtonName() {
        SmartInteraction.ButtonType buttonType = SmartInteraction.ButtonType.fromValue(smartInteraction.getButtonType());
        if (buttonType == SmartInteraction.ButtonType.SET_OVULATION_TEST_ALARM && centerButton != null) {
            String text = getOvulationTestButtonText(smartInteraction);
            centerButton.setText(text);
        }
    }

    private void inflateView() {
        if (buttonSize == 0) {
            return;
        }
        List<SmartInteraction.ButtonContent> contentList = smartInteraction.getButtonContents();
        // With one content, the BUTTON display type selects the centred button; any other type
        // selects the text link.
        if (buttonSize == 1) {

            if (contentList.get(0).getDisplayType() == SmartInteraction.DisplayType.BUTTON.getValue()) {
                inflateVSOne();
            } else {
                inflateVSLink();
            }

        } else if (buttonSize == 2) {
            inflateVSTwo();
        }

    }

    /**
     * Can be rerun safely: it only sets text, listeners and tags on views that are already
     * inflated. That is why the alarm event can call it.
     */
    private void refresh() {
        if (needParagraphSpacing) {
            // With spacing on, the message is laid out using the home paragraph-spacing and
            // line-spacing dimensions instead of plain setText.
            BelvatixTextUtils.setParagraphSpacing(getContext(), smartInteraction.getMessage(), tvMessage, getContext().getResources().getDimension
                    (R.dimen.home_content_paragraph_spacing), getContext().getResources().getDimension(R.dimen.home_content_line_space));
        } else {
            tvMessage.setText(smartInteraction.getMessage());
        }
        List<SmartInteraction.ButtonContent> contentList = smartInteraction.getButtonContents();
        if (buttonSize == 1) {
            if (contentList.get(0).getDisplayType() == SmartInteraction.DisplayType.BUTTON.getValue()) {
                centerButton.setText(contentList.get(0).getDisplayName());
                centerButton.setOnClickListener(this);
                // The tag carries the ButtonContent, so onClick can read its URL without knowing
                // which view was pressed.
                centerButton.setTag(contentList.get(0));
            } else {
                tvLink.setText(contentList.get(0).getDisplayName());
                if (TEXT_WIDTH != -1) {
                    LayoutParams layoutParams = (LayoutParams) tvLink.getLayoutParams();
                    layoutParams.width = TEXT_WIDTH;
                    tvLink.setLayoutParams(layoutParams);
                }
                tvLink.setOnClickListener(this);
                tvLink.setTag(contentList.get(0));
            }
            // Runs after the server name is set, so the local alarm label wins when it applies.
            setLocalButtonName();
        } else if (buttonSize == 2) {
            leftButton.setText(contentList.get(0).getDisplayName());
            rightButton.setText(contentList.get(1).getDisplayName());
            leftButton.setOnClickListener(this);
            leftButton.setTag(contentList.get(0));
            rightButton.setOnClickListener(this);
            rightButton.setTag(contentList.get(1));

        }
    }

    private void inflateVSOne() {
        // A stub has a parent only until it is inflated, so each stub is inflated at most once.
        // Later setData calls reuse the views captured the first time.
        if (vsOne != null && vsOne.getParent() != null) {
            // The listener is set before inflate so the button reference is captured as soon as
            // the stub is replaced.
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
        // Views without a ButtonContent tag are ignored.
        SmartInteraction.ButtonContent buttonContent = (SmartInteraction.ButtonContent) v.getTag();
        if (buttonContent == null) {
            return;
        }
        final String actionLink = buttonContent.getUrl();
        // A non-empty URL that LinkUtils classes as a web link takes priority over the button
        // type. It opens in the in-app web view with the learn-more title.
        if (!TextUtils.isEmpty(actionLink) && LinkUtils.getTypeFromLink(actionLink) == LinkUtils.TYPE.WEB) {
            final String title = getResources().getString(R.string.tutorial_text_learnmore);
            startWebView(actionLink, title);
            return;
        }
        // The action depends on the button type of the whole interaction, not on the clicked
        // content. For two-button types, the right button's id tells the two actions apart.
        SmartInteraction.ButtonType buttonType = SmartInteraction.ButtonType.fromValue(smartInteraction.getButtonType());
        switch (buttonType) {
            case CHECK_PRENATAL_TEST:
                getContext().startActivity(new Intent(getContext(), PrenatalRecordActivity.class));
                break;
            case CHECK_GOOD_TEMP_HABIT:
                getContext().startActivity(new Intent(getContext(), MeasureCourseActivity.class));
                break;
            case CHECK_NOT_IN_CYCLE:
                if (v.getId() == R.id.btn_right) {
                    clickNoCycleDetail();
                } else {
                    clickNoCycleHelp();
                }
                break;
            case MARK_I_AM_PREGNANT:
                // The left button only records the statistics event; the right one opens the usage
                // target dialog.
                if (v.getId() != R.id.btn_right) {
                    BelvatixStatistics.onEvent("PageSmartCoachGuidelineSuspectedPregnancy");
                } else {
                    new UsageTargetDialog(getContext()).show();
                }
                break;
            case SET_OVULATION_TEST_ALARM:
                BelvatixStatistics.onEvent("PageSmartCoachGuidelineSetAlarm");
                Intent reminderIntent = new Intent(getContext(), OvulationTestPaperReminderActivity.class);
                // Passes the interaction's trigger type to the reminder screen under the "type"
                // key.
                reminderIntent.putExtra("type", smartInteraction.getTriggerType());
                getContext().startActivity(reminderIntent);
                break;

        }
    }

    private void clickNoCycleDetail() {
        NoCycleDetailDialog dialog = new NoCycleDetailDialog(getContext());
        dialog.show();

    }

    private void clickNoCycleHelp() {
        getContext().startActivity(new Intent(getContext(), SupportActivity.class));
    }

    private void startWebView(String url, String title) {
        Intent resultIntent = new Intent(getContext(), FeoWebViewActivity.class);
        resultIntent.putExtra("WEBVIEW_URL", url);
        resultIntent.putExtra("WEBVIEW_TITLE", title);
        // Sharing is turned off for these pages.
        resultIntent.putExtra("WEBVIEW_SHARE", false);
        getContext().startActivity(resultIntent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("onDetachedFromWindow,unregister OvulationTestAlarmEvent.");
        // Unregisters unconditionally, including for items that never registered.
        LollypopEventBus.unregister(onOvulationTestAlarmEvent);
    }

    // Dialog explaining the "not in cycle" state in detail.
    public static class NoCycleDetailDialog extends FeoDialogConverter {

        public NoCycleDetailDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater layoutInflater) {
            // Inflated without a parent, so the dialog supplies the layout parameters.
            return layoutInflater.inflate(R.layout.ui_intell_dialog_no_cycle_detail, null);
        }

        /**
         * Nothing to bind, since the layout has no dynamic content.
         */
        @Override
        public void bindView(View view) {

        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // Not cancelable, so it closes only through the OK button, which dismisses it.
            return builder.setCancelable(false)
                    .setTitle(R.string.common_instruction_title)
                    .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }
    }

    private static class ReminderComparator implements Comparator<Reminder>{
        @Override
        public int compare(Reminder o1, Reminder o2) {
            // The hour weight of 60000 exceeds the largest minute-and-second part (59*60+59 =
            // 3599), so reminders sort by hour, then minute, then second. For example, 08:59:59
            // gives 483599 and 09:00:00 gives 540000.
            long sum1 = o1.getHour()*60*1000 + o1.getMinute()*60 + o1.getSecond();
            long sum2 = o2.getHour()*60*1000 + o2.getMinute()*60 + o2.getSecond();
            if(sum1 < sum2){
               return -1;
            }else if(sum1 == sum2){
                return 0;
            }else{
                return 1;
            }
        }
    }

    /**
     * Builds the centre button label. When the matching reminder switch in shared preferences is
     * on, the label names a reminder time; otherwise it is the generic set-alarm tip.
     */
    private String getOvulationTestButtonText(SmartInteraction smartInteraction){
        int type = smartInteraction.getTriggerType();
        int memberId = UserBusinessManager.getInstance().getFamilyMemberId();
        boolean weaklyReminderSwitch = SharePrefsNoCacheUtil.getInstance().getBoolean("test_paper_weakly_reminder", false);
        boolean peakReminderSwitch = SharePrefsNoCacheUtil.getInstance().getBoolean("test_paper_peak_reminder", false);
        // The not-reached-peak case uses the current family member's weakly reminders, falling
        // back to the defaults when none are stored, and shows the first one's time.
        if(type == SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK.getValue() && weaklyReminderSwitch){
            //取得reminder.
            List<Reminder> weaklyReminders = ReminderManager.getInstance().getReminders(getContext(), memberId, Reminder.Type.OVULATION_TEST_PAPER_WEAKLY.getValue());
            if(weaklyReminders == null || weaklyReminders.size() == 0){
                weaklyReminders = OvulationTestReminder.getWeaklyDefaultReminder(getContext());
            }
            Reminder target = weaklyReminders.get(0);
            // Only the hour and minute are replaced on today's date before the time is formatted
            // for display.
            Calendar cal = Calendar.getInstance();
            int hour = target.getHour();
            int minute = target.getMinute();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            return getContext().getString(R.string.intelligent_ovulation_test_alarm_set, TimeUtil.showHourMinuteFormat(getContext(), TimeUtil.getTimestamp(cal.getTimeInMillis())));
        }else if((type == SmartInteraction.TriggerType.OVULATION_TEST_REACH_PEAK.getValue()
                || type == SmartInteraction.TriggerType.OVULATION_TEST_CONTINUE_PEAK.getValue()) && peakReminderSwitch){
            List<Reminder> peakReminders = ReminderManager.getInstance().getReminders(getContext(), memberId, Reminder.Type.OVULATION_TEST_PAPER_PEAK.getValue());
            if(peakReminders == null || peakReminders.size() == 0){
                peakReminders = OvulationTestReminder.getPeakDefaultReminder(getContext());
            }
            // Peak case: sort by time of day, then pick the first reminder later than now today,
            // or else keep the earliest. For example, reminders at 08:00 and 20:00 give 20:00 at
            // 12:00; at 21:00 none is later, so 08:00 stays.
            Collections.sort(peakReminders, new ReminderComparator());
            int hour = peakReminders.get(0).getHour();
            int minute = peakReminders.get(0).getMinute();
            Calendar calendar = Calendar.getInstance();
            for(Reminder reminder : peakReminders){
                calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
                calendar.set(Calendar.MINUTE, reminder.getMinute());
                if((calendar.getTimeInMillis() > System.currentTimeMillis())){
                    hour = reminder.getHour();
                    minute = reminder.getMinute();
                    break;
                }
            }
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            return getContext().getString(R.string.intelligent_ovulation_test_alarm_set, TimeUtil.showHourMinuteFormat(getContext(), TimeUtil.getTimestamp(cal.getTimeInMillis())));
        }
        // Used when the trigger type matches neither case or the relevant switch is off.
        return getContext().getString(R.string.ovulation_test_paper_tip_set_alarm);
    }

    private final OnEvent onOvulationTestAlarmEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Other bus events are ignored. refresh reapplies all the texts, including the
            // alarm-time label.
            if(event.getEvent().equals(FemometerEvent.OVULATION_TEST_ALARM)){
                refresh();
            }
        }
    };
}
