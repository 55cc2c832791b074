/*
 * Inflates a card that shows a micro class's subject, applicant count, start day and time, and the
 * author's avatar. setData fills the views from a MicroClassInformation. When the start date falls
 * in the current month, the day is shown as today, tomorrow or the day after; otherwise it is
 * shown as a month-and-day string. Tapping the weike_layout area opens the list activity set
 * through setMicroClassJump.
 */
package cn.belvatix.android.thermometer.ui.knowledge.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 微课布局
 */

public class MicroClassLayout extends RelativeLayout implements View.OnClickListener{

    private TextView className;
    private TextView classNums;
    private TextView classDay;
    private TextView classTime;
    private ImageView classIcon;
    private Context context;
    /**
     * Target of the list click-through; it stays null until setMicroClassJump is called.
     */
    private Class listActivityClazz;

    public MicroClassLayout(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    private void initData() {
        // Inflating with this as the root attaches the layout's views directly to the card, so the
        // findViewById calls below search this card.
        View.inflate(context, R.layout.microclass_layout,this);
        classIcon = (ImageView) findViewById(R.id.class_icon);
        className = (TextView) findViewById(R.id.class_name);
        classNums = (TextView) findViewById(R.id.class_numbers);

        classDay = (TextView)findViewById(R.id.class_day);
        classTime = (TextView)findViewById(R.id.class_time);

        LinearLayout weikeLayout = (LinearLayout)findViewById(R.id.weike_layout);
        // Only this inner area carries the list click; onClick checks the id and ignores any other
        // view.
        weikeLayout.setOnClickListener(this);
    }


    public void setData(MicroClassInformation microClassInformation) {
        //设置申请人数
        int num = microClassInformation.getMicroClass().getApplicants();
        // The count is converted to a String because setText with an int would be read as a string
        // resource id.
        String stringNum = String.valueOf(num);


        //设置课程名
        className.setText(microClassInformation.getMicroClass().getSubject());
        classNums.setText(stringNum);

        int startTime = microClassInformation.getMicroClass().getStartTimestamp();
        Calendar calendar = Calendar.getInstance();
        // The stored timestamp goes through TimeUtil.getTimeInMillis before Calendar can use it as
        // milliseconds.
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(startTime));
        Calendar today = Calendar.getInstance();
        int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        // Relative labels apply only when the year and month match today's; any other date falls
        // to the month-day format.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                classDay.setText(context.getString(R.string.today));
            } else if (calendarDay == todayDay + 1) {
                classDay.setText(context.getString(R.string.knowledge_tmr));
            } else if (calendarDay == todayDay + 2) {
                classDay.setText(context.getString(R.string.knowledge_day_after));
            } else {
                // Calendar.MONTH counts from zero, so the +1 gives the calendar month: a March 15
                // start reads 3, the month string, 15, then the day string.
                classDay.setText(calendar.get(Calendar.MONTH) + 1 + context.getString(R.string.knowledge_month) + calendar.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.knowledge_day));
            }
        } else {
            classDay.setText(calendar.get(Calendar.MONTH) + 1 + context.getString(R.string.knowledge_month) + calendar.get(Calendar.DAY_OF_MONTH) + context.getString(R.string.knowledge_day));
        }
        // The clock time is formatted with the device's default locale, separately from the day
        // label.
        classTime.setText(TimeUtil.showMinuteFormatShort(startTime, Locale.getDefault()));

        //设置头像
        if(!TextUtils.isEmpty(microClassInformation.getAvatarAddress())){
            StringBuilder avatar = new StringBuilder(microClassInformation.getAvatarAddress());
            // The first character of the stored address is dropped before it is appended to the
            // avatar host.
            String avatarName = avatar.substring(1);
            BelvatixImageUtils.loadAsRoundImage(getContext(), "http://avatar.thermo-vendor.example/" + avatarName, classIcon);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.weike_layout) {
            BelvatixStatistics.onEvent("PageBlog_ButtonMicroClassList_Click");
            Intent intent = new Intent(context, listActivityClazz);
            context.startActivity(intent);
        }
    }

    /**
     * 微课信息列表跳转
     * @param list 微课信息列表
     */
    public void setMicroClassJump(Class list) {
        listActivityClazz = list;
    }
}
