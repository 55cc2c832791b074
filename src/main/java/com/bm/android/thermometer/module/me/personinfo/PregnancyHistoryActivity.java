/*
 * Lists the user's past pregnancies, one "start -- end" date row each, and lets a long press
 * delete a row after a confirm dialog. initView builds all rows once from the list and current
 * entry held by PregnantManager. For pregnancy-detection users the pregnancy covering the current
 * time is left out. showHistory switches between the list container and the empty view, and it
 * runs again when a deletion removes the last row.
 */
package com.bm.android.thermometer.module.me.personinfo;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.belvatix.be.model.UserType;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;

import java.util.List;

/**
 * 描述：历史怀孕历史记录
 */
public class PregnancyHistoryActivity extends BaseActivity {
    public static final String IS_PREGNANT = "isPregnant";
    @BindView(R.id.ll_history_content)
    LinearLayout llHistoryContent;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_empty)
    View llEmpty;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_pregnancy_history;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        setHistoryPregnant();
    }

    private void setHistoryPregnant() {
        PregnantDate currentPregnant = PregnantManager.getInstance().getCurrentPregnantDate();
        List<PregnantDate> pregnantDates = PregnantManager.getInstance().getPregnantDates();
        // dateSize counts the rows expected to appear and is used only to choose between the list
        // and the empty view.
        int dateSize = pregnantDates.size();
        // For pregnancy-detection users the ongoing pregnancy is not part of the history
        if (null != currentPregnant && UserBusinessManager.getInstance().getUserModel(context).getType() == UserType.PREGNANCY_DETECTION.getValue()) {
            // Example: three stored pregnancies, one of them current, give dateSize 2 and the list
            // shows. A single stored pregnancy that is current gives 0 and the empty view shows.
            dateSize = dateSize -1;
        }
        if(dateSize > 0){
            showHistory(true);
            // The loop visits every stored pregnancy. The skip test below checks each entry's
            // range against the current time, not against currentPregnant.
            for (final PregnantDate pregnantDate : pregnantDates) {
                // Both conditions must hold to skip an entry, so users of other types see every
                // entry, including an ongoing one.
                if(pregnantDate.isInThisPregnant(System.currentTimeMillis())&&
                        UserBusinessManager.getInstance().getUserModel(context).getType() == UserType.PREGNANCY_DETECTION.getValue()){
                    continue;
                }
                final TextView textView = new TextView(this);
                // Each row has a fixed 50dp height, converted to pixels because setHeight takes
                // pixels.
                textView.setHeight((int) TemperatureUtils.convertDpToPixel(50));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The start and end dates are turned into timestamps and then formatted as year,
                // month and day for display.
                String start = TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(pregnantDate.getStart().getTime()));
                String end = TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(pregnantDate.getEnd().getTime()));

                String showStatus = start + " -- " + end;
                textView.setText(showStatus);
                textView.setTextColor(getResources().getColor(R.color.colorTitle));
                textView.setTextSize(15);
                llHistoryContent.addView(textView);
                // The listener captures this iteration's final pregnantDate and textView, so a
                // confirmed delete acts on the pressed row's own record. Returning true consumes
                // the long press.
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showOkCancelDialog(context, getString(R.string.pregnancyrecords_text_delete), getString(R.string.pregnancyrecords_text_deletetips), getString(R.string.common_button_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.confirm_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The record is deleted through the manager first, and
                                        // only then is its row removed from the layout.
                                        PregnantManager.getInstance().deletePregnance(context, pregnantDate, true);
                                        llHistoryContent.removeView(textView);
                                        // When no rows remain, the page switches to the empty view
                                        // without rebuilding the list.
                                        if (llHistoryContent.getChildCount() == 0) {
                                            showHistory(false);
                                        }
                                    }
                                });
                        return true;
                    }
                });
            }
        } else {
            showHistory(false);
        }

    }

    /**
     * true shows the list and hides the empty view, false does the reverse, so exactly one of the
     * two is visible.
     */
    private void showHistory(boolean flag) {
        if (flag) {
            llHistory.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }
}
