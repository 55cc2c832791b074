/*
 * Shows one calendar day's LH ovulation test results as a header with the date and cycle day, plus
 * one inflated row per test, and can let the user delete a row by long press. setOvulationResults
 * sorts the caller's list in place, then builds each row's time, result label, colour, strip image
 * and LH value. When deletion is enabled, each row's long-click handler confirms with a dialog and
 * then removes the row and its result from that same list. It also prunes emptied entries from the
 * expandable adapter's data and writes the remaining results back as JSON onto the body-status
 * record, which the manager then saves and uploads.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.android.thermometer.utils.comparator.TestPaperComparator;
import cn.belvatix.android.thermometer.widgets.adapter.LollyExpandedAdapter;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.util.GsonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.Collections;
import java.util.List;

public class LhTestAnalysisItem extends LinearLayout {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    /**
     * Receives one inflated row per test result. It is emptied before each rebuild and by
     * clearCache, and its child count tells the delete handler when the day has no results left.
     */
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    public LhTestAnalysisItem(Context context) {
        this(context, null);
    }

    public LhTestAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the header-and-container layout into this view itself and binds the annotated
     * fields, so those fields are usable only after this constructor returns.
     */
    public LhTestAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_lh_test, this);
        ButterKnife.bind(this);
    }

    /**
     * The timestamp goes as-is to the month-day formatter, and through TimeUtil.getTimeInMillis
     * before the cycle-day lookup that fills tvPeriod.
     */
    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));

        tvPeriod.setText(BodyStatusUtil.getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
    }

    /**
     * The trailing parameters are used only by the delete path: itemList and item are the
     * adapter's group data, data is the child holding this day's record, and adapter is refreshed
     * after removals.
     */
    public void setOvulationResults(final List<OvulationTestResult> ovulationTestResults, boolean
            supportDelete, final List<ExpandableRecyclerAdapter.Item<String,
            LollyExpandedAdapter.BodyStatusModelWithView>> itemList,
                                    final ExpandableRecyclerAdapter.Item<String,
                                            LollyExpandedAdapter.BodyStatusModelWithView> item,
                                    final LollyExpandedAdapter.BodyStatusModelWithView data,
                                    final LollyExpandedAdapter adapter) {
        // Clearing first keeps repeated calls from stacking a second set of rows under the first.
        llContent.removeAllViews();

        // Sorts the caller's list in place, so the caller and the delete handlers below all see
        // the sorted order. The same list object is later edited and serialized on delete.
        Collections.sort(ovulationTestResults, new TestPaperComparator());

        for (int i = 0; i < ovulationTestResults.size(); i++) {
            final OvulationTestResult ovulationTestResult = ovulationTestResults.get(i);
            StringBuffer sb = new StringBuffer();
            // Inflated with no parent so the row is fully set up before it is added to llContent.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_lh_test_analysis, null, false);

            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTime.setText(TimeUtil.showHourMinuteFormat(getContext(), ovulationTestResult.getTimestamp()));
            View rlTime = view.findViewById(R.id.rl_time);

            // A zero timestamp hides the time area with INVISIBLE rather than GONE, so the row
            // keeps its layout space.
            if (ovulationTestResult.getTimestamp() == 0) {
                rlTime.setVisibility(INVISIBLE);
            } else {
                rlTime.setVisibility(VISIBLE);
            }

            // Stays 0 when the result type is UNKNOWN or matches none of LOW, HIGH or PEAK. The
            // row then gets no label, no background colour change and no placeholder drawable.
            int placeId = 0;
            ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);

            View rlBg = view.findViewById(R.id.rl_bg);
            if (ovulationTestResult.getResultType() > OvulationTestResult.ResultType.UNKNOWN.getValue()) {
                if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.LOW.getValue()) {
                    sb.append(getContext().getString(R.string.lhtest_button_low));
                    placeId = R.drawable.pic_negative_1;
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_low));
                } else if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.HIGH.getValue()) {
                    sb.append(getContext().getString(R.string.lhtest_button_high));
                    placeId = R.drawable.pic_high_1;
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_high));
                } else if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.PEAK.getValue()) {
                    sb.append(getContext().getString(R.string.lhtest_button_peak));
                    placeId = R.drawable.pic_peak_1;
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_peak));
                }
            }

            TextView tv = (TextView) view.findViewById(R.id.tv_content);
            tv.setText(sb.toString());
            // A stored image URL wins: it is expanded to a full address and loaded with the
            // result's drawable as placeholder. Without a URL the drawable itself is shown, and
            // with neither the image view is left untouched.
            if (!TextUtils.isEmpty(ovulationTestResult.getImgUrl())) {
                BelvatixImageUtils.load(getContext(), UriUtil.getFullString(UploadInfo.Type.DEFAULT,
                        ovulationTestResult.getImgUrl()), ivResult, placeId);
            } else if (placeId != 0) {
                ivResult.setImageDrawable(getResources().getDrawable(placeId));
            }
            TextView tvLh = (TextView) view.findViewById(R.id.tv_lh);
            // Detect types 0 and 3 show "LH ?" instead of a number. Any other detect type with an
            // lh value of 25 shows "LH 25".
            tvLh.setText(String.format("LH %s", ovulationTestResult.getDetectType() == 0 ||
                    ovulationTestResult.getDetectType() == 3 ? "?" :
                    String.valueOf(ovulationTestResult.getLh())));
            llContent.addView(view);

            // Only rows built with supportDelete get the long-press handler; other rows are
            // display only.
            if (supportDelete) {
                setSupportDelete(view, ovulationTestResults, ovulationTestResult, itemList, item, data,
                        adapter);
            }
        }
    }

    private void setSupportDelete(final View view, final List<OvulationTestResult> ovulationTestResults,
                                  final OvulationTestResult ovulationTestResult,
                                  final List<ExpandableRecyclerAdapter.Item<String,
                                          LollyExpandedAdapter.BodyStatusModelWithView>> itemList,
                                  final ExpandableRecyclerAdapter.Item<String,
                                          LollyExpandedAdapter.BodyStatusModelWithView> item,
                                  final LollyExpandedAdapter.BodyStatusModelWithView data,
                                  final LollyExpandedAdapter adapter) {
        // Returning true consumes the long press so it is not also handled as a normal click.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BelvatixStatistics.onEvent("PageCalendar_ButtonDeleteRecord_Click");
                        // Removes the view and the result captured for this row, not by index, so
                        // deleting rows in any order removes the right entry.
                        llContent.removeView(view);
                        ovulationTestResults.remove(ovulationTestResult);

                        // When the last row goes, this day's child is removed from its group, and
                        // the adapter is notified. If the group then has no children, the group is
                        // removed from itemList too, with a second notification.
                        if (llContent.getChildCount() == 0) {
                            item.getChildList().remove(data);
                            adapter.notifyDataSetChanged();
                            if (item.getChildList().isEmpty()) {
                                itemList.remove(item);
                                adapter.notifyChanged();
                            }
                        }
                        // Runs for every delete, including the last, so the detail holds the JSON
                        // of the remaining results, an empty array when none are left. The record
                        // is flagged as not uploaded before it is saved and the upload is started.
                        data.getBodyStatusModel().setDetail(GsonUtil.getGson().toJson(ovulationTestResults));
                        data.getBodyStatusModel().setUpload(false);
                        BodyStatusManager.getInstance().updateBodyStatus(data.getBodyStatusModel());

                        BodyStatusManager.getInstance().uploadBodyStatus(getContext());
                    }
                });

                return true;
            }
        });
    }

    /**
     * positiveListener is passed next to the confirm label, while a null listener goes next to the
     * cancel label.
     */
    protected void showDeleteDialog(DialogInterface.OnClickListener positiveListener) {
        DialogUtils.showOkCancelDialog(getContext(),
                null,
                getContext().getString(R.string.confirm_to_delete),
                getContext().getString(R.string.common_button_cancel),
                null,
                getContext().getString(R.string.confirm_delete),
                positiveListener);
    }

    /**
     * Drops the rows but leaves the date and cycle-day header texts as they were.
     */
    public void clearCache() {
        llContent.removeAllViews();
    }

}
