/*
 * Home-page card for one micro class: setMicroClassInfo fills doctor details, class subject,
 * schedule, applicant count and a status badge, and keeps the info so a tap on the card can open
 * the class introduction. The view registers itself as its own click listener in the constructor,
 * and onClick does nothing until info holding a micro class has been set.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.Doctor;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class HomePageMicroView extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.iv_doctor_avatar)
    ImageView ivDoctorAvatar;
    @BindView(R.id.iv_class_status)
    ImageView ivClassStatus;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_doctor_info)
    TextView tvDoctorInfo;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_time_and_number)
    TextView tvTimeAndNumber;

    private Context context;
    /**
     * Written by setMicroClassInfo and read by onClick; null until the first call.
     */
    private MicroClassInformation microClassInformation;

    public HomePageMicroView(Context context) {
        this(context, null);
    }

    public HomePageMicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageMicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_page_micro, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    /**
     * The argument must be non-null, since getDoctor is called on it at once; a missing doctor or
     * class leaves those views as they were.
     */
    public void setMicroClassInfo(MicroClassInformation microClassInfo) {
        this.microClassInformation = microClassInfo;
        Doctor doctor = microClassInfo.getDoctor();
        if (doctor != null) {
            String organization = doctor.getOrganization();
            String title = doctor.getTitle();
            // Joins organization and title with a space and trims, so a null part drops out, e.g.
            // null and "Director" give "Director"; if both are null or empty the text view keeps
            // its previous text.
            String docInfo = ((organization == null ? "" : organization) + " " + (title == null ? "" : title)).trim();
            if (!TextUtils.isEmpty(docInfo)) {
                tvDoctorInfo.setText(docInfo);
            }
            // Loads the full avatar URL into a 4 dp rounded-corner image, with a placeholder
            // drawable resource.
            BelvatixImageUtils.loadAsCornerRadiusImage(context, CommonUtil.dpToPx(4), UriUtil.getFullString(UploadInfo.Type.AVATAR, doctor.getAvatar()), ivDoctorAvatar, R.drawable.pic_image2_placehold_middle);
            tvDoctorName.setText(doctor.getName());
        }
        MicroClass microClass = microClassInfo.getMicroClass();
        if (microClass != null) {
            tvClassName.setText(microClass.getSubject());
            String day = TimeUtil.showMonthDayComplexFormat(context, microClass.getStartTimestamp());
            String start = TimeUtil.showHourMinuteFormat(context, microClass.getStartTimestamp());
            String end = TimeUtil.showHourMinuteFormat(context, microClass.getEndTimestamp());
            // One line holding the day, start and end times joined by "-", then the applicant
            // count with a fixed suffix.
            tvTimeAndNumber.setText(day + " " + start + "-" + end + " " + microClass.getApplicants() + "人已报名");
            // Only pending, live and ended statuses set a badge; any other value keeps the
            // previous drawable.
            int status = microClass.getStatus();
            if (status == MicroClass.Status.PENDING.getValue()) {
                ivClassStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_apply_going));
            } else if (status == MicroClass.Status.LIVE.getValue()) {
                ivClassStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_classing));
            } else if (status == MicroClass.Status.ENDED.getValue()) {
                ivClassStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_classoff));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the introduction for the stored class id, marked as coming from the home page; a
        // tap before data is set is ignored.
        if (microClassInformation != null && microClassInformation.getMicroClass() != null) {
            MicroClassUtil.enterToClassIntro(context, microClassInformation.getMicroClass().getId(), ClassIntroActivity.From.HOME);
        }
    }
}
