package com.bm.android.thermometer.module.calendar.record;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.BaseReportActivity;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lab report sheets: a day's sheet opened from its calendar record gets another kind, and the
 * day's list is stored and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSheetJobTest {

    @After
    public void tearDown() throws Exception {
        JobTestSupport.awaitPeriods();
        LoginManager.getInstance().logout();
    }

    @Test
    public void aSheetGivenAnotherKindIsStoredAndSentForItsDay() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "sheets" + System.nanoTime() + "@example.com");
        long day = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
        LaboratoryReport sheet = new LaboratoryReport();
        sheet.setTimestamp(TimeUtil.getTimestamp(day));
        sheet.setUrl("report/1.jpg");
        sheet.setType(LaboratoryReport.Type.HORMONE_BLOOD_TEST.getValue());
        // as the day's record item opens a sheet that it shows
        Intent intent = new Intent(application, ReportSheetActivity.class)
                .putExtra("type", BaseReportActivity.TYPE_SHOW_AND_MODIFY)
                .putExtra("timeInMills", day)
                .putExtra("data", GsonUtil.getGson().toJson(Collections.singletonList(sheet)))
                .putExtra("position", 0);
        ReportSheetActivity screen = Robolectric.buildActivity(ReportSheetActivity.class, intent).setup().get();

        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tag);
        View thyroid = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            CharSequence text = ((android.widget.TextView) tags.getChildAt(i).findViewById(R.id.tv_tag)).getText();
            if (text.toString().equals(screen.getString(R.string.calendar_record_reports_name5))) {
                thyroid = tags.getChildAt(i);
            }
        }
        thyroid.performClick();
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());

        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        long end = System.currentTimeMillis() + 10000;
        List<BodyStatusModel> rows;
        do {
            JobTestSupport.idle(100);
            rows = BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.LABORATORY_REPORT.getValue(), member);
        } while ((rows.isEmpty() || !rows.get(0).getUpload()) && System.currentTimeMillis() < end);
        assertEquals(1, rows.size());
        assertTrue("sent", rows.get(0).getUpload());
        List<LaboratoryReport> stored = GsonUtil.fromJsonArray(rows.get(0).getDetail(), LaboratoryReport.class);
        assertEquals(LaboratoryReport.Type.THYROID_FUNCTION_TEST.getValue(), stored.get(0).getType());
        assertEquals("report/1.jpg", stored.get(0).getUrl());
    }
}
