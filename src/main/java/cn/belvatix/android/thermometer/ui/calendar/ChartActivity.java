/*
 * A full-screen screen showing the user's basal body temperature chart, opening on roughly the
 * last 60 days read from the app's temperature manager. When a drag gesture ends with the chart's
 * lowest visible x index at 0, it asks the temperature manager for older readings. If that request
 * starts, a loading dialog shows and onMessage later decides whether to step back further.
 * Otherwise the next 60-day step is loaded from the manager at once. selectedDate is the shared
 * state: it holds the start of the loaded range, and every step back counts from it.
 */
package cn.belvatix.android.thermometer.ui.calendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.callback.DataCallback;
import cn.belvatix.android.thermometer.callback.HandlerCallback;
import cn.belvatix.android.thermometer.guide.GuideType;
import cn.belvatix.android.thermometer.model.BasalBodyTemperatureModel;
import cn.belvatix.android.thermometer.ui.ThemedActivity;
import cn.belvatix.android.thermometer.ui.calendar.chart.ChartPresenter;
import cn.belvatix.android.thermometer.ui.calendar.chart.TemperatureChart;
import cn.belvatix.android.thermometer.ui.guide.UserGuideChartActivity;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.ShareDialog;

import com.basic.util.BitmapUtil;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.TimeUtil;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 图表页
 */
public class ChartActivity extends ThemedActivity implements View.OnClickListener, HandlerCallback,
        OnChartGestureListener {

    private ShareDialog shareDialog;
    private TemperatureChart chart;
    private LoadingDialog loadingDialog;

    /**
     * 最早数据日期
     **/
    private Date selectedDate;

    /**
     * Used only by refreshChart; it is created at the end of onCreate, after initViews, so
     * refreshChart works only once onCreate has returned.
     */
    private ChartPresenter presenter;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置成全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chart);
        // Created first so it exists before onDestroy or onMessage dismiss it.
        loadingDialog = new LoadingDialog(this);
        initActionBar();
        initViews();
        shareDialog = new ShareDialog(this);
        // Must be initialised here because share attaches and shows it without further setup.
        shareDialog.init();

        presenter = new ChartPresenter(this, getApp().getTypeface());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否进入引导
        if (getApp().getGuideManager().shouldShowGuide(GuideType.CHART)) {
            openUserGuide();
        }
    }

    private void openUserGuide() {
        startActivity(new Intent(this, UserGuideChartActivity.class));
    }

    /**
     * 销毁页面
     */
    protected void onDestroy() {
        // Dismissed before super so the dialog does not outlive the activity's window.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPreparePage() {
    }

    @SuppressWarnings("ConstantConditions")
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The custom bar layout replaces the standard title, and customizedBar is looked up
            // only after it is set here.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.bar_chart);
        }
        TextView textView = (TextView) findViewById(R.id.customizedBar);
        textView.setText(R.string.my_chart);
        BelvatixApplication application = (BelvatixApplication) getApplicationContext();
        textView.setTypeface(application.getTypeface());
    }

    private void initViews() {
        ImageView shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(this);
        ImageView guideIcon = (ImageView) findViewById(R.id.userGuideIcon);
        guideIcon.setOnClickListener(this);
        ImageView calendarIcon = (ImageView) findViewById(R.id.calendarIcon);
        calendarIcon.setOnClickListener(this);

        chart = (TemperatureChart) findViewById(R.id.chart);
        BelvatixApplication application = (BelvatixApplication) getApplicationContext();
        chart.setTypeface(application.getTypeface());
        chart.setOnChartGestureListener(this);
        chart.init(application);
        // Overwritten right away by loadRecentData through loadChartData.
        selectedDate = Calendar.getInstance().getTime();
        loadRecentData();
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastDoubleClick()) {//防止重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.shareIcon:
                share();
                break;
            case R.id.userGuideIcon:
                openUserGuide();
                break;
            case R.id.calendarIcon:
                // The calendar icon does not open a new screen; it just goes back as the system
                // back button would.
                onBackPressed();
                break;
        }
    }

    private void share() {
        Bitmap shot = BitmapUtil.getBitmapFromView(chart);
        // The fixed file name means each share overwrites the previous image.
        final String pathOfShareImg = Constants.getImagePath(this) + "share_chart.jpg";
        // When CommonUtil.isChinese() is false, the chart snapshot is saved and handed straight to
        // the system share; otherwise the share dialog runs a ShareImageTask on the in-memory
        // bitmap.
        if (!CommonUtil.isChinese()) {
            BitmapUtil.savePic(shot, pathOfShareImg);
            CommonUtil.shareImg(this, pathOfShareImg);
            return;
        }
        shareDialog.attach(this);
        shareDialog.show(new ShareImageTask(this, shot));
    }

    /**
     * 检查是否到达图表的起点，并检查是否有更多数据可以加载
     */
    private void loadEarlierIfAtStart() {
        // Only a chart scrolled all the way to its first entry triggers more loading.
        if (chart.getLowestVisibleXIndex() != 0) {
            return;
        }
        // A started request defers loading to onMessage; if none starts, older data is loaded from
        // the manager at once.
        boolean querying = queryData(selectedDate);
        if (querying) {//正在查询数据
            return;
        }
        loadEarlierData();
    }

    /**
     * 加载更早的数据
     */
    private void loadEarlierData() {
        Calendar dayOfSelected = Calendar.getInstance();
        dayOfSelected.setTime(selectedDate);

        // 早于账号创建时间则不再加载
        long dayOfCreate = TimeUtil.getTimeInMillis(getApp().getCurrentUser().getCreateTime());
        // Stops once the range already starts before account creation. For example, with creation
        // at 1 March 08:00 and selectedDate at 10 March 00:00, loading continues from 9 January;
        // the next drag finds 9 January earlier and returns.
        if (dayOfSelected.getTimeInMillis() < dayOfCreate) return;

        // Steps back a further 60 days from the current range start, so the loaded range can end
        // up to 60 days before account creation.
        dayOfSelected.add(Calendar.DAY_OF_MONTH, -60);
        loadChartData(dayOfSelected.getTime(), false);
    }

    /**
     * 加载指定日期的图表数据
     *
     * @param sinceDate 日期
     * @param shouldAnimation 是否展示动画
     */
    public void loadChartData(Date sinceDate, boolean shouldAnimation) {
        Calendar calendarOfSince = Calendar.getInstance();
        // Truncates to the start of that day and records it as selectedDate, so later steps count
        // back from midnight.
        calendarOfSince.setTimeInMillis(TimeUtil.getDateBeginTimeInMillis(sinceDate.getTime()));
        selectedDate = calendarOfSince.getTime();
        int sinceTimestamp = TimeUtil.getTimestamp(calendarOfSince.getTimeInMillis());

        Calendar untilCalendar = Calendar.getInstance();
        // The range ends at the start of tomorrow so today's readings are included: on 10 March
        // the range is 9 January 00:00 to 11 March 00:00.
        untilCalendar.add(Calendar.DAY_OF_MONTH, 1);
        long time = TimeUtil.getDateBeginTimeInMillis(untilCalendar.getTimeInMillis());
        int untilTimestamp = TimeUtil.getTimestamp(time);
        List<BasalBodyTemperatureModel> models = getApp().getTemperatureManager().getTemperatures(sinceTimestamp, untilTimestamp, getApp().getCurrentUser());
        if (models != null) {
            // The chart always gets the whole range from the start date to tomorrow, not just the
            // newly added days; a null result leaves the chart unchanged.
            chart.showTemperatures(calendarOfSince.getTime(), untilCalendar.getTime(), models, shouldAnimation);
        }
    }

    /**
     * 请求指定日期的数据
     *
     * @param untilDate 指定日期
     * @return 是否开始查询
     */
    private boolean queryData(Date untilDate) {
        boolean querying = getApp().getTemperatureManager().requestTemperatures(this, getApp().getCurrentUser(), untilDate,
                new DataCallback(this));

        // The dialog shows only when the manager reports that a request actually started.
        if (querying) {
            loadingDialog.show();
        }

        return querying;
    }

    @Override
    public void onMessage(Message msg) {
        // Dismissed for every message, including ones whose obj is not a list, which are otherwise
        // ignored.
        loadingDialog.dismiss();
        Object obj = msg.obj;
        if (obj != null && obj instanceof List) {
            // A non-empty list triggers another 60-day step back; an empty one only shows a
            // no-data toast.
            if (((List) obj).size() > 0) {
                loadEarlierData();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_data), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 读取最近两个月的数据
     */
    private void loadRecentData() {
        Calendar dayOfSelected = Calendar.getInstance();
        // 先加载两个月的数据
        dayOfSelected.add(Calendar.DAY_OF_MONTH, -60);
        // Only this first load animates; loads triggered by dragging pass false.
        loadChartData(dayOfSelected.getTime(), true);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture gesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Compares enum names, so only a drag ends up checking for more data; flings, scales and
        // taps do not.
        if (lastPerformedGesture.name().equals(ChartTouchListener.ChartGesture.DRAG.name())) {
            loadEarlierIfAtStart();
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // Single taps are handed to the chart itself to handle.
        chart.handleSingleTap(me);
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    final void refreshChart() {
        presenter.refresh(chart);
    }

}
