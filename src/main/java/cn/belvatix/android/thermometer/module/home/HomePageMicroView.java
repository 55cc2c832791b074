/*
 * A home-page card that shows one micro class: banner, subject, doctor avatar and appellation, a
 * date, time and applicant line, and a status badge. A tap logs a statistics event chosen by
 * status and opens the class introduction. setMicroClassInfo fills every child view from a
 * MicroClassInformation and keeps it in a field, and onClick reads that field, so the card must be
 * given data before it is tapped. The child views come from the inflated layout and are bound by
 * ButterKnife in the constructor.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.android.thermometer.module.discovery.activity.ClassIntroActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.Calendar;

public class HomePageMicroView extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_appellation)
    TextView tvAppellation;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    /**
     * Last class passed to setMicroClassInfo; it is null until then, and onClick dereferences it
     * without a check.
     */
    private MicroClassInformation microClassInformation;
    private Context                  context;

    public HomePageMicroView(Context context) {
        this(context,null);
    }

    public HomePageMicroView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomePageMicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_page_micro,this);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up the @BindView ids among the inflated children.
        ButterKnife.bind(this);
        // The whole card is the click target, not a single child view.
        setOnClickListener(this);
    }

    public void setMicroClassInfo(MicroClassInformation microClassInfo) {
        this.microClassInformation = microClassInfo;
        tvTitle.setText(microClassInfo.getMicroClass().getSubject());
        setContentImage(microClassInfo.getMicroClass().getBanner());
        BelvatixImageUtils.loadAsRoundImage(context, UriUtil.getFullString(UploadInfo.Type.AVATAR.getValue(), microClassInfo.getAvatarAddress()),ivAvator);
        // Joins name, organization and title with single spaces, using empty text for a null
        // organization or title, then trims only the ends; for example name "Li", organization
        // null and title "Chief" gives "Li  Chief", with two spaces inside.
        String doctroInfo = (microClassInfo.getDoctor().getName() + " " + (microClassInfo.getDoctor().getOrganization() == null ? "" : microClassInfo.getDoctor().getOrganization())
                + " " + (microClassInfo.getDoctor().getTitle() == null ? "" : microClassInfo.getDoctor().getTitle())).trim();
        // When the joined text is empty, the appellation view keeps whatever text it already had.
        if(!TextUtils.isEmpty(doctroInfo)) {
            tvAppellation.setText(doctroInfo);
        }
        setTimeAndCount(microClassInfo);
        int status = microClassInfo.getMicroClass().getStatus();
        // A status other than PENDING, LIVE or ENDED leaves the badge showing its previous image.
        if(status == MicroClass.Status.PENDING.getValue()) {
            ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_apply_ing));
        } else if(status == MicroClass.Status.LIVE.getValue()) {
            ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.micro_class_living));
        } else if(status == MicroClass.Status.ENDED.getValue()) {
            ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_class_over));
        }
    }

    private void setTimeAndCount(MicroClassInformation microClassInfo) {
        //M月d日 H:mm-H:mm  N人
        Calendar calendar = Calendar.getInstance();
        // The start timestamp is treated as seconds and scaled to milliseconds here, while the end
        // timestamp is converted by TimeUtil.getTimeInMillis instead.
        calendar.setTimeInMillis(microClassInfo.getMicroClass().getStartTimestamp() * 1000L);
        String startMinute;
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes are zero-padded to two digits, so 5 becomes "05"; hours are not padded.
        if(minute < 10) {
            startMinute = "0" + minute;
        } else {
            startMinute = String.valueOf(minute);
        }
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        // The same Calendar is reused: the start hour and minute must be read before this reset,
        // and everything read afterwards, including day and month, comes from the end time.
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(microClassInfo.getMicroClass().getEndTimestamp()));
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinuteInt = calendar.get(Calendar.MINUTE);
        String endMinute;
        if(endMinuteInt < 10) {
            endMinute = "0" + endMinuteInt;
        } else {
            endMinute = String.valueOf(endMinuteInt);
        }
        int applicantNo = microClassInfo.getMicroClass().getApplicants();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so January is 0 and is shown as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        // Example: an end on March 8, a start at 9:05, an end at 10:30 and 12 applicants give
        // "3月8日 9:05-10:30  12人".
        tvTime.setText(String.format("%d月%d日 %d:%s-%d:%s  %d人", month, day, startHour, startMinute, endHour, endMinute, applicantNo));
    }

    private void setContentImage(String url) {
        BelvatixImageUtils.load(context,url,ivImg,R.drawable.pic_illustration_placehold);
    }

    @Override
    public void onClick(View v) {
        //统计
        int status = microClassInformation.getMicroClass().getStatus();
        if(status == MicroClass.Status.PENDING.getValue()) {
            //待上线
            BelvatixStatistics.onEvent("PageHome_ButtonOnlineClassUndo_Click");
        } else if(status == MicroClass.Status.LIVE.getValue()) {
            //上线中
            BelvatixStatistics.onEvent("PageHome_ButtonOnlineClassDoing_Click");
        } else  if(status == MicroClass.Status.ENDED.getValue()) {
            //已结束
            BelvatixStatistics.onEvent("PageHome_ButtonOnlineClassDone_Click");
        }
        // Navigation happens for every status, including a status with no matching event; the
        // ordinal of ClassIntroActivity.From.HOME is passed along.
        MicroClassUtil.enterToClassIntro(context, microClassInformation, false, ClassIntroActivity.From.HOME.ordinal());
    }
}
