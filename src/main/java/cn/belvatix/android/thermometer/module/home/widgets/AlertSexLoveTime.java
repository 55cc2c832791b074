/*
 * Shows a picker with a day wheel (today, yesterday, the day before yesterday) and an hour wheel
 * (0–23). On save it turns the two selections into a millisecond time and a display label, and
 * passes both to the registered OnTimeChooseListener. The time is the midnight of the day holding
 * `timestamp`, plus the chosen hour, minus the chosen number of days. In record mode the day wheel
 * is hidden and a future time is allowed when `timestamp` is not today.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.android.thermometer.module.home.dialog.SexLoveDialog;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.wheel.TosGallery;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;

import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AlertSexLoveTime extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

    /**
     * Wraps the day wheel; hidden in record mode, so the day selection then stays at the 0 set in
     * initView.
     */
    private ViewGroup groupDate; //选择昨日的布局

    private WheelView dateWheel;
    private WheelView startWheel;

    private  WheelTextAdapter dateAdapter;
    private  WheelTextAdapter startAdapter;

    private ArrayList<WheelTextInfo> wheelDates = new ArrayList<>();
    private ArrayList<WheelTextInfo> wheelStart = new ArrayList<>();

    /**
     * Y coordinate of the last ACTION_DOWN on the day wheel, used to measure the swipe distance on
     * ACTION_UP.
     */
    private float startY = 0;

    private boolean isFromRecord; //是否来自于事件补录

    /**
     * True when the day wheel last came to rest on its final item; set only in onEndFling.
     */
    private boolean isEnd; //是否滑动至尾部

    private OnTimeChooseListener onTimeChooseListener;

    /**
     * Base day for the result: only its calendar day is used, through getDateBeginTimeInMillis,
     * not its time of day.
     */
    private long timestamp = System.currentTimeMillis();

    public AlertSexLoveTime(Context context) {
        super(context);
        init(context);
    }

    public AlertSexLoveTime(Context context,SexLoveDialog.Usage usage,long timestamp) {
        // Runs init first, so groupDate already exists when record mode hides it.
        this(context);
        if(usage == SexLoveDialog.Usage.RECORD){ //来自于补录标记
            isFromRecord = true;
            groupDate.setVisibility(GONE);
        }
        this.timestamp = timestamp;
    }

    private void init(Context context) {
        initData();
        initView(context);
        initListener();
    }

    private void initData() {
        // Each WheelTextInfo id equals its list index, and the day index is also the number of
        // days subtracted in getTimeInMills.
        wheelDates.add(new WheelTextInfo(0, getResources().getString(R.string.calendar_text_today),false));
        wheelDates.add(new WheelTextInfo(1, getResources().getString(R.string.yesterday),false));
        wheelDates.add(new WheelTextInfo(2, getResources().getString(R.string.the_day_before_yesterday),false));
        // Hour index i is the hour of day, so position 14 adds 14 hours to the day start.
        for (int i = 0; i < 24; i++) {
            wheelStart.add(new WheelTextInfo(i,RecordTextUtil.getSexTimeStringByHour(i),false));
        }
    }

    private void initView(Context context) {
        initTitleView(R.layout.alert_sex_love_time,R.string.home_easyrecord_sex_button_time);

        setConfirmText(R.string.common_button_save);

        groupDate = (ViewGroup)findViewById(R.id.ll_date);

        dateWheel = (WheelView) findViewById(R.id.wheel_date);
        startWheel = (WheelView) findViewById(R.id.wheel_start);

        dateAdapter = new WheelTextAdapter(getContext());
        dateWheel.setAdapter(dateAdapter);
        dateAdapter.setData(wheelDates);

        startAdapter = new WheelTextAdapter(getContext());
        startWheel.setAdapter(startAdapter);
        startAdapter.setData(wheelStart);

        dateWheel.setOnEndFlingListener(this);
        startWheel.setOnEndFlingListener(this);
        // The hour wheel starts at the device's current hour, not at the hour of `timestamp`.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        dateWheel.setSelection(0);
        startWheel.setSelection(currentHour);
    }

    private void initListener() {
        dateWheel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP: {
                        // A finger that ends more than 100 px above where it went down is an
                        // upward swipe. For example, down at y=400 and up at y=250 gives -150.
                        if (event.getY() - startY < -100) {
                            if(isEnd){ //如果处于终点的位置,再去滑就弹泡泡
                                ToastUtil.showDefaultToast(R.string.home_easyrecord_sex_text_morerecordinstruction);
                            }

                        }

                        break;
                    }
                    default:
                        break;
                }
                // Returns false so the wheel still receives the event and scrolls normally.
                return false;
            }
        });
    }

    @Override
    public void onEndFling(TosGallery v) {
        if(v == dateWheel){
            // With three day items this is true only at position 2, the day before yesterday.
            isEnd = v.getSelectedItemPosition() == dateAdapter.getCount() -1;
        }
    }

    @Override
    protected void doConfirm() {
        // Compares midnights, so any two times on the same calendar day count as today.
        boolean isToday = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) == TimeUtil.getDateBeginTimeInMillis(timestamp);
        // The future check is skipped only in record mode when `timestamp` falls on another day.
        // In every other case a result later than now shows a toast and keeps the dialog open.
        if(!(isFromRecord && !isToday) && getTimeInMills() > System.currentTimeMillis()){
            ToastUtil.showDefaultToast(R.string.can_not_choose_future_time);
            return;
        }
        dismissByAnimation();
        if(onTimeChooseListener!=null){
            onTimeChooseListener.onTimeChoose(getDate(),getTimeInMills());
        }
    }

    private String getDate(){
        StringBuilder sb = new StringBuilder();
        if(!isFromRecord){
            // The day label and the hour label are joined by two spaces. In record mode only the
            // hour label is used.
            sb.append(wheelDates.get(dateWheel.getSelectedItemPosition()).text).append("  ");
        }
        sb.append(wheelStart.get(startWheel.getSelectedItemPosition()).text);
        return sb.toString();
    }

    private long getTimeInMills(){

        long timeMills = TimeUtil.getDateBeginTimeInMillis(timestamp);
        // Hours are converted with long arithmetic: position 14 gives 14 × 3,600,000 = 50,400,000
        // ms.
        long delta = startWheel.getSelectedItemPosition() * 60L * 60L * 1000L ;
        // Subtracts whole days after adding the hours. With day position 1 and hour 14, the result
        // is yesterday's midnight of the base day plus 14 hours.
        return TimeUtil.addDays(timeMills + delta,-dateWheel.getSelectedItemPosition()).getTimeInMillis();
    }

    public interface OnTimeChooseListener{
        void onTimeChoose(String date,long timestamp);
    }

    public void setOnTimeChooseListener(OnTimeChooseListener onTimeChooseListener) {
        this.onTimeChooseListener = onTimeChooseListener;
    }
}
