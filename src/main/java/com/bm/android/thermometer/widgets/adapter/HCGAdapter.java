/*
 * Lists pregnancy test strips grouped by day in a RecyclerView. setData stores the caller's list
 * of days, each a list of strips. Each bind writes the day header from the day's first strip, then
 * inflates one row per strip into the holder's container. With deleting on, a long press opens a
 * confirmation, and delete removes the strip from that same day list in place. It then rewrites
 * the stored body status record for that day as JSON, marks it for upload, saves and uploads it,
 * drops the day if it is now empty, and refreshes the whole list.
 */
package com.bm.android.thermometer.widgets.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.FeoTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pregnancy (HCG) test strips, one row a day: the date, then each strip's time, photo, result and
 * HCG value. Where deleting is supported, a long press on a strip deletes it after confirmation.
 */
public class HCGAdapter extends RecyclerView.Adapter<HCGAdapter.ViewHolder> {

    private final Context context;
    /**
     * Each inner list holds one day's strips and must not be empty, since binding reads its first
     * element.
     */
    private List<List<PregnancyTestResult>> data = new ArrayList<>();
    /** A long press on a strip offers to delete it. */
    private boolean supportDelete;

    public HCGAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, so later deletes change the caller's list too.
     */
    public void setData(List<List<PregnancyTestResult>> data, boolean supportDelete) {
        this.data = data;
        this.supportDelete = supportDelete;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_analysis_lh_test, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final List<PregnancyTestResult> results = data.get(position);
        // The first strip's timestamp gives both the date and the cycle-day text for the header.
        int timestamp = results.get(0).getTimestamp();
        holder.tvTime.setText(TimeUtil.showYearMonthDayComplexFormat(context, timestamp));
        holder.tvPeriod.setText(BodyStatusUtil.getCycleDays(context, TimeUtil.getTimeInMillis(timestamp)));
        // A recycled holder still has the rows of its last day, so they are removed before new
        // ones are added.
        holder.llContent.removeAllViews();
        for (final PregnancyTestResult result : results) {
            View row = LayoutInflater.from(context).inflate(R.layout.ui_lh_test_analysis, holder.llContent, false);
            ((TextView) row.findViewById(R.id.tv_time)).setText(FeoTimeUtil.showHourMinuteFormat(context, result.getTimestamp()));
            // A timestamp of 0 means no time was recorded; INVISIBLE hides the time block but
            // keeps its space, so the rows stay aligned.
            row.findViewById(R.id.rl_time).setVisibility(result.getTimestamp() == 0 ? View.INVISIBLE : View.VISIBLE);
            ((TextView) row.findViewById(R.id.tv_content)).setText(BodyStatusUtil.getTestPaperResult(context, result));
            ((TextView) row.findViewById(R.id.tv_lh)).setText(BodyStatusUtil.getTestPager(context, result));
            // PEAK gets the peak colour, HIGH the high colour, and any other result type the low
            // colour.
            int color = result.getResultType() == StripTestResult.ResultType.PEAK.getValue() ? R.color.lh_test_peak
                    : result.getResultType() == StripTestResult.ResultType.HIGH.getValue() ? R.color.lh_test_high : R.color.lh_test_low;
            row.findViewById(R.id.rl_bg).setBackgroundColor(context.getResources().getColor(color));
            ImageView ivResult = (ImageView) row.findViewById(R.id.iv_result);
            // The photo is loaded only when there is an address; otherwise the freshly inflated
            // ImageView stays as the layout defines it.
            if (!TextUtils.isEmpty(result.getImgUrl())) {
                BelvatixImageUtils.load(context, UriUtil.getFullString(UploadInfo.Type.DEFAULT, result.getImgUrl()), ivResult, 0);
            }
            holder.llContent.addView(row);
            if (supportDelete) {
                // The listener captures this day's list and this strip, so delete works on the
                // same objects that are shown.
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showDeleteRecordDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(results, result);
                            }
                        });
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Removes the strip from its day, stores the day's remaining strips and uploads them. A day
     * left without strips leaves the list.
     */
    private void delete(List<PregnancyTestResult> results, PregnancyTestResult result) {
        // A strip with timestamp 0 has no time of its own, so the first non-zero timestamp of the
        // same day is used to find the day; if all are 0, it stays 0.
        int timestamp = result.getTimestamp();
        for (int i = 0; timestamp == 0 && i < results.size(); i++) {
            timestamp = results.get(i).getTimestamp();
        }
        // Reduced to the start of the day, which is compared with each stored record's timestamp
        // below.
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(timestamp)));
        // The strip is removed before serializing, so the stored JSON holds only the strips that
        // remain.
        results.remove(result);
        // Only the user's own PREGNANCY_TEST records are searched, and only the first one for the
        // day is updated; with no match, storage stays unchanged while the list is still updated.
        for (BodyStatusModel model : BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.PREGNANCY_TEST.getValue(),
                UserBusinessManager.getInstance().getSelfMemberId(context))) {
            if (model.getTimestamp() == day) {
                model.setDetail(GsonUtil.getGson().toJson(results));
                // Clearing the upload flag marks the record as pending before uploadBodyStatus
                // runs.
                model.setUpload(false);
                BodyStatusManager.getInstance().updateBodyStatus(model);
                BodyStatusManager.getInstance().uploadBodyStatus(context);
                break;
            }
        }
        if (results.isEmpty()) {
            // An empty day is removed, so binding never reads the first element of an empty list.
            data.remove(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the header views and the container that each bind refills with strip rows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final TextView tvPeriod;
        final LinearLayout llContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPeriod = (TextView) itemView.findViewById(R.id.tv_period);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_real_content);
        }
    }
}
