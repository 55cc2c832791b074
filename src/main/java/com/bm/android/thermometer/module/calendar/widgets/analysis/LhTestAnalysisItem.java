/*
 * Shows one day's ovulation test results as a list of rows under a date and cycle-day header that
 * setTimestamp fills in. setOvulationResults clears the container and sorts the caller's list in
 * place with TestPaperComparator. It then inflates one row per result, showing the time, the
 * result label, the background color, the image and the test-paper text. When deletion is enabled,
 * a long press asks for confirmation and then removes the row and its result. Adapter entries are
 * removed once they become empty, and the remaining results are saved and uploaded as JSON.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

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

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.adapter.ExpandableRecyclerAdapter;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.comparator.TestPaperComparator;
import com.bm.android.thermometer.widgets.adapter.LollyExpandedAdapter;

import java.util.Collections;
import java.util.List;

public class LhTestAnalysisItem extends LinearLayout {
    public LhTestAnalysisItem(Context context) {
        this(context, null);
    }

    public LhTestAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LhTestAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_lh_test, this);
        ButterKnife.bind(this);
    }

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    /**
     * Holds one inflated row per result and nothing else, so its child count tracks the size of
     * the results list that the delete handler checks.
     */
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    /**
     * The same timestamp feeds the date formatter directly, and it is converted to milliseconds by
     * TimeUtil for the cycle-day lookup.
     */
    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));
        tvPeriod.setText(BodyStatusUtil
                .getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
    }

    /**
     * The same list object is sorted, displayed and later captured by every row's delete handler,
     * so a deletion edits the caller's list; itemList, item, data and adapter are used only when
     * supportDelete is true.
     */
    public void setOvulationResults(final List<OvulationTestResult> ovulationTestResults,
                                    boolean supportDelete, final List<ExpandableRecyclerAdapter.Item<String
            , LollyExpandedAdapter.BodyStatusModelWithView>> itemList, final ExpandableRecyclerAdapter.Item<String
            , LollyExpandedAdapter.BodyStatusModelWithView> item, final LollyExpandedAdapter.BodyStatusModelWithView data,
                                    final LollyExpandedAdapter adapter) {
        // Clearing first keeps a second call from stacking new rows on top of old ones.
        llContent.removeAllViews();
        // Sorting in place also fixes the order in which the results are written back as JSON
        // after a deletion.
        Collections.sort(ovulationTestResults, new TestPaperComparator());
        for (int k = 0; k < ovulationTestResults.size(); k++) {
            final OvulationTestResult ovulationTestResult = ovulationTestResults.get(k);
            StringBuilder stringBuilder = new StringBuilder();
            // Inflated without a parent, so the row is attached only by the addView below.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_lh_test_analysis, null, false);
            TextView time = (TextView) view.findViewById(R.id.tv_time);
            time.setText(FeoTimeUtil.showHourMinuteFormat(getContext(), ovulationTestResult.getTimestamp()));

            View timeRow = view.findViewById(R.id.rl_time);
            // A zero timestamp hides the time row with INVISIBLE rather than GONE, so the row
            // still keeps its space in the layout.
            if (ovulationTestResult.getTimestamp() == 0) {
                timeRow.setVisibility(View.INVISIBLE);
            } else {
                timeRow.setVisibility(View.VISIBLE);
            }


            ImageView imageView = (ImageView) view.findViewById(R.id.iv_result);
            View bgView = view.findViewById(R.id.rl_bg);
            // iconId stays 0 unless the type is LOW, HIGH or PEAK; any other value, including
            // UNKNOWN and below, leaves the label empty, sets no icon and leaves the background
            // untouched.
            int iconId = 0;
            if (ovulationTestResult.getResultType() > StripTestResult.ResultType.UNKNOWN
                    .getValue()) {
                if (ovulationTestResult.getResultType() == StripTestResult.ResultType.LOW
                        .getValue()) {
                    stringBuilder.append(getContext().getString(R.string.lhtest_button_low));
                    iconId = R.drawable.pic_negative_1;
                    bgView.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_low));
                } else if (ovulationTestResult.getResultType() == StripTestResult.ResultType.HIGH
                        .getValue()) {
                    stringBuilder.append(getContext().getString(R.string.lhtest_button_high));
                    iconId = R.drawable.pic_high_1;
                    bgView.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_high));
                } else if (ovulationTestResult.getResultType() == StripTestResult.ResultType.PEAK
                        .getValue()) {
                    stringBuilder.append(getContext().getString(R.string.lhtest_button_peak));
                    iconId = R.drawable.pic_peak_1;
                    bgView.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_peak));
                }
            }

            TextView content = (TextView) view.findViewById(R.id.tv_content);
            content.setText(stringBuilder.toString());
            // With an image URL, the full URI is built and iconId is passed along to the loader;
            // without one, a local icon is set only for a known result type.
            if (!TextUtils.isEmpty(ovulationTestResult.getImgUrl())) {
                BelvatixImageUtils.load(getContext(), UriUtil.getFullString(UploadInfo.Type.DEFAULT,
                        ovulationTestResult.getImgUrl()), imageView, iconId);
            } else {
                if (iconId != 0) {
                    imageView.setImageDrawable(getResources().getDrawable(iconId));
                }
            }

            TextView tv_lh = (TextView) view.findViewById(R.id.tv_lh);
            tv_lh.setText(BodyStatusUtil.getTestPager(getContext(), ovulationTestResult));

            llContent.addView(view);

            // Without supportDelete no long-press listener is attached, so rows cannot be removed.
            if (supportDelete) {
                setSupportDelete(view, ovulationTestResults, ovulationTestResult, itemList, item, data, adapter);
            }
        }
    }

    private void setSupportDelete(final View view, final List<OvulationTestResult> ovulationTestResults,
                                  final OvulationTestResult ovulationTestResult,
                                  final List<ExpandableRecyclerAdapter.Item<String
                                          , LollyExpandedAdapter.BodyStatusModelWithView>> itemList, final ExpandableRecyclerAdapter.Item<String, LollyExpandedAdapter.BodyStatusModelWithView> item, final LollyExpandedAdapter.BodyStatusModelWithView data, final LollyExpandedAdapter adapter) {
        // Returning true consumes the long press.
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The view and the model entry are removed together, so the child count
                        // checked next matches the number of results left.
                        llContent.removeView(view);
                        ovulationTestResults.remove(ovulationTestResult);
                        // After the last row goes, the day's entry leaves its group and the
                        // adapter is notified; if the group then has no children, the group leaves
                        // itemList and notifyChanged follows.
                        if (llContent.getChildCount() == 0) {
                            item.getChildList().remove(data);
                            adapter.notifyDataSetChanged();
                            if (item.getChildList().isEmpty()) {
                                itemList.remove(item);
                                adapter.notifyChanged();
                            }
                        }
                        // This runs even when the list is now empty, so the stored detail becomes
                        // an empty JSON array and the record is still updated and uploaded.
                        data.getBodyStatusModel().setDetail(GsonUtil.getGson().toJson(ovulationTestResults));
                        // The record is marked as not uploaded before it is stored, ahead of the
                        // upload call.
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
     * No title is passed, the cancel button gets no listener, and ok is paired with the
     * confirm-delete label.
     */
    protected void showDeleteDialog(DialogInterface.OnClickListener ok) {
        DialogUtils.showOkCancelDialog(getContext(), null, getContext().getString(R.string.confirm_to_delete),
                getContext().getString(R.string.common_button_cancel), null, getContext().getString
                        (R.string.confirm_delete), ok);
    }

    /**
     * Removes only the rows; the results list and the adapter data are left as they are.
     */
    public void clearCache() {
        llContent.removeAllViews();
    }
}
