/*
 * Shows the user's own basal body temperature records in a full-screen TemperatureChart, with
 * icons to share the chart image or go back. On creation it looks up the earliest locally stored
 * record. If there is none, it requests 60 days of records through DataManager behind a progress
 * dialog; otherwise it loads a local window from 60 days ago to the end of today. When a drag ends
 * while the last slip offset is 0, it loads a window starting 30 days earlier, or fetches more if
 * the window already reaches the earliest local record. currentTimestamp, lastTimestamp and
 * earliestRecord carry that state between these paths.
 */
package cn.belvatix.android.thermometer.ui.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.core.Analytics;
import cn.belvatix.android.thermometer.core.AnalyticsEvent;
import cn.belvatix.android.thermometer.core.DataManager;
import cn.belvatix.android.thermometer.core.GuideStage;
import cn.belvatix.android.thermometer.model.BasalBodyTemperatureModel;
import cn.belvatix.android.thermometer.model.dao.BasalBodyTemperatureModelDao;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.guide.UserGuideChartActivity;
import cn.belvatix.android.thermometer.ui.widgets.ShareDialog;
import cn.belvatix.be.model.TemperatureType;

import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartActivity extends BaseActivity implements View.OnClickListener, OnSlipListener,
        OnChartGestureListener {
    ProgressDialog progressDialog;
    /**
     * While true, fetchRecords returns without showing the dialog or starting another request.
     */
    boolean requesting;
    private TemperatureChart chartView;

    private ShareDialog shareDialog;
    /**
     * Last offset reported through onSlip; reloadIfDragged acts only when it is 0.
     */
    private int slipPosition;
    /**
     * Day-start timestamp of the window loaded last; stays 0 until the first loadChart.
     */
    int currentTimestamp;
    /**
     * Cached once found; the DAO lookup repeats on each checkDataRange call while it is null.
     */
    BasalBodyTemperatureModel earliestRecord;
    /**
     * Start of the window that the last earlier-window load was taken from, so repeated drags on
     * the same window load nothing new.
     */
    private int lastTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chart);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));

        initActionBar();

        initChart();

        shareDialog = new ShareDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the guide opens each time the guide manager still asks for
        // it.
        if (getApp().getGuideManager().shouldShowGuide(GuideStage.CHART)) {
            startActivity(new Intent(ChartActivity.this, UserGuideChartActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog does not outlive the activity; nulling it also makes later
        // fetchRecords calls skip show().
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onPrepareLayout() {
    }

    private void initActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            bar.setCustomView(R.layout.bar_chart);
        }
        TextView title = (TextView) findViewById(R.id.customizedBar);
        title.setText(R.string.my_chart);
        // The cast requires the application to be a BelvatixApplication and throws
        // ClassCastException otherwise.
        title.setTypeface(((BelvatixApplication) getApplicationContext()).getRegularTypeface());
    }

    private void initChart() {
        ((ImageView) findViewById(R.id.shareIcon)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.calendarIcon)).setOnClickListener(this);

        chartView = (TemperatureChart) findViewById(R.id.chart);
        BelvatixApplication app = (BelvatixApplication) getApplicationContext();
        chartView.setTypeface(app.getRegularTypeface());
        chartView.setOnSlipListener(this);
        chartView.setOnChartGestureListener(this);

        // A false result means no local record was in range and a fetch may have started, so
        // nothing is drawn here.
        if (checkDataRange()) {
            loadInitialData();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too fast after the previous one are ignored.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.calendarIcon:
                    onBackPressed();
                    break;
                case R.id.shareIcon:
                    share();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The chart is captured as a bitmap first. In a Chinese locale it is handed to ShareDialog
     * through ShareImageCallback; otherwise it is saved as share_chart.jpg under the app image
     * path and shared from that file.
     */
    private void share() {
        Analytics.logEvent(this, new AnalyticsEvent("ReportStatus"));
        Bitmap chartBitmap = BitmapUtil.getBitmapFromView(chartView);
        String path = Constants.getImagePath(this) + "share_chart.jpg";
        if (CommonUtil.isChinese()) {
            shareDialog.init(this);
            shareDialog.show(new ShareImageCallback(this, chartBitmap));
        } else {
            BitmapUtil.savePic(chartBitmap, path);
            CommonUtil.shareImg(this, path);
        }
    }

    @Override
    public void onSlip(int dx) {
        this.slipPosition = dx;
    }

    /**
     * Reached only at the end of a DRAG gesture; checkDataRange may start a network fetch instead
     * of a local load.
     */
    final void reloadIfDragged() {
        if ((slipPosition == 0) && checkDataRange()) {
            loadPreviousMonth();
        }
    }

    /**
     * Moves the window start 30 days back from currentTimestamp, e.g. from day D to D − 30, while
     * the end stays at the end of today. loadChart then sets currentTimestamp to D − 30, so the
     * guard allows the next drag to go further back.
     */
    private void loadPreviousMonth() {
        if (lastTimestamp != currentTimestamp) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(
                    TimeUtil.getTimeInMillis(currentTimestamp));
            c.add(Calendar.DATE, -30);
            lastTimestamp = currentTimestamp;
            loadChart(c.getTime(), false);
        }
    }

    /**
     * if no data in current range, fetch data
     *
     * @return current range has data or not
     */
    private boolean checkDataRange() {
        // Double-checked under the DAO class lock so the earliest-record lookup is done once when
        // not yet cached.
        boolean hasData = true;
        if (earliestRecord == null) {
            synchronized (BasalBodyTemperatureModelDao.class) {
                if (earliestRecord == null) {
                    earliestRecord = BasalBodyTemperatureModelDao
                            .getEarliest(DataManager.getInstance().getUser()
                                    .getSelfMemberId());
                    if (earliestRecord == null) {
                        // Nothing is stored locally, so 60 days counted from now are requested and
                        // the caller skips drawing.
                        fetchRecords(Calendar.getInstance().getTime(), 60);
                        return false;
                    }
                }
            }
        }
        // Returns true when no window is loaded yet or when the window starts after the earliest
        // local record. For example, with the earliest record on day E, a window at E + 10 is
        // fine, while a window at E or earlier fetches 60 days from the window start.
        if (currentTimestamp <= 0 || currentTimestamp > earliestRecord.getTimestamp()) {
            hasData = true;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(TimeUtil.getTimeInMillis(currentTimestamp));
            fetchRecords(c.getTime(), 60);
            hasData = false;
        }
        return hasData;
    }

    /**
     * Queries records from the start of the given date's day up to the start of tomorrow. The
     * chart receives the start and the raw end time, which is now plus one day. runningAnim is
     * passed through to the chart.
     */
    public void loadChart(Date date, boolean runningAnim) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        // Updated before the query so checkDataRange and loadPreviousMonth see this window's
        // start.
        currentTimestamp = TimeUtil.getTimestamp(startCalendar.getTimeInMillis());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.DATE, 1);
        List<BasalBodyTemperatureModel> list = BasalBodyTemperatureModelDao.findAllBBTM(
                TimeUtil
                        .getTimestamp(TimeUtil.getDateBeginTimeInMillis(startCalendar.getTimeInMillis())),
                TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(endCalendar.getTimeInMillis())),
                DataManager.getInstance()
                        .getUser().getSelfMemberId());
        chartView.setTemperatureData(startCalendar.getTime(), endCalendar.getTime(), list,
                runningAnim);
    }

    /**
     * Shows the progress dialog and asks DataManager for basal body temperature records for start
     * and look, with RecordsCallback holding this activity; this method does not dismiss the
     * dialog.
     */
    private void fetchRecords(Date start, int look) {
        if (requesting) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        DataManager.getInstance().fetchTemperatures(this, start, look,
                TemperatureType.BASAL_BODY_TEMPERATURE.getType(), new RecordsCallback(this));
    }

    /**
     * Initial view: from 60 days ago to the end of today, drawn with animation.
     */
    final void loadInitialData() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -60);
        loadChart(calendar.getTime(), true);
    }

    /**
     * Only gesture end is used; this and the remaining OnChartGestureListener callbacks below do
     * nothing.
     */
    @Override
    public void onChartGestureStart(MotionEvent motionEvent, ChartGesture chartGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent motionEvent, ChartGesture chartGesture) {
        // Enum names are compared, so only the end of a DRAG gesture triggers a reload.
        if (chartGesture.name().equals(ChartGesture.DRAG.name())) {
            reloadIfDragged();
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
    }

    @Override
    public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {

    }

    @Override
    public void onChartScale(MotionEvent motionEvent, float v, float v2) {

    }

    @Override
    public void onChartTranslate(MotionEvent motionEvent, float v, float v2) {

    }
}
