/*
 * Shows a day's laboratory reports as a card whose rows are built by setReportResults from a
 * RecordObject. An empty object hides the card. Otherwise the reports are sorted with
 * ReportComparator, and one inflated row per report is added under llContent, each with a
 * thumbnail, a time and a type label. The BodyStatusModel stored during that call is read again by
 * onClick, so the card has to be filled before a click can open RecordActivity.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.comparator.ReportComparator;
import com.bm.android.thermometer.utils.report.IReportTag;
import com.bm.android.thermometer.utils.report.RecordReportTagImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportSheetItem extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    /**
     * Sorted copy of the reports on display, cleared and refilled on each fill.
     */
    private List<LaboratoryReport> laboratoryReportList = new ArrayList<LaboratoryReport>();
    /**
     * Turns each report's type value into the label shown as its result text.
     */
    private IReportTag<LaboratoryReport.Type> reportTagImpl = new RecordReportTagImpl();

    /**
     * Set by setReportResults and read by onClick for the page type and day to open.
     */
    private BodyStatusModel bodyStatusModel;

    public ReportSheetItem(Context context) {
        super(context);
        // The card layout is inflated into this view before ButterKnife binds, so the bound fields
        // exist when the title and icon are set next.
        LayoutInflater.from(context).inflate(R.layout.ui_calendar_report_sheet, this);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.calendar_record_reports);
        ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_report_red));
        // A click anywhere on the card opens the record page.
        setOnClickListener(this);
    }

    /**
     * Returns true when the card is shown and false when the object is empty; in the empty case
     * the old rows and model are left as they were, only hidden.
     */
    public boolean setReportResults(RecordObject<ArrayList<LaboratoryReport>> reportObject) {
        if (reportObject.isNull()) {
            setVisibility(View.GONE);
            return false;
        }
        // Both the list and the row views are reset, so a repeated call replaces the rows rather
        // than appending to them.
        laboratoryReportList.clear();
        llContent.removeAllViews();

        bodyStatusModel = reportObject.getBodyStatusModel();
        // 排序
        laboratoryReportList.addAll(reportObject.getDetailInfo());
        // Rows are added in the comparator's order, so sorting has to happen before the loop.
        Collections.sort(laboratoryReportList, new ReportComparator());

        for (int i = 0; i < laboratoryReportList.size(); i++) {
            LaboratoryReport report = laboratoryReportList.get(i);
            View view = View.inflate(getContext(), R.layout.item_report_record, null);
            ImageView ivReportSheet = view.findViewById(R.id.iv_report_sheet);
            TextView tvTime = view.findViewById(R.id.tv_time);
            TextView tvReportResult = view.findViewById(R.id.tv_report_result);

            // A report without a path keeps the layout's default image; otherwise the relative
            // path is expanded to a full laboratory-report upload URL before loading.
            if (!TextUtils.isEmpty(report.getUrl())) {
                String url = UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, report.getUrl());
                BelvatixImageUtils.load(getContext(), url, ivReportSheet);
            }
            tvTime.setText(FeoTimeUtil.showHourMinuteFormat(getContext(), report.getTimestamp()));
            tvReportResult.setText(reportTagImpl.getNameByTagValue(getContext(), report.getType()));

            // Every row but the last gets 15dp of bottom padding as spacing; with three reports,
            // rows 0 and 1 are padded and row 2 is not.
            if (i != laboratoryReportList.size() - 1)
                view.setPadding(0, 0, 0, CommonUtil.dpToPx(15));
            llContent.addView(view);
        }

        setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Opens the daily page of RecordActivity for the stored model's type, passing its
        // timestamp converted to milliseconds by TimeUtil.
        Intent intent = new Intent(getContext(), RecordActivity.class);
        intent.putExtra("page_type", bodyStatusModel.getType());
        intent.putExtra("record_type", RecordActivity.PAGE_DAILY);
        intent.putExtra("timestamp", TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
        getContext().startActivity(intent);
    }
}
