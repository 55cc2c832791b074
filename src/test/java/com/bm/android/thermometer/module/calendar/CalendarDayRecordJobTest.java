/*
 * Tests day records under Robolectric: one test records many kinds for today through the calendar
 * tab of the main screen, and three narrower ones open RecordActivity directly with today's
 * timestamp for weight and custom medicine. Each record is made by tapping the record items; the
 * tests then compare what BodyStatusManager stores locally with what the stub server received.
 * Small helpers find a record item by its status type through a recursive view search, reach
 * buttons in the newest popup, and wait until nothing is left to upload. A new user signs in for
 * every test, and tearDown logs out.
 */
package com.bm.android.thermometer.module.calendar;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.DailyNotes;
import cn.belvatix.be.model.bodystatus.MedicationInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.calendar.record.page.BaseRecordItem;
import com.bm.android.thermometer.module.calendar.widgets.AlertSelectWeight;
import com.bm.android.thermometer.module.calendar.widgets.CalendarContentViewPager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar month view and day records: the calendar tab's day page opens RecordActivity, whose record items store
 * each kind of the day through BodyStatusManager and upload it; the day page then shows what was recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayRecordJobTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void recordsOfSeveralKindsAreStoredUploadedAndShownOnTheDay() throws Exception {
        JobTestSupport.signedInUser(application, "calendar@example.com");
        MainActivity main = JobTestSupport.mainScreen();
        main.findViewById(R.id.tab_calendar).performClick();
        CalendarContentViewPager days = (CalendarContentViewPager) main.findViewById(R.id.calendar_content);
        // the calendar is built once the period info has come (REFRESH_CACHE_DONE)
        JobTestSupport.waitWhile(() -> days.getAdapter() == null);
        // The adapter's primary item is the page on screen, which is today's page when the
        // calendar opens.
        View today = ((CalendarContentViewPager.CalendarContentViewAdapter) days.getAdapter()).getPrimaryItem();
        // An empty day shows its add view, which is then used to open the record screen.
        assertTrue(today.findViewById(R.id.ll_empty_add).isShown());
        RecordActivity record = openRecordActivity(today);
        // the day starts a period: its record item opens once the periods have come back from the server
        JobTestSupport.readyToTap();
        // This button starts a period on the day, which makes its record item open by itself.
        record.findViewById(R.id.btn_select).performClick();
        // The period's choices exist only once the server's periods have come back, so the test
        // waits for them.
        JobTestSupport.waitWhile(() -> record.findViewById(R.id.symptom_bleeding_color) == null);

        // Eleven kinds are filled by tapping the first choice of each group; SEX, SLEEP's times,
        // the custom medicine and the notes get their own steps below.
        List<BodyStatus.StatusType> kinds = Arrays.asList(BodyStatus.StatusType.PERIOD, BodyStatus.StatusType.MUCUS,
                BodyStatus.StatusType.CERVICAL_POSITION, BodyStatus.StatusType.SPOTTING, BodyStatus.StatusType.EMOTIONS,
                BodyStatus.StatusType.EXERCISE, BodyStatus.StatusType.PHYSICAL_SYMPTOMS, BodyStatus.StatusType.ALCOHOL,
                BodyStatus.StatusType.PREGNANT_FOOD_INFO, BodyStatus.StatusType.SLEEP, BodyStatus.StatusType.PILL);
        // Items whose type is not in the list are left alone.
        for (BaseRecordItem item : views(record.findViewById(R.id.ll_record_category_item_container), BaseRecordItem.class)) {
            if (kinds.contains(item.getStatusType())) {
                // open the item, unless it is open (the period's opened itself)
                if (views(item, SymptomCategoryItem.class).isEmpty()) {
                    item.findViewById(R.id.group_record_item).performClick();
                    JobTestSupport.idle(100);
                }
                // the first choice of each group in the item
                for (SymptomCategoryItem choices : views(item, SymptomCategoryItem.class)) {
                    ((RecyclerView) choices.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
                    JobTestSupport.idle(100);
                }
                // The iv_record mark becomes visible once the item holds a record; the type name
                // serves as the failure message.
                assertEquals(item.getStatusType().name(), View.VISIBLE, item.findViewById(R.id.iv_record).getVisibility());
            }
        }
        // the sleep's times from its picker; a medicine of one's own (the last choice); sex from its dialog
        JobTestSupport.readyToTap();
        // The sleep picker's confirm stores real times; the server check below requires sleepHours
        // other than 0.0.
        item(record, BodyStatus.StatusType.SLEEP).findViewById(R.id.btn_record_sleep_time).performClick();
        JobTestSupport.readyToTap();
        pickerButton(R.id.tv_confirm).performClick();
        RecyclerView medicines = (RecyclerView) item(record, BodyStatus.StatusType.PILL).findViewById(R.id.recyclerView);
        // The last entry of the medicine list opens the text input for a medicine of one's own.
        medicines.getChildAt(medicines.getChildCount() - 1).performClick();
        View decor = record.getWindow().getDecorView();
        ((EditText) decor.findViewById(R.id.edt_input)).setText("vitamin D");
        decor.findViewById(R.id.tv_confirm).performClick();
        BaseRecordItem sex = item(record, BodyStatus.StatusType.SEX);
        sex.findViewById(R.id.group_record_item).performClick();
        // Sex is added through a dialog: tv_add_sex opens it, a choice is tapped and the positive
        // button stores it.
        sex.findViewById(R.id.tv_add_sex).performClick();
        JobTestSupport.idle(100);
        ((RecyclerView) decor.findViewById(R.id.symptom_sex_love).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        decor.findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals(View.VISIBLE, sex.findViewById(R.id.iv_record).getVisibility());

        // The notes item is reached by its own id, not by status type.
        BaseRecordItem notes = (BaseRecordItem) record.findViewById(R.id.other_record);
        notes.findViewById(R.id.group_record_item).performClick();
        ((EditText) notes.findViewById(R.id.edt_note)).setText("a note");
        notes.findViewById(R.id.btn_save).performClick();
        // a picture to the note: the picker's photo is uploaded to the file storage, and the note keeps its key
        File photo = JobTestSupport.photo(application, "note.jpg", 80, 80);
        notes.findViewById(R.id.tv_add_pic).performClick();
        // pickPhoto hands the file to the screen as the picker's result.
        JobTestSupport.pickPhoto(record, photo);
        // The signed-in user's own member id is the key of the local records.
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        List<String> pictures = null;
        long end = System.currentTimeMillis() + 10000;
        // Polls every 100 ms for up to 10 s until the stored note holds an image key.
        while ((pictures == null || pictures.isEmpty()) && System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            pictures = BodyStatusManager.getInstance().getBodyStatusDetail(DailyNotes.class, member,
                    BodyStatus.StatusType.DAILY_NOTES).getImageUrls();
        }
        assertEquals(1, pictures.size());
        // The stub server stores the photo's exact bytes under the key the note keeps.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), StubServer.getInstance().storedFile(pictures.get(0)));
        awaitUploaded();

        Map<BodyStatus.StatusType, String> server = JobTestSupport.serverRecords(application);
        assertTrue(server.get(BodyStatus.StatusType.DAILY_NOTES).contains("a note"));
        assertTrue(server.get(BodyStatus.StatusType.DAILY_NOTES).contains(pictures.get(0)));
        // the period's days to come are uploaded too: the server's records of this day
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        for (JsonElement row : StubServer.getInstance().rows("body_status/" + UserBusinessManager.getInstance().getUserId(application) + "/" + member)) {
            if (row.getAsJsonObject().get("timestamp").getAsInt() == day) {
                // Today's server rows overwrite the map's entries by type, so each kind is
                // compared with what the server holds for this day.
                server.put(BodyStatus.StatusType.valueOf(row.getAsJsonObject().get("type").getAsString()), row.getAsJsonObject().get("detail").getAsString());
            }
        }
        assertFalse(server.get(BodyStatus.StatusType.SLEEP).contains("\"sleepHours\":0.0"));
        assertTrue(server.get(BodyStatus.StatusType.PILL).contains("vitamin D"));
        // Twelve kinds in all: the eleven above plus SEX.
        List<BodyStatus.StatusType> recorded = new ArrayList<>(kinds);
        recorded.add(BodyStatus.StatusType.SEX);
        for (BodyStatus.StatusType kind : recorded) {
            // Each kind must be marked uploaded locally, and its stored detail must be the same
            // string the server holds.
            BodyStatusModel stored = BodyStatusManager.getInstance().getBodyStatus(member, new Date(), kind);
            assertTrue(kind.name(), stored.getUpload());
            assertEquals(kind.name(), stored.getDetail(), server.get(kind));
        }

        record.finish();
        // Once the record screen finishes, the day page switches from the empty add view to the
        // recorded view.
        JobTestSupport.waitWhile(() -> !today.findViewById(R.id.ll_show).isShown());
        assertTrue(today.findViewById(R.id.ll_show).isShown());
        assertFalse(today.findViewById(R.id.ll_empty_add).isShown());
    }

    /** Weight has its own rule: the picker's clear hands back 0 without a unit, which removes the day's weight. */
    @Test
    public void aWeightIsRecordedFromThePickerAndClearedByIt() throws Exception {
        JobTestSupport.signedInUser(application, "weight@example.com");
        // A timestamp of now opens the record screen on today without going through the calendar.
        Intent intent = new Intent(application, RecordActivity.class).putExtra("timestamp", System.currentTimeMillis());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        BaseRecordItem weight = item(record, BodyStatus.StatusType.WEIGHT);
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);

        weight.findViewById(R.id.group_record_item).performClick();
        JobTestSupport.readyToTap();
        // Confirming the picker unchanged stores AlertSelectWeight.DEFAULT_WEIGHT.
        pickerButton(R.id.tv_confirm).performClick();
        WeightInfo saved = GsonUtil.getGson().fromJson(
                BodyStatusManager.getInstance().getBodyStatus(member, new Date(), BodyStatus.StatusType.WEIGHT).getDetail(), WeightInfo.class);
        assertEquals(AlertSelectWeight.DEFAULT_WEIGHT, saved.getWeight(), 0.001);
        assertEquals(View.VISIBLE, weight.findViewById(R.id.iv_record).getVisibility());

        weight.findViewById(R.id.group_record_item).performClick();
        JobTestSupport.readyToTap();
        // The picker's cancel button is its clear: weight 0 with no unit, which removes the day's
        // weight.
        pickerButton(R.id.tv_cancel).performClick();
        awaitUploaded();
        // The local detail falls to 0 and the record mark is hidden.
        assertEquals(0, BodyStatusManager.getInstance().getBodyStatusDetail(WeightInfo.class, member, BodyStatus.StatusType.WEIGHT).getWeight(), 0.001);
        assertEquals(View.INVISIBLE, weight.findViewById(R.id.iv_record).getVisibility());
        assertTrue(JobTestSupport.serverRecords(application).get(BodyStatus.StatusType.WEIGHT).contains("\"weight\":0.0"));
    }

    /**
     * Drains what the main screen started earlier; each getNextStartedActivity call removes one
     * recorded intent, so the loop stops once none is left and the next intent read is the day's
     * own.
     */
    private RecordActivity openRecordActivity(View day) throws InterruptedException {
        // what the main screen started before (the permission request)
        while (shadowOf(application).getNextStartedActivity() != null) {
            continue;
        }
        JobTestSupport.readyToTap();
        day.findViewById(R.id.ll_empty_add).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RecordActivity.class, next).setup().get();
    }

    /**
     * Returns the first record item of the given type, or null when the screen has none.
     */
    private static BaseRecordItem item(RecordActivity record, BodyStatus.StatusType kind) {
        for (BaseRecordItem item : views(record.findViewById(R.id.ll_record_category_item_container), BaseRecordItem.class)) {
            if (item.getStatusType() == kind) {
                return item;
            }
        }
        return null;
    }

    /** A button of a picker, the newest popup. */
    private View pickerButton(int id) {
        // The pickers open as popup windows, so the button is searched in the newest popup's
        // content view.
        return shadowOf(application).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void awaitUploaded() throws InterruptedException {
        // The assertion after the wait fails the test if records are still pending when the wait
        // ends.
        JobTestSupport.waitWhile(() -> !BodyStatusManager.getInstance().getAllNeedUpload().isEmpty());
        assertTrue("uploaded", BodyStatusManager.getInstance().getAllNeedUpload().isEmpty());
    }

    /**
     * Depth-first search that keeps the document order of the views; a matching view is not
     * searched further, so a match nested inside another match is not collected.
     */
    private static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A medicine of one's own stays when the day's page is opened again and a listed medicine is tapped. */
    @Test
    public void aMedicineOfOnesOwnStaysWhenAListedOneIsTappedLater() throws Exception {
        JobTestSupport.signedInUser(application, "medication@example.com");
        Intent intent = new Intent(application, RecordActivity.class).putExtra("timestamp", System.currentTimeMillis());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        BaseRecordItem pill = item(record, BodyStatus.StatusType.PILL);
        pill.findViewById(R.id.group_record_item).performClick();
        JobTestSupport.idle(100);
        RecyclerView medicines = (RecyclerView) pill.findViewById(R.id.recyclerView);
        // The last entry opens the input for a medicine of one's own, which is confirmed and saved
        // before the screen closes.
        medicines.getChildAt(medicines.getChildCount() - 1).performClick();
        View decor = record.getWindow().getDecorView();
        ((EditText) decor.findViewById(R.id.edt_input)).setText("vitamin D");
        decor.findViewById(R.id.tv_confirm).performClick();
        record.finish();

        // The same intent opens the same day again, so the page loads the saved custom medicine.
        RecordActivity again = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        pill = item(again, BodyStatus.StatusType.PILL);
        pill.findViewById(R.id.group_record_item).performClick();
        JobTestSupport.idle(100);
        ((RecyclerView) pill.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        MedicationInfo stored = BodyStatusManager.getInstance().getBodyStatusDetail(MedicationInfo.class, member, BodyStatus.StatusType.PILL);
        // The custom text survives the later tap, and the listed medicine is stored beside it.
        assertEquals("vitamin D", stored.getCustom());
        assertTrue(stored.getMedicines() != 0);
        awaitUploaded();
    }

    /** The custom medicine dialog's Clear removes the day's medicine of one's own, where Save keeps it. */
    @Test
    public void clearInTheCustomMedicineDialogRemovesTheText() throws Exception {
        JobTestSupport.signedInUser(application, "medication-clear@example.com");
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        Intent intent = new Intent(application, RecordActivity.class).putExtra("timestamp", System.currentTimeMillis());
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        View decor = record.getWindow().getDecorView();
        BaseRecordItem pill = item(record, BodyStatus.StatusType.PILL);
        pill.findViewById(R.id.group_record_item).performClick();
        JobTestSupport.idle(100);
        RecyclerView medicines = (RecyclerView) pill.findViewById(R.id.recyclerView);
        // The last entry opens the custom input, whose cancel button acts as Clear.
        medicines.getChildAt(medicines.getChildCount() - 1).performClick();
        ((EditText) decor.findViewById(R.id.edt_input)).setText("vitamin D");
        decor.findViewById(R.id.tv_cancel).performClick();
        // After Clear the stored detail holds no custom text.
        assertNull(BodyStatusManager.getInstance().getBodyStatusDetail(MedicationInfo.class, member, BodyStatus.StatusType.PILL).getCustom());
        awaitUploaded();
        // Once uploads are done, the server's medicine record no longer has the text.
        assertFalse(JobTestSupport.serverRecords(application).get(BodyStatus.StatusType.PILL).contains("vitamin D"));
    }
}
