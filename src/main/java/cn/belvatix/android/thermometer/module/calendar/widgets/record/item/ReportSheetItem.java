/*
 * Lists a day's laboratory reports under a fixed icon and title, with one inflated row per report
 * showing its picture, time and report type name. setReportResults sorts the reports with
 * ReportComparator and rebuilds every row from a RecordObject, or hides the whole item when the
 * object holds nothing. Each row opens RecordActivity with record type 1 for the saved day when
 * tapped. refreshData sets each row's picture and texts again from what they already show.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;
import cn.belvatix.android.thermometer.utils.comparator.ReportComparator;
import cn.belvatix.android.thermometer.utils.report.IReportTag;
import cn.belvatix.android.thermometer.utils.report.RecordReportTagImpl;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportSheetItem extends LinearLayout {

  @BindView(R.id.iv_icon)
  ImageView ivIcon;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.ll_real_content)
  LinearLayout llContent;

  private BodyStatusModel bodyStatusModel;
  /**
   * A private copy of the reports, cleared and refilled on each call, so sorting it does not
   * reorder the caller's list.
   */
  private List<LaboratoryReport> laboratoryReportList = new ArrayList<>();
  /**
   * Maps a report's type to the name shown in its row.
   */
  private IReportTag<LaboratoryReport.Type> reportTagImpl = new RecordReportTagImpl();

  public ReportSheetItem(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.ui_calendar_report_sheet, this);
    ButterKnife.bind(this);
    tvTitle.setText(R.string.calendar_record_reports);
    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_report_red));
  }

  public boolean setReportResults(RecordObject<ArrayList<LaboratoryReport>> reportObject) {
    if (reportObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      // Clearing both the list and the old rows first keeps repeated calls from stacking duplicate
      // rows.
      laboratoryReportList.clear();
      llContent.removeAllViews();
      bodyStatusModel = reportObject.getBodyStatusModel();
      laboratoryReportList.addAll(reportObject.getDetailInfo());
      Collections.sort(laboratoryReportList, new ReportComparator());
      for (int i = 0; i < laboratoryReportList.size(); i++) {
        LaboratoryReport report = laboratoryReportList.get(i);
        View view = View.inflate(getContext(), R.layout.item_report_record, null);
        ImageView ivReportSheet = (ImageView) view.findViewById(R.id.iv_report_sheet);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvReportResult = (TextView) view.findViewById(R.id.tv_report_result);
        // Rows without a URL skip loading, so their picture stays as the layout defines it.
        // Otherwise UriUtil expands report.getUrl() into a full address for the LABORATORY_REPORT
        // upload type.
        if (!TextUtils.isEmpty(report.getUrl())) {
          String url = UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, report.getUrl());
          BelvatixImageUtils.load(getContext(), url, ivReportSheet);
        }
        tvTime.setText(TimeUtil.showHourMinuteFormat(getContext(), report.getTimestamp()));
        tvReportResult.setText(reportTagImpl.getNameByTagValue(getContext(), report.getType()));
        // The listener reads bodyStatusModel at tap time, not when the row is built, so every row
        // opens the record page for the model that was set last.
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getContext(), RecordActivity.class);
            intent.putExtra("page_type", bodyStatusModel.getType());
            intent.putExtra("record_type", 1);
            intent.putExtra("timestamp",
                TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp()));
            getContext().startActivity(intent);
          }
        });
        // Every row except the last gets 15dp of bottom padding as spacing. With three reports,
        // rows 0 and 1 are padded and row 2 is not.
        if (i != laboratoryReportList.size() - 1) {
          view.setPadding(0, 0, 0, CommonUtil.dpToPx(15));
        }
        llContent.addView(view);
      }
      setVisibility(VISIBLE);
      return true;
    }
  }

  public void refreshData() {
    // Relies on every child being a row inflated from item_report_record, because each view found
    // by id is used directly.
    for (int i = 0; i < llContent.getChildCount(); i++) {
      View item = llContent.getChildAt(i);
      ImageView ivReportSheet = (ImageView) item.findViewById(R.id.iv_report_sheet);
      ivReportSheet.setImageDrawable(ivReportSheet.getDrawable());
      TextView tvTime = (TextView) item.findViewById(R.id.tv_time);
      tvTime.setText(tvTime.getText().toString());
      TextView tvReportResult = (TextView) item.findViewById(R.id.tv_report_result);
      tvReportResult.setText(tvReportResult.getText().toString());
    }
  }
}
