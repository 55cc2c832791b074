/*
 * Shows a full-screen temperature chart and loads temperature records for a date window that can
 * grow backwards. On startup, loadInitialRange picks a start date from the account's creation time
 * and calls loadTemperatures. loadTemperatures asks the status tracker for records from that day's
 * start up to the start of tomorrow, and DataRangeCallback receives the result. A rightward drag
 * that ends with the chart scrolled to its first point first tries a server sync. If no sync
 * starts, it loads a window 174 days before currentDate. A finished sync arrives in onMessage,
 * which loads that earlier window when records came back. currentDate marks the start of the
 * loaded range and moves back with each load.
 */
package cn.belvatix.android.thermometer.ui.calendar.chart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.model.GuideStep;
import cn.belvatix.android.thermometer.callback.MessageCallback;
import cn.belvatix.android.thermometer.callback.ResultCallback;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.guide.UserGuideChartActivity;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.ShareDialog;

import com.basic.application.BaseApplication;
import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, OnChartGestureListener {
    TemperatureChart chart;
    private ShareDialog shareDialog;
    /**
     * Start of the loaded range: set to now in bindViews, then to midnight of the requested start
     * day by each loadTemperatures call.
     */
    private Date currentDate;
    private LoadingDialog serverDialog;
    LoadingDialog pastDataDialog;
    /**
     * Set true when the account is at most 174 days old, so the first window already reaches
     * creation time and drags never load more; no shown code resets it.
     */
    private boolean hasFullHistory;
    /**
     * Raw screen X at gesture start, compared at gesture end to tell a rightward drag.
     */
    private float lastTouchX;
    private ChartHelper chartHelper;
    private final BaseApplication.RefreshCallback refreshCallback = new RefreshCallbackImpl(this);
    /**
     * Time of the last drag that triggered loadEarlierData, used for the 500 ms throttle.
     */
    private long lastGestureTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is inflated into the fullscreen
        // window.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chart);
        // Both dialogs must exist before bindViews starts the first load, and onDestroy dismisses
        // them without null checks.
        serverDialog = new LoadingDialog(this);
        pastDataDialog = new LoadingDialog(this);
        initLayout();
        bindViews();
        shareDialog = new ShareDialog(this);
        shareDialog.init();
        chartHelper = new ChartHelper(this, getApp().getDefaultTypeface());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the guide opens again each time the activity returns while
        // the CHART step is still needed.
        if (getApp().getAppState().needsGuide(GuideStep.CHART)) {
            startUserGuide();
        }
    }

    private void startUserGuide() {
        this.startActivity(new Intent(this, UserGuideChartActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        serverDialog.dismiss();
        pastDataDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onDataReady() {
    }


    private void initLayout() {

    }

    private void bindViews() {

        // tool click
        findViewById(R.id.temperatureChartShare).setOnClickListener(this);
        findViewById(R.id.temperatureChartInfo).setOnClickListener(this);
        findViewById(R.id.temperatureChartBack).setOnClickListener(this);

        chart = (TemperatureChart) findViewById(R.id.chart);
        BelvatixApplication application = (BelvatixApplication) getApplicationContext();
        chart.setTypeface(application.getDefaultTypeface());
        chart.setOnChartGestureListener(this);
        chart.bindApplication(application);
        chart.setExtraBottomOffset(26);
        currentDate = Calendar.getInstance().getTime();
        loadInitialRange();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so share or guide is not opened twice.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.temperatureChartBack:
                this.onBackPressed();
                break;
            case R.id.temperatureChartShare:
                shareChart();
                break;
            case R.id.temperatureChartInfo:
                startUserGuide();
                break;
        }
    }

    private void shareChart() {
        // creating the screenshot
        Bitmap bitmap = BitmapUtil.getBitmapFromView(chart);
        // The fixed file name means each share overwrites the previous screenshot.
        String filePath = Constants.getImagePath(this) + "share_chart.jpg";
        // dialog handle
        if (!CommonUtil.isChinese()) {
            BitmapUtil.savePic(bitmap, filePath);
            CommonUtil.shareImg(this, filePath);
        } else {
            shareDialog.setActivity(this);
            shareDialog.show(new ShareDialogCallback(this, bitmap));
        }
    }

    private void loadEarlierData() {
        // Index 0 means the earliest loaded point is already visible, so there is nothing further
        // left to scroll to.
        if (chart.getLowestVisibleXIndex() == 0) {
            // A server sync takes precedence; if one starts, onMessage continues later. The
            // isShowing check blocks a second local load while one is running.
            if (!requestServerSync(currentDate) && !pastDataDialog.isShowing()) {
                pastDataDialog.show();
                Logger.d("doUpEvent end time: " + System.currentTimeMillis());
                loadDataForPreviousRange();
            }
        }
    }

    final void loadDataForPreviousRange() {
        Calendar cc = Calendar.getInstance();
        cc.setTime(currentDate);
        long startDateTime = TimeUtil.getTimeInMillis(getApp().getUser().getCreateTime());
        // If currentDate is already before account creation there is nothing older to fetch, so
        // the dialog closes and a no-data toast is shown.
        if (cc.getTimeInMillis() < startDateTime) {
            pastDataDialog.dismiss();
            Toast.makeText(getApplicationContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        } else {
            // Example: currentDate at midnight of day D becomes D minus 174 days, and
            // loadTemperatures then makes that the new currentDate.
            cc.add(Calendar.DATE, -174);
            Logger.d("doUpEventShowDate end time: " + System.currentTimeMillis());
            loadTemperatures(cc.getTime(), false);
        }
    }


    public void loadTemperatures(Date startDate, final boolean showDay) {

        Calendar calS = Calendar.getInstance();
        // The start is truncated to the beginning of its day, so the query and currentDate both
        // begin at midnight.
        calS.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis(startDate.getTime()));
        currentDate = calS.getTime();
        int sDate = TimeUtil.getTimestamp(calS.getTimeInMillis());

        Calendar calE = Calendar.getInstance();
        // The end never depends on startDate, so every load covers the whole span from the start
        // day through today.
        calE.add(Calendar.DATE, 1);
        // suppose the arrowhead day is today,so add one day
        int eDate = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calE.getTimeInMillis()));
        Logger.d("getBBTs start time: " + System.currentTimeMillis());
        getApp().getStatusTracker().getBBTs(sDate, eDate, getApp().getUser(), new DataRangeCallback(this, calS, calE, showDay));
    }

    //=== server sync

    private boolean requestServerSync(Date serverDate) {
        // Returns whether a sync was started. The ResultCallback is built with this activity,
        // which as a MessageCallback receives the outcome in onMessage.
        boolean startSync = getApp().getStatusTracker().syncFromServer(this, getApp().getUser(), serverDate, new ResultCallback(this));  // get the internet data
        if (startSync) {
            serverDialog.show();
            Logger.d("server Process dialog show");
        }
        return startSync;
    }

    // all sync data to refresh chart
    @Override
    public void onMessage(Message message) {
        // The sync dialog closes whatever the message holds.
        serverDialog.dismiss();
        Logger.d("server Process dialog show");
        Object obj = message.obj;
        // A non-list or null payload is ignored. An empty list shows no-data, and a non-empty one
        // loads the previous 174-day window.
        if (obj != null && obj instanceof List<?>) {
            final List<?> bbts = (List<?>) obj;
            if (bbts.size() > 0) {
                loadDataForPreviousRange();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Examples: an account 10 days old starts 29 days ago; one 100 days old starts at its creation
     * time; one 300 days old starts 174 days ago with hasFullHistory left false.
     */
    private void loadInitialRange() {
        long startDateTime = TimeUtil.getTimeInMillis(getApp().getUser().getCreateTime());
        int daysBetweenUserCreateAndThisDay = TimeUtil.daysBetween(startDateTime, System.currentTimeMillis());
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.DATE, -174);
        if (TimeUtil.daysBetween(startDateTime, System.currentTimeMillis()) <= 174) {
            hasFullHistory = true;
            if (daysBetweenUserCreateAndThisDay < 29) {
                cc = Calendar.getInstance();
                cc.add(Calendar.DATE, -29);
            } else {
                cc.setTime(new Date(startDateTime));
            }
        }
        loadTemperatures(cc.getTime(), true);
    }

    @Override
    public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
        lastTouchX = motionEvent.getRawX();
    }

    @Override
    public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
        Log.d("onChartGestureEnd", "" + motionEvent.getRawX());
        // Only a DRAG ends a load attempt; other gestures such as a scale are ignored here.
        if (chartGesture.name().equals(ChartTouchListener.ChartGesture.DRAG.name())) {
            if (motionEvent.getRawX() > lastTouchX) {// only when dragging to the right
                long now = System.currentTimeMillis();
                // lastGestureTime only moves when a load is attempted, so throttled drags do not
                // extend the wait.
                if (now - lastGestureTime > 500 && !hasFullHistory) {// avoid raising too frequent gestures
                    lastGestureTime = now;
                    Logger.d("gesture end time: " + System.currentTimeMillis());
                    loadEarlierData();
                }
            }
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent motionEvent) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent motionEvent) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent motionEvent) {
        // Single taps are passed to the chart's own handleTouch.
        chart.handleTouch(motionEvent);
    }

    @Override
    public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

    }

    @Override
    public void onChartScale(MotionEvent motionEvent, float v, float v1) {

    }

    @Override
    public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {

    }

    /**
     * Redraws through the ChartHelper built in onCreate; chartHelper stays null until onCreate's
     * last line has run.
     */
    final void refreshChart() {
        chartHelper.refresh(chart);
    }
}
