/*
 * Robolectric job test for lab report sheets on the day's records. It opens RecordActivity for now
 * and finds the reports item by its label. From there it goes through the gallery import popup to
 * ReportSheetActivity, feeds it a generated photo and saves it with a kind. It then checks the
 * stored upload, the server's records and the local row. The same row is opened twice more: once
 * to change the kind, once to check that Back closes the photo overlay before the screen.
 * sheetScreen, kind and awaitSentSheet share the application field and the signed-in self member.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.util.GsonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.record.page.ReportSheetItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lab report sheets: on the day's records, the report item's add row opens the gallery picker through
 * ReportSheetActivity, whose photo is uploaded to the file storage and stored with its kind as the day's sheet;
 * the sheet's row then opens it again to get another kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSheetJobTest {

    /**
     * The Robolectric application, shared by the test and its helpers.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Waits for outstanding period requests before signing out, so none is still running when
        // the user is gone.
        JobTestSupport.awaitPeriods();
        LoginManager.getInstance().logout();
    }

    @Test
    public void aPickedPhotoIsUploadedAsTheDaysSheetAndGetsAnotherKind() throws Exception {
        JobTestSupport.signedInUser(application, "sheets@example.com");
        // Grants storage read up front so the gallery import doesn't stop at a permission request.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 120×160 image file that stands in for the picked gallery photo.
        File photo = JobTestSupport.photo(application, "sheet.jpg", 120, 160);
        // The "timestamp" extra is the current time in milliseconds, so the records shown are
        // today's.
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class,
                new Intent(application, RecordActivity.class).putExtra("timestamp", System.currentTimeMillis())).setup().get();
        View item = records.findViewById(R.id.ll_record_category_item_container);
        // Finds the view showing the reports label, then climbs its parents to the enclosing
        // ReportSheetItem. If there is no such ancestor, getParent eventually fails.
        item = JobTestSupport.viewWithText(item, application.getString(R.string.calendar_record_reports));
        while (!(item instanceof ReportSheetItem)) {
            item = (View) item.getParent();
        }
        // Opens the item first, then taps its add-report row, which brings up the import popup.
        item.findViewById(R.id.group_record_item).performClick();
        item.findViewById(R.id.tv_add_report).performClick();
        JobTestSupport.readyToTap();
        // The latest popup window is the import choice just opened; the gallery entry starts the
        // sheet screen.
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tv_import_from_gallery).performClick();

        // the sheet screen opens the gallery; the picked photo is sent with the kind chosen
        ReportSheetActivity screen = sheetScreen();
        // Answers the sheet screen's gallery request with the photo file.
        JobTestSupport.pickPhoto(screen, photo);
        kind(screen, R.string.calendar_record_reports_name1).performClick();
        JobTestSupport.readyToTap();
        screen.findViewById(R.id.btn_save).performClick();
        // The kind named calendar_record_reports_name1 is expected to be stored as
        // HORMONE_BLOOD_TEST.
        LaboratoryReport sheet = awaitSentSheet(screen, LaboratoryReport.Type.HORMONE_BLOOD_TEST);
        // The sheet's URL is the key under which the stub server kept the uploaded bytes.
        byte[] stored = StubServer.getInstance().storedFile(sheet.getUrl());
        assertNotNull(stored);
        // the program sends the sheet as a PNG
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf(stored, 4));
        // The server's records, grouped by status type, must list this sheet's URL among the lab
        // reports.
        assertTrue(JobTestSupport.serverRecords(application).get(BodyStatus.StatusType.LABORATORY_REPORT).contains(sheet.getUrl()));

        // back on the records (their window shows again, which Robolectric doesn't tell the views), the sheet's
        // row opens it to show and change its kind
        records.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The expanded item's report list now holds one row, for the one sheet saved.
        ViewGroup rows = (ViewGroup) item.findViewById(R.id.ll_reports);
        assertEquals(1, rows.getChildCount());
        JobTestSupport.readyToTap();
        rows.getChildAt(0).performClick();
        screen = sheetScreen();
        kind(screen, R.string.calendar_record_reports_name5).performClick();
        JobTestSupport.readyToTap();
        screen.findViewById(R.id.btn_save).performClick();
        // Changing only the kind keeps the same URL, so the photo is not uploaded again.
        assertEquals(sheet.getUrl(), awaitSentSheet(screen, LaboratoryReport.Type.THYROID_FUNCTION_TEST).getUrl());

        // the sheet's photo opens over the screen; Back closes it first, then the title bar's back leaves
        JobTestSupport.readyToTap();
        // Opens the sheet a third time to test the photo overlay and the exit paths.
        rows.getChildAt(0).performClick();
        screen = sheetScreen();
        View overlay = screen.findViewById(R.id.shadow);
        assertEquals(View.GONE, overlay.getVisibility());
        JobTestSupport.readyToTap();
        screen.findViewById(R.id.iv_report_sheet).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // With the overlay showing, Back hides it and leaves the screen open. The 500 ms idle lets
        // the hide complete before the checks.
        screen.onBackPressed();
        JobTestSupport.idle(500);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(screen.isFinishing());
        JobTestSupport.readyToTap();
        // The title bar's back button finishes the screen.
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Takes the next activity the application started, checks that it is the sheet screen and
     * builds it from that intent.
     */
    private ReportSheetActivity sheetScreen() throws InterruptedException {
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(ReportSheetActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ReportSheetActivity.class, next).setup().get();
    }

    /** The tag of a kind on the sheet screen. */
    private static View kind(ReportSheetActivity screen, int name) {
        // Scans the children of the tag container and compares each one's tv_tag text with the
        // string resource. It fails with an AssertionError when no tag matches.
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView text = (TextView) tags.getChildAt(i).findViewById(R.id.tv_tag);
            if (text.getText().toString().equals(screen.getString(name))) {
                return tags.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + screen.getString(name));
    }

    /** Waits until the screen has closed and the day's one sheet, of the kind given, is stored and sent. */
    private LaboratoryReport awaitSentSheet(Activity screen, LaboratoryReport.Type kind) throws InterruptedException {
        // Polls about every 100 ms for up to 10 s. A round counts only when the screen is
        // finishing and the member has exactly one lab report row that is marked uploaded. That
        // row's detail is a JSON array of sheets. The loop stops once the first sheet has the
        // wanted kind. If time runs out, sheets is null (nothing qualified) or still holds the
        // last kind seen, and the assertions below fail.
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        long end = System.currentTimeMillis() + 10000;
        List<LaboratoryReport> sheets = null;
        while (System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            List<BodyStatusModel> rows = BodyStatusManager.getInstance().getAllByType(
                    BodyStatus.StatusType.LABORATORY_REPORT.getValue(), member);
            if (screen.isFinishing() && rows.size() == 1 && rows.get(0).getUpload()) {
                sheets = GsonUtil.fromJsonArray(rows.get(0).getDetail(), LaboratoryReport.class);
                if (sheets.get(0).getType() == kind.getValue()) {
                    break;
                }
            }
        }
        assertNotNull("not sent", sheets);
        assertEquals(1, sheets.size());
        assertEquals(kind.getValue(), sheets.get(0).getType());
        return sheets.get(0);
    }
}
