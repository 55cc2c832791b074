/*
 * Adapts the shared report screen to prenatal test photos. The photo list arrives as JSON in the
 * "data" extra, and edited or new entries are stored as PrenatalTestPhoto objects.
 * uploadReportList does not upload anything: it serializes the whole list back into "data" and
 * finishes with RESULT_OK.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.content.Intent;

import cn.belvatix.be.model.PrenatalTestPhoto;
import cn.belvatix.be.model.UploadInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.module.BaseReportActivity;
import com.bm.android.thermometer.utils.report.IReportTag;
import com.bm.android.thermometer.utils.report.PrenatalReportTagImpl;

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
        String jsonData = getIntent().getStringExtra("data");
        reportList = GsonUtil.fromJsonArray(jsonData, PrenatalTestPhoto.class);
        // A null parse result, for example from a missing extra, is replaced by an empty list, so
        // later code always has a list to work with.
        if (reportList == null) {
            reportList = new ArrayList<>();
        }
    }

    @Override
    protected int getDefaultTagIndex(int position) {
        PrenatalTestPhoto imageTag = reportList.get(position);
        // Converts the stored type value to its display name, then finds that name in tagList; a
        // name not in the list gives -1.
        return tagList.indexOf(reportTagImpl.getNameByTagValue(this, imageTag.getType()));
    }

    @Override
    protected void dealShowAndModify(int position) {
        PrenatalTestPhoto prenatalTestPhoto = reportList.get(position);
        // 加载已上传的图片
        loadPhoto(UriUtil.getFullString(getUploadType(), prenatalTestPhoto.getImageUri()));
        // Seeds selectType, which modifyReport writes back into the same entry.
        selectType = PrenatalTestPhoto.Type.fromValue(prenatalTestPhoto.getType());
    }

    @Override
    protected void modifyReport(long timeInMills) {
        PrenatalTestPhoto prenatalTestPhoto = reportList.get(position);
        // Only the type is changed; the image and timestamp stay as loaded.
        prenatalTestPhoto.setType(reportTagImpl.getTagValue(selectType));
        reportList.set(position, prenatalTestPhoto);
        uploadReportList(timeInMills, reportList);
    }

    @Override
    protected PrenatalTestPhoto getReport(Calendar calendar, String url) {
        // 创建记录
        PrenatalTestPhoto prenatalTestPhoto = new PrenatalTestPhoto();
        prenatalTestPhoto.setTimestamp(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
        prenatalTestPhoto.setImageUri(url);
        // The new entry takes its type from the current selectType.
        prenatalTestPhoto.setType(reportTagImpl.getTagValue(selectType));
        return prenatalTestPhoto;
    }

    @Override
    protected void uploadReportList(long timeInMills, List<PrenatalTestPhoto> reportList) {
        //把结果返回
        Intent intent = new Intent();
        // The whole list, untouched entries included, is serialized.
        intent.putExtra("data", GsonUtil.getGson().toJson(reportList));
        setResult(RESULT_OK, intent);
        finish();
    }

}
