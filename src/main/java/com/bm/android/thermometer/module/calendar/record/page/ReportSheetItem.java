/*
 * Lists the day's LaboratoryReport entries as rows showing time, tag name and photo.
 * refreshReports rebuilds them from storage on first setup and each time the window becomes
 * visible. Tapping a row, or choosing an option in AlertChoosePhoto, opens ReportSheetActivity
 * with the day's whole list as JSON plus a type and a position. Both the row order and the list
 * sent come from getReports, so a row's index names the same sheet in that list.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.BaseReportActivity;
import com.bm.android.thermometer.module.calendar.AlertChoosePhoto;
import com.bm.android.thermometer.module.calendar.record.ReportSheetActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.report.RecordReportTagImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 化验单记录: the day's lab report sheets, each a photo with its tag and time. A sheet opens in
 * ReportSheetActivity to be seen or changed, and a new one is taken or picked there; the list is
 * read again when the screen shows after that.
 */
public class ReportSheetItem extends BaseRecordItem {
    private LinearLayout llReports;
    private View tvAddReport;
    /**
     * Turns a report's stored type into the tag name shown on its row.
     */
    private RecordReportTagImpl reportTagImpl;

    public ReportSheetItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_report_sheet_record;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.LABORATORY_REPORT;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_record_reports;
    }

    @Override
    protected void bindView(View recordDetailView) {
        llReports = (LinearLayout) recordDetailView.findViewById(R.id.ll_reports);
        tvAddReport = recordDetailView.findViewById(R.id.tv_add_report);
        reportTagImpl = new RecordReportTagImpl();
    }

    @Override
    protected void initRecordItem() {
        refreshReports();
    }

    private List<LaboratoryReport> getReports() {
        List<LaboratoryReport> reports = BodyStatusUtil.getBodyStatusDetailList(LaboratoryReport.class,
                familyMemberId, timeInMills, getStatusType());
        // A null result becomes an empty list, so refreshReports draws no rows and hasRecord
        // reports nothing.
        return reports == null ? new ArrayList<LaboratoryReport>() : reports;
    }

    private void refreshReports() {
        // Rows are rebuilt from scratch, so a sheet removed on the other screen disappears and no
        // old image carries over.
        llReports.removeAllViews();
        List<LaboratoryReport> reports = getReports();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < reports.size(); i++) {
            LaboratoryReport report = reports.get(i);
            // The row is inflated against llReports for its layout params but not attached;
            // addView below attaches it.
            View row = inflater.inflate(R.layout.item_report_record, llReports, false);
            ((TextView) row.findViewById(R.id.tv_time)).setText(FeoTimeUtil.showHourMinuteFormat(context, report.getTimestamp()));
            ((TextView) row.findViewById(R.id.tv_report_result)).setText(reportTagImpl.getNameByTagValue(context, report.getType()));
            // A report without a url keeps the layout's default image.
            if (!TextUtils.isEmpty(report.getUrl())) {
                BelvatixImageUtils.load(context, UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, report.getUrl()),
                        (ImageView) row.findViewById(R.id.iv_report_sheet));
            }
            // The loop index is copied into a final so each row's listener opens its own sheet;
            // the third row passes 2.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoReportSheetActivity(BaseReportActivity.TYPE_SHOW_AND_MODIFY, position);
                }
            });
            llReports.addView(row);
        }
    }

    @Override
    protected void initRecordItemListener() {
        tvAddReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertChoosePhoto alertChoosePhoto = new AlertChoosePhoto(context);
                alertChoosePhoto.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
                    @Override
                    public void onPhotoChoose(int type) {
                        // A new sheet starts at position 0 with the chosen type, and the list sent
                        // still holds the existing sheets.
                        gotoReportSheetActivity(type, 0);
                    }
                });
                alertChoosePhoto.show(null);
            }
        });
    }

    /**
     * The sheet screen gets the day's sheets and stores the changed list on the same day.
     */
    private void gotoReportSheetActivity(int type, int position) {
        Intent intent = new Intent(context, ReportSheetActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("timeInMills", timeInMills);
        // The list is read again here, so it holds whatever is stored at the moment of the tap.
        intent.putExtra("data", GsonUtil.getGson().toJson(getReports()));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Coming back from ReportSheetActivity shows the window again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a visible window refreshes. llReports is null until bindView has run, and the check
        // skips the refresh then. refreshRecordMarkIcon follows so the mark matches the reloaded
        // list.
        if (visibility == VISIBLE && llReports != null) {
            refreshReports();
            refreshRecordMarkIcon();
        }
    }

    @Override
    protected boolean hasRecord() {
        return !getReports().isEmpty();
    }
}
