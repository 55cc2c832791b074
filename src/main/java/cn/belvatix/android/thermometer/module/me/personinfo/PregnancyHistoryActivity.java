/*
 * Shows the user's current pregnancy span and a list of past pregnancies, lets them delete a past
 * one by long-press, and lets them set an end date for the current one. initView reads the
 * isPregnant extra: when true the current period's span is shown, otherwise that section is
 * hidden; then each pregnancy from PregnantManager becomes a TextView row. Tapping the edit icon
 * opens a date picker; checkEndPregnant then either ends the pregnancy at once for today or later,
 * or opens EndPregnantDialog for a past date. That dialog makes the user choose a new user type,
 * ends or deletes the pregnancy, updates the user and finishes this activity.
 */
package cn.belvatix.android.thermometer.module.me.personinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.curve.Utils;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;
import cn.belvatix.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PregnancyHistoryActivity extends BaseActivity {
    /**
     * Intent extra key; when the extra is absent initView treats the user as not pregnant.
     */
    public static final String IS_PREGNANT = "isPregnant";
    @BindView(R.id.tv_pregnant)
    TextView tvPregnant;
    @BindView(R.id.ll_current_pregnant)
    LinearLayout llCurrentPregnant;
    @BindView(R.id.tv_current_pregnant)
    TextView tvCurrentPregnant;
    @BindView(R.id.ll_history_content)
    LinearLayout llHistoryContent;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_empty)
    View llEmpty;
    /**
     * The confirmation dialog from the latest long-press, kept so its cancel button can dismiss
     * it; each long-press replaces it.
     */
    private AlertDialog selectPregnantDialog;
    /**
     * Statistics event name sent when a past pregnancy is deleted.
     */
    private static final String DELETE_PREGNANT = "PagePregnantRecord_ButtonDeletePregnantRecord_Click";

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_pregnancy_history;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first open.
        BelvatixStatistics.onPage("PagePregnantRecord");
    }
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        boolean isPregnant = intent.getBooleanExtra(IS_PREGNANT, false);
        if (isPregnant) {
            PeriodInfo periodInfoModel = PeriodInfoManager.getInstance().getCurrentPeriod(context);
            // Passing duration - 1 to addDays makes the span include the start day: a start on 1
            // March with a duration of 3 ends on 3 March.
            setCurrentPregnant(periodInfoModel.getMenstruationStartTime(), TimeUtil.getTimestamp
                (TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfoModel.getMenstruationStartTime()), periodInfoModel
                    .getPeriodDuration() - 1).getTimeInMillis()));
        } else {
            llCurrentPregnant.setVisibility(View.GONE);
            tvPregnant.setVisibility(View.GONE);
        }
        setHistoryPregnant(isPregnant);
    }

    /**
     * Both arguments are timestamps as produced by TimeUtil.getTimestamp; the text reads "start -
     * end(tip)".
     */
    private void setCurrentPregnant(int startTime, int endTime) {
        String start = TimeUtil.showYearMonthDayFormat(context,startTime);
        String end = TimeUtil.showYearMonthDayFormat(context,endTime);
        String tip = getString(R.string.mecard_text_duedate);
        tvCurrentPregnant.setText(start  + " - " + end + "(" + tip + ")");
    }

    private void setHistoryPregnant(boolean isPregnant) {
        List<PregnantDate> pregnantDates = PregnantManager.getInstance().getPregnantDates();

        // When pregnant, one entry is the current pregnancy, so history appears only with more
        // than one entry; when not pregnant, any entry is history. For example isPregnant with
        // exactly one date hides the history section.
        if ((isPregnant && pregnantDates.size() > 1) || (!isPregnant && !pregnantDates.isEmpty())) {
            llHistory.setVisibility(View.VISIBLE);
            for (final PregnantDate pregnantDate : pregnantDates) {
                // The entry containing the present moment is left out while the user's type is
                // pregnancy detection.
                if(pregnantDate.isInThisPregnant(System.currentTimeMillis()) &&
                        UserBusinessManager.getInstance().getUserModel().getType() == UserType.PREGNANCY_DETECTION.getValue()){
                    continue;
                }
                final TextView historyPregnantItem = new TextView(this);
                // Rows are 50dp high, converted to pixels for setHeight.
                historyPregnantItem.setHeight((int) Utils.convertDpToPixel(50));
                historyPregnantItem.setGravity(Gravity.CENTER_VERTICAL);
                String text = TimeUtil.showYearMonthDayFormat(context,TimeUtil.getTimestamp(pregnantDate.getStart().getTime()))
                        + " -- " + TimeUtil.showYearMonthDayFormat(context,TimeUtil.getTimestamp(pregnantDate.getEnd().getTime()));
                historyPregnantItem.setText(text);
                historyPregnantItem.setTextColor(getResources().getColor(R.color.black_transparent_53));
                historyPregnantItem.setTextSize(12);
                llHistoryContent.addView(historyPregnantItem);

                // Returning true consumes the long-press so no ordinary click follows.
                historyPregnantItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(getString(R.string.pregnancyrecords_text_delete));
                        builder.setMessage(getString(R.string.pregnancyrecords_text_deletetips));
                        // The positive slot carries the cancel label and only dismisses; deletion
                        // sits on the negative slot.
                        builder.setPositiveButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectPregnantDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.confirm_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BelvatixStatistics.onEvent( DELETE_PREGNANT);
                                PregnantManager.getInstance().deletePregnance(context, pregnantDate, true);
                                llHistoryContent.removeView(historyPregnantItem);
                                // When the last row is removed the history section hides, and
                                // checkEmpty may then show the empty placeholder.
                                if(llHistoryContent.getChildCount() == 0){
                                    llHistory.setVisibility(View.GONE);
                                    checkEmpty();
                                }
                            }
                        });
                        selectPregnantDialog = builder.show();
                        return true;
                    }
                });
            }
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    private void checkEmpty() {
        // The placeholder shows only when both sections are hidden; nothing here hides it again.
        if(llHistory.getVisibility() == View.GONE && llCurrentPregnant.getVisibility() == View.GONE){
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void process() {
    }

    @OnClick(R.id.iv_edit)
    public void onClick() {
        PeriodInfo periodInfoModel = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        // The picker runs from the current period's start to one year later, and defaults to start
        // + duration - 1, the same end date initView displays.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfoModel.getMenstruationStartTime()));
        long min = minCalendar.getTimeInMillis();
        minCalendar.add(Calendar.YEAR,1);
        long max = minCalendar.getTimeInMillis();
        long defaultCalendar = TimeUtil.addDays(min,periodInfoModel.getPeriodDuration() - 1).getTimeInMillis();
        AlertDateRestrainStartAndEnd alertDateRestrain = new AlertDateRestrainStartAndEnd(this,min,max,defaultCalendar);
        alertDateRestrain.setCancelable(false);
        alertDateRestrain.setTitle(getString(R.string.pregnancyrecords_text_duedatesetting));
        alertDateRestrain.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // A null result means nothing was chosen; only a Calendar result goes on.
                if(obj == null){
                    return;
                }

                if(obj instanceof Calendar){
                    checkEndPregnant((Calendar) obj);
                }
            }
        });
    }

    private void checkEndPregnant(Calendar c) {
        boolean isHistoryTime = isHistoryTime(c);
        // Only days before today count as history and go through the dialog; today or a later date
        // ends the pregnancy directly.
        if (isHistoryTime) {
            PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate(c.getTimeInMillis());
            // Days from the current pregnancy's start to the chosen date pick the dialog mode: 19
            // days gives delete mode (false), 20 or more gives end mode (true).
            int diffDay = TimeUtil.daysBetween(pregnantDate.getStart().getTime(), c.getTimeInMillis());
            if (diffDay < 20) {//小于20天
                new EndPregnantDialog(context, c,false).show();
            } else {//大于等于20天
                new EndPregnantDialog(context, c,true).show();
            }

        } else {
            // After ending, the displayed span becomes period start to the chosen date and the
            // activity stays open.
            PregnantManager.getInstance().endPregnant(context, c.getTime());
            PeriodInfo periodInfoModel = PeriodInfoManager.getInstance().getCurrentPeriod(context);
            setCurrentPregnant(periodInfoModel.getMenstruationStartTime(), TimeUtil.getTimestamp(c.getTimeInMillis()));
        }
    }

    /**
     * 是否是历史时间
     */
    private boolean isHistoryTime(Calendar calendar) {
        // Comparing the start of each day means any time today returns false.
        long selectDAyStartMills = TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis());
        long todayStartMills = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        return selectDAyStartMills < todayStartMills;
    }

    /**
     * Dialog for a past end date: the user must choose a new user type before saving, and saving
     * ends or deletes the current pregnancy and then updates the user.
     */
    class EndPregnantDialog extends FeoDialogConverter {
        @BindView(R.id.tv_end_pregnant)
        TextView tvEndPregnant;
        @BindViews({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
        SimpleChoiceItem[] choiceItems;
        /**
         * Created on first use and reused across update attempts.
         */
        private BelvatixLoadingDialog pd;
        private int[] userTypes = new int[]{
                UserType.CONCEPTION.getValue(),
                UserType.CONTRACEPTION.getValue(),
                UserType.MENSTRUATION.getValue(),
                UserType.PREGNANCY_DETECTION.getValue()
        };
        /**
         * Starts as pregnancy detection, which keeps the save button disabled until another type
         * is chosen.
         */
        private int selectUserType;
        private final FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
            @Override
            public void onClick(FeoDialogInterface dialog, int which) {
                // Choosing the user's existing type only closes the dialog; no pregnancy is ended
                // or deleted.
                if (UserBusinessManager.getInstance().getUserModel().getType() == selectUserType) {
                    //不改变身份
                    dismiss();
                } else {//改变身份
                    // With 20 or more days the pregnancy is ended at the chosen date; with fewer
                    // the current pregnancy record is deleted.
                    if(isMoreTwentyDaysFromStart){
                        //结束当前怀孕
                        PregnantManager.getInstance().endPregnant(context,calendar.getTime());
                    }else{
                        //删除当前怀孕
                        PregnantDate currentPregnantDate = PregnantManager.getInstance().getCurrentPregnantDate(calendar.getTimeInMillis());
                        PregnantManager.getInstance().deletePregnance(context,currentPregnantDate,true);
                    }
                    // The UserModel sent to the update carries only the new type.
                    UserModel userModel = new UserModel();
                    userModel.setType(selectUserType);
                    updateUser(userModel);
                }
            }
        };
        private Button btnPositive;
        private boolean isMoreTwentyDaysFromStart;
        private Calendar calendar;

        /**
         * calendar is the chosen past end date; the flag comes from the 20-day check in
         * checkEndPregnant.
         */
        public EndPregnantDialog(Context context,Calendar calendar,boolean isMoreTwentyDaysFromStart) {
            super(context);
            this.calendar = calendar;
            this.isMoreTwentyDaysFromStart = isMoreTwentyDaysFromStart;
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_end_pregnant, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // Not cancelable, so the close icon and save are the only ways out.
            return builder.setCancelable(false)
                    .setShowCancelIcon(true)
                    .setTitle(R.string.endpregnancy_title)
                    .setPositiveButton(R.string.common_button_save, listener);
        }

        @Override
        public void bindView(View bindView) {
            // Binding must come first because the next two calls use bound views, and btnPositive
            // must be fetched before enablePositiveButton reads it. enablePositiveButton(true)
            // still disables save, since selectUserType is pregnancy detection here.
            ButterKnife.bind(this, bindView);
            setEndPregnantTip();
            initUsageTarget();
            btnPositive = getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
            enablePositiveButton(true);
        }

        /**
         * 设置结束提示
         */
        private void setEndPregnantTip() {
            if (!isMoreTwentyDaysFromStart) {
                tvEndPregnant.setText(R.string.endpregnancy_alarm_lessthan20_text);
            }else{
                // The 20-plus message formats the chosen date as month and day into the string;
                // the shorter case uses fixed text.
                tvEndPregnant.setText(PregnancyHistoryActivity.this.getResources().getString(R.string.endpregnancy_alarm_longerthan20_text, TimeUtil.showMonthDayFormat(context,calendar.getTimeInMillis())));
            }
        }

        /**
         * 更新信息
         */
        private void updateUser(UserModel userModel) {
            showProgressDialog();
            // The old type is read before the update so afterUpdateUserType can tell whether the
            // user was in pregnancy detection.
            final int oldType = UserBusinessManager.getInstance().getUserModel().getType();
            UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    // On success the activity finishes; on failure the progress hides, the error
                    // text is toasted and the dialog stays open for another try.
                    if (result) {
                        afterUpdateUserType(oldType);
                        PregnancyHistoryActivity.this.finish();
                    } else {
                        hideProgressDialog();
                        ToastUtil.showDefaultToast(obj.toString());
                    }
                }
            });
        }

        /**
         * 更新用户信息以后的操作
         */
        private void afterUpdateUserType(int oldType) {
            hideProgressDialog();
            UserTargetEvent userTargetEvent = new UserTargetEvent(true);
            // A user who was in pregnancy detection also gets endPregnant called with the current
            // date.
            if (oldType == UserType.PREGNANCY_DETECTION.getValue()) {
                PregnantManager.getInstance().endPregnant(context, new Date());
            }
            // Posts UserTargetEvent(true) on the app event bus.
            LollypopEventBus.post(new LollypopEvent<Object>(userTargetEvent));
        }

        private void initUsageTarget() {
            // Resets the choice to pregnancy detection; called from both bindView and show, so
            // each showing starts from that default.
            selectUserType = UserType.PREGNANCY_DETECTION.getValue();
            for (int i = 0; i < choiceItems.length; i++) {
                SimpleChoiceItem choiceItem = choiceItems[i];
                choiceItem.setTag(userTypes[i]);
                choiceItem.setSelected(userTypes[i] == selectUserType);
            }
        }

        @OnClick({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
        void chooseTarget(View v) {
            // Tapping the selected item deselects it; tapping another selects only that one.
            for (SimpleChoiceItem item : choiceItems) {
                if (v == item) {
                    item.setSelected(!item.isSelected());
                } else {
                    item.setSelected(false);
                }
            }
            boolean b = false;
            // The first selected item's tag becomes selectUserType. With none selected
            // selectUserType keeps its last value, but b stays false and save is disabled.
            for (SimpleChoiceItem item : choiceItems) {
                if (item.isSelected()) {
                    selectUserType = (int) item.getTag();
                    b = true;
                    break;
                }
            }
            enablePositiveButton(b);
        }

        private void enablePositiveButton(boolean b) {
            // Save stays disabled whenever pregnancy detection is chosen, whatever b is.
            boolean isPregnant = selectUserType == UserType.PREGNANCY_DETECTION.getValue();
            btnPositive.setEnabled(isPregnant ? false : b);
        }

        @Override
        public void show() {
            super.show();
            // Runs after the base show so a reopened dialog starts again from pregnancy detection.
            initUsageTarget();
        }

        //显示progress
        private void showProgressDialog() {
            if (pd == null) {
                pd = new BelvatixLoadingDialog(context);
            }
            pd.show();
        }

        //隐藏progress
        private void hideProgressDialog() {
            // Does nothing if the loading dialog was never created.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }
}
