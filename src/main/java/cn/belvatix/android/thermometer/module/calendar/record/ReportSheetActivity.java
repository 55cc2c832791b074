/*
 * Configures BaseReportActivity for laboratory report photos, each holding an uploaded image URL,
 * a type tag and a timestamp. The list arrives as JSON in the "data" intent extra. A position
 * picks an existing report to show or retag. New reports are built from a date, an upload URL and
 * the selected type. Every save passes the full list as the LABORATORY_REPORT body status for the
 * current family member, then closes the screen.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import cn.belvatix.android.thermometer.module.BaseReportActivity;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.utils.report.IReportTag;
import cn.belvatix.android.thermometer.utils.report.RecordReportTagImpl;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：化验单界面
 */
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
        String data = getIntent().getStringExtra("data");
        reportList = GsonUtil.fromJsonArray(data, LaboratoryReport.class);
        // A null parse result becomes an empty list, so later get and size calls work on zero
        // reports.
        if (reportList == null) {
            reportList = new ArrayList<>();
        }
    }

    @Override
    protected int getDefaultTagIndex(int position) {
        LaboratoryReport laboratoryReport = reportList.get(position);
        // Maps the stored type value to its display name, then finds that name in tagList. If no
        // tag carries the name, the result is -1.
        return tagList.indexOf(reportTagImpl.getNameByTagValue(this, laboratoryReport.getType()));
    }

    @Override
    protected void dealShowAndModify(int position) {
        LaboratoryReport laboratoryReport = reportList.get(position);
        loadPhoto(UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, laboratoryReport.getUrl()));
        // Stored so that modifyReport and getReport can convert it back into a tag value.
        selectType = LaboratoryReport.Type.fromValue(laboratoryReport.getType());
    }

    @Override
    protected void modifyReport(long timeInMills) {
        // Only the type changes; the URL and timestamp stay as loaded. position is the index kept
        // by the base activity.
        LaboratoryReport report = reportList.get(position);
        report.setType(reportTagImpl.getTagValue(selectType));
        reportList.set(position, report);
        uploadReportList(timeInMills, reportList);
    }

    @Override
    protected LaboratoryReport getReport(Calendar calendarDate, String uploadUrl) {
        LaboratoryReport info = new LaboratoryReport();
        info.setTimestamp(TimeUtil.getTimestamp(calendarDate.getTimeInMillis()));
        info.setUrl(uploadUrl);
        info.setType(reportTagImpl.getTagValue(selectType));
        return info;
    }

    @Override
    protected void uploadReportList(long timeInMills, List<LaboratoryReport> reportList) {
        // The whole list is passed, unchanged reports included, along with the day's time and the
        // current family member id.
        BodyStatusUtil.uploadBodyStatus(ReportSheetActivity.this, reportList, UserBusinessManager.getInstance().getFamilyMemberId(),
                timeInMills, BodyStatus.StatusType.LABORATORY_REPORT, true);
        // Closes the screen right after the list is handed to uploadBodyStatus.
        finish();
    }

}
