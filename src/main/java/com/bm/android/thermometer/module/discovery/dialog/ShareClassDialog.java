/*
 * Shows a share card for a micro class, with banner, doctor avatar and title, subject, start date,
 * and an invite limit whose number is drawn in the primary color. initData loads the limit format
 * string and color, and each show refreshes the limit text and class details from the
 * MicroClassInformation passed in. Tapping a share icon passes the chosen ShareType to the
 * optional OnShareListener and then dismisses the dialog.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;

public class ShareClassDialog extends FeoDialogConverter {
    /**
     * The invite limit shown in the text; it is both formatted into the string and used to find
     * the part to color.
     */
    private static final int DEFAULT_INVITE_LIMIT_NUMBER = 10;

    /**
     * Targets passed to OnShareListener.
     */
    public enum ShareType {
        WECHAT,
        FRIENDS,
        WEIBO,
    }

    /**
     * Set through setOnShareListener; when none is set, tapping a share icon only closes the
     * dialog.
     */
    public interface OnShareListener {
        void onShare(ShareType type);
    }

    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.iv_doctor_avatar)
    ImageView ivDoctorAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_doctor_info)
    TextView tvDoctorInfo;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.tv_limit_numbers)
    TextView tvLimitNumbers;

    private MicroClassInformation information;
    private OnShareListener onShareListener;
    private String limitInviteFormat;
    private int limitNumberColor;

    public ShareClassDialog(Context context, MicroClassInformation information) {
        super(context);
        this.information = information;
    }

    /**
     * Loads the format string and color that refreshLimitInviteNumber relies on.
     */
    @Override
    public void initData() {
        super.initData();
        limitInviteFormat = context.getResources().getString(R.string.micro_class_limit_invited_numbers);
        limitNumberColor = context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_share_class, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCover(true);
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
    }

    /**
     * Formats the limit into the text and colors the number's characters.
     */
    private void refreshLimitInviteNumber() {
        String limit = String.valueOf(DEFAULT_INVITE_LIMIT_NUMBER);
        String limitString = String.format(limitInviteFormat, DEFAULT_INVITE_LIMIT_NUMBER);
        SpannableString spannableString = new SpannableString(limitString);
        // indexOf finds the first match of the number's text; if the formatted string were "Up to
        // 10 invites", start is 6 and the span covers indices 6 to 8, the two digits.
        int start = limitString.indexOf(limit);
        spannableString.setSpan(new ForegroundColorSpan(limitNumberColor), start, start + limit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLimitNumbers.setText(spannableString);
    }

    /**
     * Fills the card from information; assumes its micro class is non-null.
     */
    private void refreshMicroClassInformation() {
        BelvatixImageUtils.loadAsCornerRadiusImage(context, CommonUtil.dpToPx(10), information.getMicroClass().getBanner(), ivBanner, R.drawable.pic_illustration_placehold);

        // The placeholder is set first, so a doctor without an avatar address still shows it
        // rather than an image left from before.
        ivDoctorAvatar.setImageResource(R.drawable.pic_image_placehold_small);
        if (!TextUtils.isEmpty(information.getAvatarAddress())) {
            String avatar = UriUtil.getFullString(UploadInfo.Type.AVATAR, information.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(context, avatar, ivDoctorAvatar, R.drawable.pic_image_placehold_small);
        }

        tvDoctorInfo.setText(MicroClassUtil.getDoctorTitle(context, information.getDoctor()));

        MicroClass microClass = information.getMicroClass();
        tvTitle.setText(microClass.getSubject());
        tvClassTime.setText(TimeUtil.showYearMonthDayFormat(context, microClass.getStartTimestamp()));
    }

    /**
     * Both refreshes run on every show, so the card is rebuilt from information each time the
     * dialog opens.
     */
    @Override
    public void show() {
        super.show();
        refreshLimitInviteNumber();
        refreshMicroClassInformation();
    }

    @OnClick(R.id.iv_share_wechat)
    void shareWeChat() {
        share(ShareType.WECHAT);
    }

    @OnClick(R.id.iv_share_friends)
    void shareFriends() {
        share(ShareType.FRIENDS);
    }

    /**
     * The listener is called before dismiss, and the dialog closes whether or not a listener is
     * set.
     */
    private void share(ShareType shareType) {
        if (onShareListener != null) {
            onShareListener.onShare(shareType);
        }
        dismiss();
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }
}
