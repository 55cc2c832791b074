/*
 * Lists laboratory report photos grouped by day in a RecyclerView, with each row built in code: a
 * date line above a horizontally scrolling strip of thumbnails. Each bind adds one thumbnail per
 * report and loads the full photo address into it. A tap passes the thumbnail's view info and that
 * address to the click listener. A long press calls the long-click listener and, when a delete
 * listener is set, asks for confirmation. delete then removes the report from its day list in
 * place, saves the remaining reports as JSON in that day's body status record, uploads it, drops
 * an empty day and refreshes the list.
 */
package com.bm.android.thermometer.widgets.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.photoview.Info;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;

import java.util.List;

/**
 * Laboratory report sheets, one row a day: the date, then a thumbnail of each sheet. A tap hands
 * the thumbnail's place and the photo's address to OnItemClickListener; a long press goes to
 * OnItemLongClickListener and, once an OnCheckAfterDeleteListener is set, offers to delete the
 * sheet.
 */
public class LollyReportAnalysisAdapter extends RecyclerView.Adapter<LollyReportAnalysisAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClickListener(Info info, String photoPath);
    }

    public interface OnItemLongClickListener {
        void onLongItemClickListener(List<LaboratoryReport> reports, LaboratoryReport report);
    }

    public interface OnCheckAfterDeleteListener {
        void onCheckAfterDelete();
    }

    /**
     * Shared with the caller and changed in place by delete; each inner list is one day's reports
     * and must not be empty, since binding reads its first element.
     */
    private final List<List<LaboratoryReport>> data;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnCheckAfterDeleteListener onCheckAfterDeleteListener;

    public LollyReportAnalysisAdapter(List<List<LaboratoryReport>> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnCheckAfterDeleteListener(OnCheckAfterDeleteListener onCheckAfterDeleteListener) {
        this.onCheckAfterDeleteListener = onCheckAfterDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inner padding of 15 dp on the left, top and right; no bottom padding, because the
        // thumbnails carry their own bottom margin.
        int padding = CommonUtil.dpToPx(15);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, 0);
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        TextView tvTime = new TextView(context);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTime.setTextColor(context.getResources().getColor(R.color.colorTitle));
        row.addView(tvTime);
        // The thumbnails sit in a horizontal scroll view, so a day with many reports scrolls
        // sideways instead of being cut off.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout photos = new LinearLayout(context);
        photos.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(photos);
        row.addView(scrollView);
        // The holder gets the created views directly, because these views have no ids to look up.
        return new ViewHolder(row, tvTime, photos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final List<LaboratoryReport> reports = data.get(position);
        final Context context = holder.itemView.getContext();
        // The day's date is taken from its first report.
        holder.tvTime.setText(TimeUtil.showYearMonthDayComplexFormat(context, reports.get(0).getTimestamp()));
        // A recycled holder still shows its previous day's thumbnails, so they are cleared first.
        holder.photos.removeAllViews();
        // Thumbnails are 80 dp square, with a 10 dp margin on all sides except the left.
        int size = CommonUtil.dpToPx(80);
        int margin = CommonUtil.dpToPx(10);
        for (final LaboratoryReport report : reports) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, margin, margin, margin);
            holder.photos.addView(imageView, params);
            // The full address is built once and used both to load the thumbnail and for the tap
            // callback.
            final String photoPath = UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, report.getUrl());
            BelvatixImageUtils.load(context, photoPath, imageView, R.drawable.logo_placehold);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The image view info is read at tap time, not when the row is bound.
                        onItemClickListener.onItemClickListener(PhotoView.getImageViewInfo(imageView), photoPath);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Both actions can run on the same long press: the long-click listener is
                    // called first, then the dialog is shown if a delete listener is set.
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onLongItemClickListener(reports, report);
                    }
                    if (onCheckAfterDeleteListener != null) {
                        // The report is deleted only from the dialog's confirm action, not by the
                        // long press itself.
                        DialogUtils.showDeleteRecordDialog(context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(context, reports, report);
                            }
                        });
                    }
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Removes the sheet from its day, stores the day's remaining sheets and uploads them. A day
     * left without sheets leaves the list; then the delete listener is told.
     */
    private void delete(Context context, List<LaboratoryReport> reports, LaboratoryReport report) {
        // The report's own timestamp, reduced to the start of its day, identifies the stored
        // record to rewrite.
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(report.getTimestamp())));
        // The report is removed before serializing, so the stored JSON holds only the remaining
        // reports.
        reports.remove(report);
        // Only the user's own LABORATORY_REPORT records are searched, and only the first one
        // matching the day is updated and uploaded; with no match, only the on-screen list
        // changes.
        for (BodyStatusModel model : BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.LABORATORY_REPORT.getValue(),
                UserBusinessManager.getInstance().getSelfMemberId(context))) {
            if (model.getTimestamp() == day) {
                model.setDetail(GsonUtil.getGson().toJson(reports));
                model.setUpload(false);
                BodyStatusManager.getInstance().updateBodyStatus(model);
                BodyStatusManager.getInstance().uploadBodyStatus(context);
                break;
            }
        }
        // An empty day is removed, so binding never reads the first element of an empty list.
        if (reports.isEmpty()) {
            data.remove(reports);
        }
        notifyDataSetChanged();
        // Called after every confirmed delete, whether or not the day became empty; delete is
        // reached only through the dialog, which is shown only when this listener was set.
        onCheckAfterDeleteListener.onCheckAfterDelete();
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final LinearLayout photos;

        /**
         * Takes the views built in onCreateViewHolder, so binding can reach them without lookups.
         */
        ViewHolder(View itemView, TextView tvTime, LinearLayout photos) {
            super(itemView);
            this.tvTime = tvTime;
            this.photos = photos;
        }
    }
}
