/*
 * Robolectric job tests of the home tab. setUp signs in a new user and keeps the returned User for
 * the tests, and tearDown waits on JobTestSupport.awaitPeriods, then logs out. One test seeds
 * temperatures and two periods, then checks the shortcuts, the smart analysis chart and text, and
 * the history of the past cycle. Others check that a shortcut switched off in the editor leaves
 * the tab, that a weight entered as "." keeps the stored weight, and that a saved shortcut name
 * with no matching view is dropped. The last gives a card no data, then data with panel type 2,
 * and opens its explanation dialog.
 */
package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.SmartInteraction;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.SharePrefsWithCacheUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.curve.TemperatureCurveJobTest;
import com.bm.android.thermometer.module.home.recentinfo.HomeViewPagerItem;
import com.bm.android.thermometer.module.home.recentinfo.PhysiologicalCycleView;
import com.bm.android.thermometer.module.home.recentinfo.barchart.AnalysisRateChart;
import com.bm.android.thermometer.module.home.shortcut.CervicalShortcutView;
import com.bm.android.thermometer.module.home.shortcut.CustomShortcutView;
import com.bm.android.thermometer.module.home.shortcut.ManualBBTView;
import com.bm.android.thermometer.module.home.shortcut.RecordMoreView;
import com.bm.android.thermometer.module.home.shortcut.WeightShortcutView;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: its shortcuts for the user's purpose, smart analysis (the chance of conception by
 * day) and the analysis history behind it (each past cycle's length, temperature curve and
 * ovulation), and editing the shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private Application application;
    private User user;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        user = JobTestSupport.signedInUser(application, "home" + System.nanoTime() + "@example.com");
    }

    @After
    public void tearDown() throws Exception {
        JobTestSupport.awaitPeriods();
        LoginManager.getInstance().logout();
    }

    @Test
    public void theHomeTabShowsShortcutsAndLeadsToSmartAnalysisAndItsHistory() throws Exception {
        // temperatures of the past cycle, 0.4 °C higher after its ovulation day (26 days ago)
        for (int daysAgo : new int[]{30, 28, 24, 22}) {
            // 3630 and 3670 differ by 40, the 0.4 °C of the comment above, so these values are in
            // hundredths of a degree: days 30 and 28 ago are low, days 24 and 22 ago high.
            TemperatureCurveJobTest.keep(user, daysAgo, daysAgo > 26 ? 3630 : 3670);
        }
        TemperatureManager.getInstance().uploadTemperature(application);
        // The temperatures are uploaded and awaited first, so the analysis can use them.
        MeasureTemperatureJobTest.awaitUpload();
        // a past cycle of 28 days and the current one, recorded on the calendar
        JobTestSupport.recordPeriod(application, 40, PeriodInfo.PositionType.HISTORY);
        JobTestSupport.recordPeriod(application, 12, PeriodInfo.PositionType.CURRENT);
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_index);
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.rv_shortcut);
        // record more, manual temperature, cervix, sex, weight, and the edit button
        assertEquals(6, shortcuts.getChildCount());
        assertTrue(shortcuts.getChildAt(0) instanceof RecordMoreView);
        assertTrue(shortcuts.getChildAt(1) instanceof ManualBBTView);
        assertTrue(shortcuts.getChildAt(5) instanceof CustomShortcutView);

        main.findViewById(R.id.rl_analysis).performClick();
        Intent analysis = JobTestSupport.nextStartedActivity(application);
        assertEquals(SmartAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        SmartAnalysisActivity smart = Robolectric.buildActivity(SmartAnalysisActivity.class, analysis).setup().get();
        ViewGroup content = (ViewGroup) smart.findViewById(R.id.ll_content);
        // the recent calendar, the temperature curve and the conception rate
        assertEquals(3, content.getChildCount());
        assertTrue(((HomeViewPagerItem) content.getChildAt(0)).getBannerView() instanceof PhysiologicalCycleView);
        // day 13 of 28, two days before ovulation: a bar a day to the cycle's end
        IBarDataSet chances = ((AnalysisRateChart) content.findViewById(R.id.analysis)).getData().getDataSetByIndex(0);
        assertEquals(16, chances.getEntryCount());
        assertEquals(0.331f, chances.getEntryForIndex(2).getY(), 0.0001f);
        assertEquals(0f, chances.getEntryForIndex(4).getY(), 0f);
        assertNotNull(JobTestSupport.viewWithText(content, "Today's chance of conception is 23.5%: you are in your fertile window."));

        smart.findViewById(R.id.iv_normal).performClick();
        Intent history = JobTestSupport.nextStartedActivity(application);
        assertEquals(IntellHistoryActivity.class.getName(), history.getComponent().getClassName());
        IntellHistoryActivity past = Robolectric.buildActivity(IntellHistoryActivity.class, history).setup().get();
        RecyclerView cycles = (RecyclerView) past.findViewById(R.id.rv);
        // Only the one completed past cycle has a history entry; the current one is still open.
        assertEquals(1, cycles.getAdapter().getItemCount());
        for (String analysed : new String[]{"A cycle of 28 days, within the usual 21 to 35.",
                "Temperatures rose after ovulation: a two-phase curve.", "Ovulation on day 15 of the cycle."}) {
            assertNotNull(analysed, JobTestSupport.viewWithText(cycles, analysed));
        }
    }

    @Test
    public void aShortcutTurnedOffInTheEditorLeavesTheHomeTab() throws Exception {
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_index);
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.rv_shortcut);
        // The last child is the edit button, which opens the shortcut editor.
        shortcuts.getChildAt(shortcuts.getChildCount() - 1).performClick();
        Intent edit = JobTestSupport.nextStartedActivity(application);
        assertEquals(CustomShortcutActivity.class.getName(), edit.getComponent().getClassName());
        CustomShortcutActivity editor = Robolectric.buildActivity(CustomShortcutActivity.class, edit).setup().get();
        RecyclerView chosen = (RecyclerView) editor.findViewById(R.id.rv_drag);
        // the four chosen for menstrual management (the first and last stay)
        assertEquals(4, chosen.getAdapter().getItemCount());
        // Measured and laid out so the editor's list creates its rows before the first row's
        // switch is tapped.
        chosen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        chosen.layout(0, 0, 1080, chosen.getMeasuredHeight());
        JobTestSupport.idle(200);
        // Switching off the first chosen shortcut takes the chosen list from 4 to 3.
        chosen.getChildAt(0).findViewById(R.id.sb_switch).performClick();
        JobTestSupport.idle(100);
        assertEquals(3, chosen.getAdapter().getItemCount());
        editor.finish();

        // Delivers the editor's result to the main screen, resultCode 0 with no data; the home tab
        // then rebuilds its shortcuts, going from 6 to 5 children.
        shadowOf(main).receiveResult(edit, 0, null);
        assertEquals(5, shortcuts.getChildCount());
        // the manual temperature shortcut, first of the chosen, is gone
        assertTrue(shortcuts.getChildAt(1) instanceof CervicalShortcutView);
    }

    @Test
    public void aWeightThatIsNoNumberKeepsTheStoredWeight() throws Exception {
        WeightInfo weight = new WeightInfo();
        weight.setWeight(60);
        weight.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
        // Stores 60 kg as the member's current weight before the dialog opens.
        BodyStatusUtil.uploadBodyStatus(application, weight, user.getSelfMemberId(), BodyStatus.StatusType.WEIGHT);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new WeightShortcutView(home).performClick();
        JobTestSupport.idle(500);
        View window = home.getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.edt_weight)).setText(".");
        window.findViewById(R.id.dialog_btn_positive).performClick();
        JobTestSupport.idle(500);
        // The stored weight is still 60 kg, checked within 0.01.
        assertEquals(60, BodyStatusUtil.getBodyStatusDetailCanNull(WeightInfo.class, user.getSelfMemberId(),
                BodyStatus.StatusType.WEIGHT).getWeight(), 0.01);
    }

    @Test
    public void aSavedShortcutThatNoLongerExistsIsLeftOffTheHomeTab() throws Exception {
        // The saved shortcut list is a JSON array of class names stored under a key that ends in
        // the user id; the second name points to a RemovedView in the same package.
        SharePrefsWithCacheUtil.getInstance().setString("SHORTCUT_LIST_KEY_" + user.getId(), "[\""
                + WeightShortcutView.class.getName() + "\", \"" + WeightShortcutView.class.getPackage().getName() + ".RemovedView\"]");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_index);
        ViewGroup shortcuts = (ViewGroup) main.findViewById(R.id.rv_shortcut);
        // record more, weight and the edit button
        assertEquals(3, shortcuts.getChildCount());
        // The weight shortcut keeps its place right after record more, and the unknown name is
        // skipped.
        assertTrue(shortcuts.getChildAt(1) instanceof WeightShortcutView);
    }

    @Test
    public void aCardShownBeforeItsHintArrivesStillExplainsTheChanceOfConception() throws Exception {
        Activity analysis = Robolectric.buildActivity(Activity.class).setup().get();
        HomeViewPagerItem<View> card = new HomeViewPagerItem<>(analysis);
        // The card first gets no data at all, then data with panel type 2 and nothing else filled
        // in.
        card.setIntellData(null);
        card.setIntellData(new Gson().fromJson("{\"panelType\": 2}", SmartInteraction.class));
        card.findViewById(R.id.iv_error).performClick();
        JobTestSupport.idle(500);
        // The explanation dialog's container is now present in the host window.
        assertNotNull(analysis.getWindow().getDecorView().findViewById(R.id.feo_dialog_container));
    }
}
