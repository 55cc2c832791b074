/*
 * Prenatal-test version of the shared report screen: it supplies the tag mapping and the upload
 * type, and defines how a PrenatalTestPhoto is read, edited and built. The report list arrives as
 * JSON in the "data" extra. After a change the whole list is serialized back under the same key as
 * the activity result, so the launching screen receives the updated list.
 */
package cn.belvatix.android.thermometer.module.home.prenatal;

import android.content.Intent;

import cn.belvatix.android.thermometer.module.BaseReportActivity;
import cn.belvatix.android.thermometer.utils.report.IReportTag;
import cn.belvatix.android.thermometer.utils.report.PrenatalReportTagImpl;
import cn.belvatix.be.model.PrenatalTestPhoto;
import cn.belvatix.be.model.UploadInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PrenatalReportActivity extends BaseReportActivity<PrenatalTestPhoto, PrenatalTestPhoto.Type> {
    @Override
    protected IReportTag<PrenatalTestPhoto.Type> getReportTagImpl() {
        return new PrenatalReportTagImpl();
    }

    @Override
    protected UploadInfo.Type getUploadType() {
        return UploadInfo.Type.PRENATAL_TEST;
    }

    @Override
    protected void initReportList() {
        String json = getIntent().getStringExtra("data");
        // A null parse result becomes an empty list so later list operations work.
        reportList = GsonUtil.fromJsonArray(json, PrenatalTestPhoto.class);
        if (reportList == null) {
            reportList = new ArrayList<>();
        }
    }

    @Override
    protected int getDefaultTagIndex(int position) {
        PrenatalTestPhoto data = reportList.get(position);
        // Maps the stored type value to its display name, then to the index of that name in
        // tagList; a name that is not in the list gives -1.
        return tagList.indexOf(reportTagImpl.getNameByTagValue(this, data.getType()));
    }

    @Override
    protected void dealShowAndModify(int position) {
        PrenatalTestPhoto data = reportList.get(position);
        // The stored image URI is expanded to a full one for this upload type before loading.
        loadPhoto(UriUtil.getFullString(getUploadType(), data.getImageUri()));
        selectType = PrenatalTestPhoto.Type.fromValue(data.getType());
    }

    @Override
    protected void modifyReport(long timeInMills) {
        // Uses the inherited position field, not a parameter, as the record being edited; its type
        // is changed in place and the whole list is returned.
        PrenatalTestPhoto data = reportList.get(position);
        data.setType(reportTagImpl.getTagValue(selectType));
        reportList.set(position, data);
        uploadReportList(timeInMills, reportList);
    }

    @Override
    protected PrenatalTestPhoto getReport(Calendar calendar, String saveServerUrl) {
        PrenatalTestPhoto data = new PrenatalTestPhoto();
        data.setTimestamp(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
        data.setImageUri(saveServerUrl);
        data.setType(reportTagImpl.getTagValue(selectType));
        return data;
    }

    @Override
    protected void uploadReportList(long time, List<PrenatalTestPhoto> reportList) {
        Intent intent = new Intent();
        // The time argument is not used here; only the list is returned, and finish follows at
        // once.
        intent.putExtra("data", GsonUtil
                .getGson().toJson(reportList));
        setResult(RESULT_OK, intent);
        finish();
    }
}
