/*
 * Full-screen popup that previews a micro class for sharing and reports the chosen share target to
 * a listener. The card is centred inside a transparent full-screen LinearLayout at 80% of screen
 * width. showAtLocation and dismiss dim and restore the host window through backgroundAlpha.
 * setMicroClassInformation fills the banner, doctor avatar and info, title and start date, and
 * tapping a share icon calls the listener and then dismisses. The context must be an Activity,
 * because it is cast for the screen width and for window access.
 */
package cn.belvatix.android.thermometer.module.discovery.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

/**
 * @class describe 分享课程dialog
 */
public class ShareClassDialog extends PopupWindow {

    /**
     * Cast to Activity in init and backgroundAlpha, so any other Context type throws
     * ClassCastException.
     */
    private Context context;

    @BindView(R.id.tv_limit_numbers)
    TextView tvLimitNumbers;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.iv_doctor_avatar)
    ImageView ivDoctorAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.tv_doctor_info)
    TextView tvDoctorInfo;

    private OnShareListener onShareListener;

    /**
     * Format string with one integer placeholder. The number it produces is coloured with
     * limitNumberColor.
     */
    private String limitInviteFormat;
    private int limitNumberColor;
    private static final int DEFAULT_INVITE_LIMIT_NUMBER = 10;

    public ShareClassDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Views are bound to the content before the content is wrapped, so the fields are ready
        // for refreshLimitInviteNumber below.
        View contentView = View.inflate(context, R.layout.dialog_share_class, null);
        ButterKnife.bind(this, contentView);
        LinearLayout layout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // The card width is 80% of the screen; for example, a 1080 px wide screen gives an 864 px
        // card.
        int screenWidth = CommonUtil.getScreenWidth((Activity) context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(layoutParams);
        layout.addView(contentView);
        setContentView(layout);// 设置View
        // The popup fills the whole screen so the transparent wrapper can centre the card in it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
        setBackgroundDrawable(new BitmapDrawable());// 设置弹出窗体的背景
        setAnimationStyle(R.style.PopupWindowAnimation);// 设置弹出窗体动画效果

        limitInviteFormat = context.getResources().getString(R.string.micro_class_limit_invited_numbers);
        limitNumberColor = context.getResources().getColor(R.color.pink);
        refreshLimitInviteNumber();
    }

    private void refreshLimitInviteNumber() {
        String limitString = String.valueOf(DEFAULT_INVITE_LIMIT_NUMBER);
        String replace = String.format(limitInviteFormat, DEFAULT_INVITE_LIMIT_NUMBER);
        SpannableString spannableString = new SpannableString(replace);
        // Colours the first occurrence of the number in the formatted text. For example, a format
        // of "Invite %d friends" yields "Invite 10 friends", and the span covers indices 7 to 9,
        // with 9 exclusive.
        int start = replace.indexOf(limitString);
        spannableString.setSpan(new ForegroundColorSpan(limitNumberColor),
                start,
                start + limitString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLimitNumbers.setText(spannableString);
    }

    /**
     * The banner gets 10 dp rounded corners. The avatar placeholder is set first, so it shows when
     * the doctor has no avatar address or while the image loads.
     */
    public void setMicroClassInformation(MicroClassInformation information) {
        //课程图片
        BelvatixImageUtils.loadAsCornerRadiusImage(context, CommonUtil.dpToPx(10), information.getMicroClass().getBanner(), ivBanner);
        //医生头像
        ivDoctorAvatar.setImageResource(R.drawable.pic_image_placehold_small);
        if (!TextUtils.isEmpty(information.getAvatarAddress())) {
            String avatar = UriUtil.getFullString(UploadInfo.Type.AVATAR, information.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(context, avatar, ivDoctorAvatar, R.drawable.pic_image_placehold_small);
        }
        //医生信息
        tvDoctorInfo.setText(MicroClassUtil.getDoctorTitle(context, information.getDoctor()));
        //课程标题
        MicroClass microClass = information.getMicroClass();
        tvTitle.setText(microClass.getSubject());
        //课程时间
        tvClassTime.setText(TimeUtil.showYearMonthDayFormat(context, microClass.getStartTimestamp()));
    }

    /**
     * @return void
     * @description 取消
     */
    @OnClick(R.id.iv_cancel)
    void cancel() {
        dismiss();
    }

    /**
     * @return void
     * @description 分享到微信
     */
    @OnClick(R.id.iv_share_wechat)
    void shareWeChat() {
        share(ShareType.WECHAT);
    }

    /**
     * @return void
     * @description 分享到朋友圈
     */
    @OnClick(R.id.iv_share_friends)
    void shareFriends() {
        share(ShareType.FRIENDS);
    }

    /**
     * The listener is optional; the popup closes whether or not one is set.
     */
    private void share(ShareType shareType) {
        if (onShareListener != null) {
            onShareListener.onShare(shareType);
        }
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed before the popup appears, and dismiss restores full opacity.
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public enum ShareType {
        WECHAT, FRIENDS, WEIBO
    }

    public interface OnShareListener {
        void onShare(ShareType type);
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole Activity window: 0.5 while the popup is shown and 1 after
        // it is dismissed.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

}
