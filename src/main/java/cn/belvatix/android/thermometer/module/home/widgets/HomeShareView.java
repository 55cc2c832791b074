/*
 * Shows the home screen's share button and decides what tapping it does. On each refresh it checks
 * the current user type against today's cycle state from PeriodInfoManager. When one of four cases
 * holds and the language is Chinese, an animated Lottie icon replaces the plain one. A tap in such
 * a case opens ShareDialog for the matching ShareTarget, which shares a fixed picture through
 * Weixin. Otherwise the home page bitmap from the registered listener goes into screenshotsBitmap
 * and ShareScreenshotsActivity is started. While attached, the view listens on the event bus and
 * refreshes on a UserTargetEvent or after body status or temperature uploads finish.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.home.ShareScreenshotsActivity;
import cn.belvatix.android.thermometer.module.home.recentinfo.CycleType;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.be.model.UserType;

import com.airbnb.lottie.LottieAnimationView;
import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;

import java.util.Date;

public class HomeShareView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.animation_share)
    LottieAnimationView animationShare;

    /**
     * Handed to ShareScreenshotsActivity. It is assigned only in onClick and stays set until
     * overwritten, or cleared by the share screen's close icon.
     */
    public static Bitmap screenshotsBitmap = null;


    /**
     * Each value picks the dialog's title, its text, the small preview picture and the larger
     * shared picture in ShareDialog.
     */
    public enum ShareTarget {
        CONTRACEPTION_SAFE,//避孕--安全期
        MENSTRUAL_MENSTRUAL,//月经期
        PREGNANT_THE_DAY,// 怀孕
        FOR_PREGNANT_EASE,//备孕--同房日
    }

    public HomeShareView(Context context) {
        this(context, null);
    }

    public HomeShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so ButterKnife.bind(this) finds iv_share and
        // animation_share among its children.
        inflate(context, R.layout.ui_home_share_view, this);
        ButterKnife.bind(this);
        // The whole view is the click target, not just the icon inside it.
        setOnClickListener(this);
        // Runs at construction so the right icon shows before the view is attached;
        // onAttachedToWindow refreshes again.
        refreshShareStatus();
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // If the user type is PREGNANCY_DETECTION when this event arrives, the current time is
            // stored. The pregnancy case later compares that time with today.
            if (event.getEvent() instanceof UserTargetEvent) {
                UserModel userModel = UserBusinessManager.getInstance().getUserModel();
                if (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
                    updateConfirmPregnantTime();
                }
                refreshShareStatus();

            } else if (event.getEvent() == RefreshCode.UPLOAD_BODY_STATUS_FINISH || event.getEvent() == cn.belvatix.android.thermometer.temperature.RefreshCode.UPLOAD_TEMPERATURE_SUC) {
                refreshShareStatus();
            }
        }
    };

    public void refreshShareStatus() {
        initShareView();
    }

    /**
     * 初始化分享按键
     */
    private void initShareView() {
        // The animated icon needs both a special case and the Chinese language; every other
        // combination falls back to the static icon.
        if (isSpecial() && LanguageManager.getInstance().isChinese(getContext())) {
            // loop(true) keeps the animation running for as long as the icon stays visible.
            animationShare.loop(true);
            animationShare.playAnimation();
            animationShare.setVisibility(VISIBLE);
            ivShare.setVisibility(GONE);
        } else {
            animationShare.setVisibility(GONE);
            ivShare.setVisibility(VISIBLE);
        }

    }

    private ShareDialog.HomePageShareListener homePageShareListener;

    public void setHomePageShareListener(ShareDialog.HomePageShareListener listener) {
        homePageShareListener = listener;
    }

    @Override
    public void onClick(View v) {
        boolean shareSpecial = false;
        // In any other language the special checks are skipped and the tap always goes to the
        // screenshot flow.
        if (LanguageManager.getInstance().isChinese(getContext())) {
            // The checks run in the same order as in isSpecial, and the first match wins.
            if (isConceptionWithFertile()) {
                // The cast requires the view to sit in an Activity; any other context type makes
                // it throw.
                new ShareDialog((Activity) getContext(), ShareTarget.FOR_PREGNANT_EASE).show();
                shareSpecial = true;
            } else if (isContraceptionWithSafe()) {
                new ShareDialog((Activity) getContext(), ShareTarget.CONTRACEPTION_SAFE).show();
                shareSpecial = true;
            } else if (isMenstruationWithMenstruation()) {
                new ShareDialog((Activity) getContext(), ShareTarget.MENSTRUAL_MENSTRUAL).show();
                shareSpecial = true;
            } else if (isPregnant()) {
                // A stored time of 0 means no confirmation was ever recorded, so that case cannot
                // qualify. Otherwise TimeUtil.daysBetween must report 0 days between the stored
                // time and now.
                long timestamp = getLastConfirmPregnantTime();
                if (timestamp != 0 && TimeUtil.daysBetween(timestamp, System.currentTimeMillis()) == 0) {
                    new ShareDialog((Activity) getContext(), ShareTarget.PREGNANT_THE_DAY).show();
                    shareSpecial = true;
                }
            }
        }
        // A pregnant user whose confirmation is not from today also ends up here and gets the
        // normal screenshot share.
        if (shareSpecial) {
            BelvatixStatistics.onEvent("PageHome_ButtonShareSpecial_Click");
        } else {
            BelvatixStatistics.onEvent("PageHome_ButtonShareNormal_Click");
            if (homePageShareListener != null) {
                // Without a listener, the previous screenshotsBitmap, which may be null, is left
                // as it is.
                screenshotsBitmap = homePageShareListener.getHomePageBitmap();
            }
            // The Intent carries no extras.
            Intent intent = new Intent(getContext(), ShareScreenshotsActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * Makes the same decision as onClick but without the language check or the dialogs; its result
     * chooses the icon.
     */
    private boolean isSpecial() {
        boolean shareSpecial = false;
        if (isConceptionWithFertile()) {
            shareSpecial = true;
        } else if (isContraceptionWithSafe()) {
            shareSpecial = true;
        } else if (isMenstruationWithMenstruation()) {
            shareSpecial = true;
        } else if (isPregnant()) {
            long timestamp = getLastConfirmPregnantTime();
            if (timestamp != 0 && TimeUtil.daysBetween(timestamp, System.currentTimeMillis()) == 0) {
                shareSpecial = true;
            }
        }
        return shareSpecial;
    }

    //当前是备孕模式，今天是同房日
    private boolean isConceptionWithFertile() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // True only in CONCEPTION mode on a day that PeriodInfoManager reports as fertile.
        return (userModel.getType() == UserType.CONCEPTION.getValue() && PeriodInfoManager.getInstance().isFertileDay(getContext(), new Date()) && PeriodInfoManager.getInstance().isFertileDay(getContext(), new Date()));
    }

    //当前在避孕模式,并且今天是安全期
    private boolean isContraceptionWithSafe() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // A menstruation day is ruled out first. getPeriod must then find the start of today
        // neither menstrual nor fertile.
        return (userModel.getType() == UserType.CONTRACEPTION.getValue() && !PeriodInfoManager.getInstance().isMenstruationDay(getContext(), new Date()) && getPeriod(new Date()) == CycleType.SAFE_PERIOD);
    }

    //当前在月经调理模式，并且今天是月经期
    private boolean isMenstruationWithMenstruation() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        return (userModel.getType() == UserType.MENSTRUATION.getValue() && PeriodInfoManager.getInstance().isMenstruationDay(getContext(), new Date()));
    }

    //PREGNANT
    private boolean isPregnant() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        return (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue());
    }

    /**
     * 这一天处于哪个时期
     */
    private CycleType getPeriod(final Date date) {
        CycleType periodType;
        long millis = date.getTime();
        // Moves the passed Date itself to the start of its day, so the caller's Date is changed;
        // each caller here passes a fresh Date.
        date.setTime(TimeUtil.getDateBeginTimeInMillis(millis));
        if (PeriodInfoManager.getInstance().isMenstruationDay(getContext(), date)) {
            // The start of a day is later than now only for future dates, so a menstruation day
            // today counts as MENSTRUATION, not FUTURE_MENSTRUEATION.
            if (date.getTime() > System.currentTimeMillis()) {
                periodType = CycleType.FUTURE_MENSTRUEATION;
            } else {
                periodType = CycleType.MENSTRUATION;
            }
        } else if (PeriodInfoManager.getInstance().isFertileDay(getContext(), date)) {
            // Among fertile days, an ovulation day gives OVULATE and any other gives
            // EASY_PREGNANCY. Days that are neither menstrual nor fertile are SAFE_PERIOD.
            if (PeriodInfoManager.getInstance().isOvulationDay(getContext(), date)) {
                periodType = CycleType.OVULATE;
            } else {
                periodType = CycleType.EASY_PREGNANCY;
            }
        } else {
            periodType = CycleType.SAFE_PERIOD;
        }
        return periodType;
    }

    //设置上次设置为好孕的时间
    private void updateConfirmPregnantTime() {
        String key = "confirm_pregnant_time";
        // The preferences file and the long entry have the same name. getLastConfirmPregnantTime
        // reads the same pair and defaults to 0.
        SharedPreferences sp = getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, System.currentTimeMillis());
        // apply writes to disk asynchronously but updates the in-memory value at once, so an
        // immediate read sees the new time.
        editor.apply();
    }

    private long getLastConfirmPregnantTime() {
        String key = "confirm_pregnant_time";
        SharedPreferences sp = getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events reach the view only while it
        // is attached.
        LollypopEventBus.register(onEvent);
        // Refreshes on attach because state may have changed while no events were being received.
        refreshShareStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Dialog body for a special share: a preview picture, text and two share buttons.
     */
    public static class ShareDialog extends FeoDialogConverter implements OnClickListener {

        /**
         * Supplies the home page picture used by the normal screenshot share in
         * HomeShareView.onClick.
         */
        public interface HomePageShareListener {
            Bitmap getHomePageBitmap();
        }

        private ShareTarget shareTarget;

        public ShareDialog(Activity context, ShareTarget shareTarget) {
            super(context);
            this.shareTarget = shareTarget;
        }


        @Override
        public View createView(LayoutInflater layoutInflater) {
            return LayoutInflater.from(context).inflate(R.layout.ui_home_share, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // setCancelable(false) means the user cannot cancel the dialog. The title depends on
            // shareTarget.
            return builder.setCancelable(false).setTitle(getRealTitle());

        }

        @Override
        public void bindView(View bindView) {
            ImageView ivContent = (ImageView) bindView.findViewById(R.id.iv_content);
            // Shows the small picture from getImageResource; the larger one from
            // getShareImageResource is what gets sent on share.
            ivContent.setImageDrawable(context.getResources().getDrawable(getImageResource()));
            TextView tvContent = (TextView) bindView.findViewById(R.id.tv_content);
            tvContent.setText(getContent());
            ImageView ivWechat = (ImageView) bindView.findViewById(R.id.iv_share_wechat);
            ImageView ivFriends = (ImageView) bindView.findViewById(R.id.iv_share_friends);
            ivWechat.setOnClickListener(this);
            ivFriends.setOnClickListener(this);
        }

        private String getRealTitle() {
            String title = null;
            switch (shareTarget) {
                // CONTRACEPTION_SAFE and FOR_PREGNANT_EASE share one title but get different text
                // (content_sex2 versus content_sex1) and different pictures.
                case CONTRACEPTION_SAFE:
                    title = context.getString(R.string.home_share_title_sex);
                    break;
                case MENSTRUAL_MENSTRUAL:
                    title = context.getString(R.string.home_share_title_menstrual);
                    break;
                case PREGNANT_THE_DAY:
                    title = context.getString(R.string.home_share_title_pregnant);
                    break;
                case FOR_PREGNANT_EASE:
                    title = context.getString(R.string.home_share_title_sex);
                    break;
            }
            return title;
        }

        private int getImageResource() {
            int source = 0;
            switch (shareTarget) {
                case CONTRACEPTION_SAFE:
                    source = R.drawable.pic_contraception_small;
                    break;
                case MENSTRUAL_MENSTRUAL:
                    source = R.drawable.pic_period_small;
                    break;
                case PREGNANT_THE_DAY:
                    source = R.drawable.pic_pregnancy_small;
                    break;
                case FOR_PREGNANT_EASE:
                    source = R.drawable.pic_prepare_small;
                    break;
            }
            return source;
        }

        private String getContent() {
            String content = null;
            switch (shareTarget) {
                case CONTRACEPTION_SAFE:
                    content = context.getString(R.string.home_share_content_sex2);
                    break;
                case MENSTRUAL_MENSTRUAL:
                    content = context.getString(R.string.home_share_content_menstrual);
                    break;
                case PREGNANT_THE_DAY:
                    content = context.getString(R.string.home_share_content_pregnant);
                    break;
                case FOR_PREGNANT_EASE:
                    content = context.getString(R.string.home_share_content_sex1);
                    break;
            }
            return content;
        }

        private int getShareImageResource() {
            int source = 0;
            switch (shareTarget) {
                case CONTRACEPTION_SAFE:
                    source = R.drawable.pic_contraception_big;
                    break;
                case MENSTRUAL_MENSTRUAL:
                    source = R.drawable.pic_period_big;
                    break;
                case PREGNANT_THE_DAY:
                    source = R.drawable.pic_pregnancy_big;
                    break;
                case FOR_PREGNANT_EASE:
                    source = R.drawable.pic_prepare_big;
                    break;
            }
            return source;
        }


        /**
         * 微信分享
         *
         * @param type          分享类型
         * @param shareResource 分享图片资源ID
         */
        private void shareWeixin(int type, int shareResource) {
            WeixinManager weixinShareManager = WeixinManager.getInstance();
            // Building the inner class needs the WeixinManager instance as its outer object; the
            // picture is passed by resource ID.
            WeixinManager.ShareContentPic sharePic = weixinShareManager.new ShareContentPic(shareResource);
            // The callback ignores the success flag, so this dialog gives no feedback on the
            // share's result.
            SNS.shareByWeixin(context, sharePic, type, new SNSCallback<Boolean>() {
                @Override
                public void doCallback(Boolean success) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_share_wechat:
                    // The two buttons differ only in the type passed to shareWeixin: 0 for
                    // iv_share_wechat and 1 for iv_share_friends.
                    shareWeixin(0, getShareImageResource());
                    break;
                case R.id.iv_share_friends:
                    shareWeixin(1, getShareImageResource());
                    break;

            }
        }
    }
}
