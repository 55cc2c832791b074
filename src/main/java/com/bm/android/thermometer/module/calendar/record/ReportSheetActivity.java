/*
 * A laboratory-report screen built on BaseReportActivity that supplies the parts specific to lab
 * reports. It loads the existing report list from a JSON intent extra, maps each report's stored
 * type to a tag for editing, and builds or updates LaboratoryReport entries. It then uploads the
 * whole list as a LABORATORY_REPORT body status for the current user and closes the screen.
 */
package com.bm.android.thermometer.module.calendar.record;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.module.BaseReportActivity;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.report.IReportTag;
import com.bm.android.thermometer.utils.report.RecordReportTagImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportSheetActivity extends BaseReportActivity<LaboratoryReport, LaboratoryReport.Type> {

    @Override
    protected IReportTag<LaboratoryReport.Type> getReportTagImpl() {
        return new RecordReportTagImpl();
    }

    @Override
    protected UploadInfo.Type getUploadType() {
        return UploadInfo.Type.LABORATORY_REPORT;
    }

    @Override
    protected void initReportList() {
        String json = getIntent().getStringExtra("data");
        // The intent extra "data" holds a JSON array of reports; a missing or unparsable value
        // falls back to an empty list.
        reportList = GsonUtil.fromJsonArray(json, LaboratoryReport.class);
        if (reportList == null) {
            reportList = new ArrayList<>();
        }
    }

    @Override
    protected int getDefaultTagIndex(int position) {
        LaboratoryReport report = reportList.get(position);
        // The stored type value is turned into its tag name and looked up in tagList; indexOf
        // returns -1 if the name is not in the list.
        return tagList.indexOf(reportTagImpl.getNameByTagValue(this, report.getType()));
    }

    @Override
    protected void dealShowAndModify(int position) {
        LaboratoryReport report = reportList.get(position);
        loadPhoto(UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, report.getUrl()));
        // selectType starts as the report's stored type, so saving without choosing a new tag
        // keeps the same type.
        selectType = LaboratoryReport.Type.fromValue(report.getType());
    }

    @Override
    protected void modifyReport(long timeInMills) {
        // The report is taken from the base class's position field, not from the timeInMills
        // parameter. Only its type is changed before the full list is uploaded again.
        LaboratoryReport report = reportList.get(position);
        report.setType(reportTagImpl.getTagValue(selectType));
        reportList.set(position, report);
        uploadReportList(timeInMills, reportList);
    }

    @Override
    protected LaboratoryReport getReport(Calendar calendar, String url) {
        LaboratoryReport report = new LaboratoryReport();
        // The report's timestamp comes from the given calendar, converted by
        // TimeUtil.getTimestamp.
        report.setTimestamp(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
        report.setUrl(url);
        report.setType(reportTagImpl.getTagValue(selectType));
        return report;
    }

    @Override
    protected void uploadReportList(long timeInMills, List<LaboratoryReport> reportList) {
        // The whole list is uploaded, not just the changed entry, and the activity finishes right
        // after the call.
        BodyStatusUtil.uploadBodyStatus(this, reportList, UserBusinessManager.getInstance().getSelfMemberId(context), timeInMills, BodyStatus.StatusType.LABORATORY_REPORT, true);
        finish();
    }
}
