/*
 * Records one ovulation test strip reading. The user picks at most one of three strip statuses,
 * and the save button stays disabled until a status is picked. Saving shows a progress dialog,
 * stores an OvulationTestResult stamped with the current time, and then closes. When opened from
 * the record page it simply dismisses; otherwise it closes and opens OvulationTestPaperDialog 300
 * ms later. While shown, it listens on LollypopEventBus for a BelvatixShootEvent from the shooting
 * activity and closes the same way. show relies on the views and button that bindView stores, and
 * every dismiss path unregisters the bus listener that show registered.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.ovulationtest.BelvatixShootEvent;
import cn.belvatix.android.thermometer.module.home.ovulationtest.OvulationTestShootActivity;
import cn.belvatix.android.thermometer.module.home.widgets.AddRecordView;
import cn.belvatix.android.thermometer.module.home.widgets.OvulationPaperStatusView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录排卵试纸对话框
 */
public class RecordOvulationTestPaperDialog extends FeoDialogConverter {

    /**
     * Forwarded unchanged as the "from" extra to the shooting activity and also used to derive
     * isFromRecord.
     */
    private int from;
    /**
     * Chooses the closing path in saveResult, onEvent and showOvulationTestPaperDialog: a plain
     * dismiss when true, a follow-up OvulationTestPaperDialog when false.
     */
    private boolean isFromRecord;
    /**
     * Fetched from the dialog in bindView. The status click listener and show enable or disable it
     * so saving needs a selected status.
     */
    private Button btnPositive;

    @BindView(R.id.take_ovulatory_photo)
    AddRecordView takeOvulationPhoto;

    @BindView(R.id.tv_ovulation_test_time)
    TextView tvOvulationTestTime;

    /**
     * The order matters: getSelectedPaperStatus maps index 0, 1 and 2 to PEAK, HIGH and LOW.
     */
    @BindViews({R.id.ovulation_status_positive, R.id.ovulation_status_weakly_positive,
            R.id.ovulation_status_negative})
    OvulationPaperStatusView[] ovulationPaperStatusViews;

    /**
     * Created on the first save and reused afterwards; hideThis and showOvulationTestPaperDialog
     * dismiss it if it exists.
     */
    private BelvatixLoadingDialog pd;

    public RecordOvulationTestPaperDialog(Context context, int from) {
        super(context);
        this.from = from;
        // "from" value 2 means the dialog was opened from the record page
        isFromRecord = from == 2;
    }
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_record_ovulatory_test_paper, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Cancel is disabled and auto-dismiss is off, so the save click only runs saveResult,
        // which closes the dialog itself through hideThis or showOvulationTestPaperDialog.
        return builder.setCancelable(false).setAutoDismiss(false).setIcon(R.drawable.icon_lh_test_white)
                .setTitle(R.string.home_easyrecord_ovulationtest_button_record)
                .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        saveResult();
                    }
                });
    }
    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        // The positive button is read after binding; both the status listener and show use this
        // reference.
        btnPositive = getDialog().getButton(Dialog.BUTTON_POSITIVE);
    }


    /**
     * Shows the dialog-open time as yyyy/MM/dd HH:mm. The stored result takes a fresh
     * System.currentTimeMillis() at save time, so the two can differ.
     */
    private void setTakeOvulationPhotoTime(long date) {
        Date takeTime = new Date(date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.SIMPLIFIED_CHINESE);
        tvOvulationTestTime.setText(df.format(takeTime));
    }

    @OnClick(R.id.take_ovulatory_photo)
    void takeOvulationPhoto() {
        // A finished shot comes back as a BelvatixShootEvent on the event bus, which onEvent
        // handles.
        Intent intent = new Intent(context, OvulationTestShootActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Behaves like a radio group that can be cleared. Example: with positive selected, tapping
     * weakly positive clears positive and selects weakly positive; tapping weakly positive again
     * leaves nothing selected, which disables save.
     */
    private View.OnClickListener onOvulationTestPaperStatusClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (OvulationPaperStatusView view : ovulationPaperStatusViews) {
                if (v == view) {
                    view.setSelected(!view.isSelected());
                } else {
                    view.setSelected(false);
                }
            }

            // Recomputed after the toggle, so save is enabled exactly when one status is selected.
            boolean canClick = false;
            for (OvulationPaperStatusView view : ovulationPaperStatusViews) {
                if (view.isSelected()) {
                    canClick = true;
                }
            }

            btnPositive.setEnabled(canClick);
            BelvatixStatistics.onEvent("PageHome_ButtonOPKRecordSave_Click");
        }
    };

    /**
     * Runs on every show, so a reopened dialog starts with no status selected and the listeners
     * attached.
     */
    private void initSelectedItem() {
        for (OvulationPaperStatusView view : ovulationPaperStatusViews) {
            view.setSelected(false);
            view.setOnClickListener(onOvulationTestPaperStatusClick);
        }
    }

    @Override
    public void show() {
        super.show();
        // Paired with the unregister calls in dismiss and dismissImmediately, so shoot events are
        // handled only while this dialog is open.
        LollypopEventBus.register(onEvent);
        initSelectedItem();
        setTakeOvulationPhotoTime(System.currentTimeMillis());
        // Matches the empty selection that initSelectedItem just set.
        btnPositive.setEnabled(false);
    }

    @Override
    public void dismiss() {
        LollypopEventBus.unregister(onEvent);
        super.dismiss();
    }

    @Override
    public void dismissImmediately() {
        LollypopEventBus.unregister(onEvent);
        super.dismissImmediately();
    }

    /**
     * A single final instance, so the same object is registered in show and unregistered on
     * dismiss.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Null events and events other than BelvatixShootEvent are ignored.
            if (event != null){
                if (event.getEvent() instanceof BelvatixShootEvent){
                    Logger.d("receive ovulation test paper record info.");
                    // Uses the same close-or-chain choice as saveResult.
                    if (isFromRecord) {
                        hideThis();
                    } else {
                        showOvulationTestPaperDialog();
                    }
                }
            }
        }
    };


    private void saveResult() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(context);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
        }

        pd.setMessage(context.getString(R.string.feo_ovulation_paper_upload));
        pd.show();

        // Called with a null path, so the saved result has no image URL set.
        saveBodyStatus(null);

        if (isFromRecord) {
            hideThis();
        } else {
            showOvulationTestPaperDialog();
        }
    }

    private void hideThis() {
        if (pd != null)
            pd.dismiss();
        dismiss();
    }

    /**
     * Closes the progress dialog, then this dialog (a plain dismiss from the record page,
     * otherwise dismissImmediately), before queuing the follow-up dialog.
     */
    private void showOvulationTestPaperDialog() {
        if (pd != null)
            pd.dismiss();

        if (isFromRecord) {
            dismiss();
        } else {
            dismissImmediately();
        }

        // A Handler created with no arguments posts to the calling thread's looper. The new dialog
        // is shown 300 ms later with the same context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new OvulationTestPaperDialog(context).show();
            }
        }, 300);
    }

    private void saveBodyStatus(String imagePath) {
        OvulationTestResult result = new OvulationTestResult();
        if (imagePath != null) {
            result.setImgUrl(imagePath);
            Logger.d("set image url: " + result.getImgUrl());
        }
        result.setResultType(getSelectedPaperStatus());
        // The timestamp goes through TimeUtil.getTimestamp, and the default time zone value is
        // stored with it.
        result.setTimestamp(TimeUtil.getTimestamp(System.currentTimeMillis()));
        result.setTimezone(TimeUtil.getDefaultTimeZoneValue());

        BodyStatusUtil.saveOvulationTestResult(context, result, System.currentTimeMillis());
    }

    /**
     * The first selected view in array order wins; with none selected the result is UNKNOWN.
     * Example: only index 1 selected gives HIGH.
     */
    private int getSelectedPaperStatus() {
        return ovulationPaperStatusViews[0].isSelected() ? OvulationTestResult.ResultType.PEAK.getValue() :
                ovulationPaperStatusViews[1].isSelected() ? OvulationTestResult.ResultType.HIGH.getValue() :
                        ovulationPaperStatusViews[2].isSelected() ? OvulationTestResult.ResultType.LOW.getValue() :
                                OvulationTestResult.ResultType.UNKNOWN.getValue();
    }
}
