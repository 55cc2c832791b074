/*
 * Shows a share button on the home screen and decides, from the user's mode and today's cycle
 * state, whether a tap opens a themed ShareDialog or the screenshot share screen. The same state
 * checks set the button's look (a looping Lottie animation or a static icon) and drive the click
 * path. Both are recomputed on construction, on attach and on two bus events. Switching to
 * pregnancy detection stores the switch time in SharedPreferences, so that mode's share counts as
 * special only on the same day. The nested ShareDialog maps each ShareTarget to a title, text and
 * images, and sends the large image through shareByWeixin.
 */
package com.bm.android.thermometer.module.home.widgets;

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

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.airbnb.lottie.LottieAnimationView;
import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.ShareScreenshotsActivity;
import com.bm.android.thermometer.module.home.recentinfo.CycleType;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;

import java.util.Date;

/**
 * The context must be an Activity, because onClick casts getContext() to Activity to build a
 * ShareDialog.
 */
public class HomeShareView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the last home page bitmap for the screenshot share screen. It is public and static so
     * other classes can read it, and it keeps its value until the next fallback click replaces it
     * or the share screen's close icon clears it.
     */
    public static Bitmap screenshotsBitmap = null;

    public HomeShareView(Context context) {
        this(context, null);
    }

    public HomeShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflate uses this view as the root, so the layout's children are added here.
        // ButterKnife.bind must come after it so the bound ids exist, and refreshShareStatus must
        // come after that because it touches both bound views.
        inflate(context, R.layout.ui_home_share_view, this);
        ButterKnife.bind(this);
        // The whole view is the click target, so every tap reaches onClick below.
        setOnClickListener(this);
        refreshShareStatus();
    }

    /**
     * Bound fields stay non-private so ButterKnife can assign them.
     */
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.animation_share)
    LottieAnimationView animationShare;
    /**
     * This listener is optional. When it is null, the fallback share keeps whatever
     * screenshotsBitmap already holds.
     */
    private ShareDialog.HomePageShareListener homePageShareListener;

    /**
     * Active only while attached. A switch to pregnancy detection first records the switch time so
     * the same-day checks in isSpecial and onClick can pass. The refresh then updates the button
     * for the new mode.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                User user = UserBusinessManager.getInstance().getUserModel(getContext());
                if (user.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
                    updateConfirmPregnantTime();
                }
                refreshShareStatus();
            } else if (event.getEvent() == FemometerEvent.NEED_REFRESH_PERIOD) {
                refreshShareStatus();
            }
        }
    };

    /**
     * Callers that change cycle data use this to redraw the button. It only re-runs initShareView.
     */
    public void refreshShareStatus() {
        initShareView();
    }

    private void initShareView() {
        // The animated button appears exactly when a tap would open a ShareDialog. isSpecial
        // repeats onClick's state checks, and this locale test matches onClick's outer condition,
        // so the three must change together.
        if (isSpecial() && LanguageManager.getInstance().isChinese(getContext())) {
            animationShare.loop(true);
            animationShare.playAnimation();
            animationShare.setVisibility(VISIBLE);
            ivShare.setVisibility(GONE);
        } else {
            animationShare.setVisibility(GONE);
            ivShare.setVisibility(VISIBLE);
        }
    }

    public void setHomePageShareListener(ShareDialog.HomePageShareListener homePageShareListener) {
        this.homePageShareListener = homePageShareListener;
    }

    @Override
    public void onClick(View v) {
        // Set only when a dialog is shown. If it stays false, because the locale is not Chinese or
        // no state matches, the tap falls through to the screenshot screen.
        boolean isStartShare = false;
        if (LanguageManager.getInstance().isChinese(getContext())) {
            // Each check tests a different user type, so at most one branch can match.
            if (isConceptionWithFertile()) {
                new ShareDialog((Activity) getContext(), ShareTarget.FOR_PREGNANT_EASE).show();
                isStartShare = true;
            } else if (isContraceptionWithSafe()) {
                new ShareDialog((Activity) getContext(), ShareTarget.CONTRACEPTION_SAFE).show();
                isStartShare = true;
            } else if (isMenstruationWithMenstruation()) {
                new ShareDialog((Activity) getContext(), ShareTarget.MENSTRUAL_MENSTRUAL).show();
                isStartShare = true;
            } else if (isPregnant()) {
                long lastTime = getLastConfirmPregnantTime();
                // 0 is the preferences default, meaning no switch time was ever stored, so no
                // dialog opens.
                if (lastTime != 0) {
                    // Example: a switch stored at 09:00 and a tap at 21:00 the same day give 0 and
                    // open PREGNANT_THE_DAY. On any other result the tap falls back to the
                    // screenshot screen.
                    boolean isToday = TimeUtil.daysBetween(lastTime, System.currentTimeMillis()) == 0;
                    if (isToday) {
                        new ShareDialog((Activity) getContext(), ShareTarget.PREGNANT_THE_DAY).show();
                        isStartShare = true;
                    }
                }
            }
        }
        if (!isStartShare) {
            if (homePageShareListener != null) {
                // The intent carries no extras, so the bitmap reaches the share screen only
                // through this static field.
                screenshotsBitmap = homePageShareListener.getHomePageBitmap();
            }
            Intent intent = new Intent(getContext(), ShareScreenshotsActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * Uses the same conditions as onClick but without the locale test, and serves only to choose
     * the button's look.
     */
    private boolean isSpecial() {
        boolean result = false;
        if (isConceptionWithFertile()) {
            result = true;
        } else if (isContraceptionWithSafe()) {
            result = true;
        } else if (isMenstruationWithMenstruation()) {
            result = true;
        } else if (isPregnant()) {
            long lastTime = getLastConfirmPregnantTime();
            if (lastTime != 0) {
                boolean isToday = TimeUtil.daysBetween(lastTime, System.currentTimeMillis()) == 0;
                if (isToday) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 是否受孕模式下的易孕期
     */
    private boolean isConceptionWithFertile() {
        // Reads the user model on each call, so a mode switch takes effect at the next check.
        User user = UserBusinessManager.getInstance().getUserModel(getContext());
        boolean result = user.getType() == UserType.CONCEPTION.getValue() &&
                PeriodInfoManager.getInstance().isFertileDay(getContext(), new Date());
        result = result && PeriodInfoManager.getInstance().isFertileDay(getContext(), new Date());
        return result;
    }

    /**
     * 是否避孕模式下安全期
     */
    private boolean isContraceptionWithSafe() {
        User user = UserBusinessManager.getInstance().getUserModel(getContext());
        // getPeriod returns SAFE_PERIOD only for a day that is neither a menstruation day nor
        // fertile. So a contraception user qualifies only on a day outside both.
        boolean result = user.getType() == UserType.CONTRACEPTION.getValue() &&
                !PeriodInfoManager.getInstance().isMenstruationDay(getContext(), new Date()) &&
                getPeriod(new Date()) == CycleType.SAFE_PERIOD;
        return result;
    }

    /**
     * 是否经期模式下经期
     */
    private boolean isMenstruationWithMenstruation() {
        User user = UserBusinessManager.getInstance().getUserModel(getContext());
        boolean result = user.getType() == UserType.MENSTRUATION.getValue() &&
                PeriodInfoManager.getInstance().isMenstruationDay(getContext(), new Date());
        return result;
    }

    /**
     * 是否在验孕模式下
     */
    private boolean isPregnant() {
        User user = UserBusinessManager.getInstance().getUserModel(getContext());
        boolean result = user.getType() == UserType.PREGNANCY_DETECTION.getValue();
        return result;
    }

    /**
     * Classifies a day by testing menstruation first, then fertility (with the ovulation day
     * inside it), and otherwise returns SAFE_PERIOD. It rewrites the passed Date to that day's
     * start, so the caller's object is changed and callers should pass a fresh Date.
     */
    private CycleType getPeriod(Date today) {
        CycleType cycleType;
        long time = today.getTime();
        today.setTime(TimeUtil.getDateBeginTimeInMillis(time));
        if (PeriodInfoManager.getInstance().isMenstruationDay(getContext(), today)) {
            // A menstruation day whose start lies after the current time is reported as predicted
            // rather than actual menstruation.
            if (today.getTime() > System.currentTimeMillis()) {
                cycleType = CycleType.FUTURE_MENSTRUEATION;
            } else {
                cycleType = CycleType.MENSTRUATION;
            }
        } else if (PeriodInfoManager.getInstance().isFertileDay(getContext(), today)) {
            if (PeriodInfoManager.getInstance().isOvulationDay(getContext(), today)) {
                cycleType = CycleType.OVULATE;
            } else {
                cycleType = CycleType.EASY_PREGNANCY;
            }
        } else {
            cycleType = CycleType.SAFE_PERIOD;
        }
        return cycleType;
    }

    private void updateConfirmPregnantTime() {
        // The preferences file and the key share this name. getLastConfirmPregnantTime must use
        // the same string for both, or it will read 0.
        String confirmPregnantTimeKey = "confirm_pregnant_time";
        SharedPreferences preferences = getContext().getSharedPreferences(confirmPregnantTimeKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(confirmPregnantTimeKey, System.currentTimeMillis());
        // apply writes to disk later but updates the in-memory preferences at once, so a read
        // right afterwards in this process sees the new time.
        editor.apply();
    }

    private long getLastConfirmPregnantTime() {
        String confirmPregnantTimeKey = "confirm_pregnant_time";
        SharedPreferences preferences = getContext().getSharedPreferences(confirmPregnantTimeKey, Context.MODE_PRIVATE);
        // Returns 0 when no switch time has been stored yet.
        return preferences.getLong(confirmPregnantTimeKey, 0);
    }

    /**
     * Selects the title, text and images that ShareDialog shows and shares. Each constant matches
     * one branch of onClick.
     */
    public enum ShareTarget {
        CONTRACEPTION_SAFE,//安全期
        MENSTRUAL_MENSTRUAL,//经期
        PREGNANT_THE_DAY,//确认受孕
        FOR_PREGNANT_EASE//易孕期
    }

    /**
     * Each instance is tied to one ShareTarget. bindView wires both share icons to this object's
     * onClick.
     */
    public static class ShareDialog extends FeoDialogConverter implements View.OnClickListener {
        private ShareTarget shareTarget;

        public ShareDialog(Activity activity, ShareTarget target) {
            super(activity);
            shareTarget = target;
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return LayoutInflater.from(context).inflate(R.layout.ui_home_share, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // The title depends on shareTarget, and getRealTitle yields null for a target no case
            // matches.
            return builder.setCancelable(false).setTitle(getRealTitle());
        }

        @Override
        public void bindView(View dialogView) {
            ImageView ivContent = (ImageView) dialogView.findViewById(R.id.iv_content);
            // The dialog shows the small image, while the share sends the large one from
            // getShareImageResource.
            ivContent.setImageDrawable(context.getResources().getDrawable(getImageResource()));
            TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
            tvContent.setText(getContent());
            ImageView ivShareWechat = (ImageView) dialogView.findViewById(R.id.iv_share_wechat);
            ImageView ivShareFriends = (ImageView) dialogView.findViewById(R.id.iv_share_friends);
            ivShareWechat.setOnClickListener(this);
            ivShareFriends.setOnClickListener(this);
        }

        /**
         * FOR_PREGNANT_EASE and CONTRACEPTION_SAFE use the same title string; only their text in
         * getContent differs.
         */
        private String getRealTitle() {
            String result = null;
            switch (shareTarget) {
                case FOR_PREGNANT_EASE:
                    result = context.getString(R.string.home_share_title_sex);
                    break;
                case PREGNANT_THE_DAY:
                    result = context.getString(R.string.home_share_title_pregnant);
                    break;
                case CONTRACEPTION_SAFE:
                    result = context.getString(R.string.home_share_title_sex);
                    break;
                case MENSTRUAL_MENSTRUAL:
                    result = context.getString(R.string.home_share_title_menstrual);
                    break;
                default:
                    break;
            }
            return result;
        }

        private int getImageResource() {
            // Stays 0 only if no case matches.
            int result = 0;
            switch (shareTarget) {
                case FOR_PREGNANT_EASE:
                    result = R.drawable.pic_prepare_small;
                    break;
                case PREGNANT_THE_DAY:
                    result = R.drawable.pic_pregnancy_small;
                    break;
                case CONTRACEPTION_SAFE:
                    result = R.drawable.pic_contraception_small;
                    break;
                case MENSTRUAL_MENSTRUAL:
                    result = R.drawable.pic_period_small;
                    break;
                default:
                    break;
            }
            return result;
        }

        private String getContent() {
            String result = null;
            switch (shareTarget) {
                case FOR_PREGNANT_EASE:
                    result = context.getString(R.string.home_share_content_sex1);
                    break;
                case PREGNANT_THE_DAY:
                    result = context.getString(R.string.home_share_content_pregnant);
                    break;
                case CONTRACEPTION_SAFE:
                    result = context.getString(R.string.home_share_content_sex2);
                    break;
                case MENSTRUAL_MENSTRUAL:
                    result = context.getString(R.string.home_share_content_menstrual);
                    break;
                default:
                    break;
            }
            return result;
        }

        private int getShareImageResource() {
            int result = 0;
            switch (shareTarget) {
                case FOR_PREGNANT_EASE:
                    result = R.drawable.pic_prepare_big;
                    break;
                case PREGNANT_THE_DAY:
                    result = R.drawable.pic_pregnancy_big;
                    break;
                case CONTRACEPTION_SAFE:
                    result = R.drawable.pic_contraception_big;
                    break;
                case MENSTRUAL_MENSTRUAL:
                    result = R.drawable.pic_period_big;
                    break;
                default:
                    break;
            }
            return result;
        }

        private void shareWeixin(int scene, int imageResource) {
            WeixinManager weixinManager = WeixinManager.getInstance();
            // ShareContentPic is an inner class, so it is created through the WeixinManager
            // singleton instance.
            WeixinManager.ShareContentPic contentPic = weixinManager.new ShareContentPic(imageResource);

            // The callback ignores the result, so success or failure leaves the dialog unchanged.
            SNS.shareByWeixin(context, contentPic, scene, new SNSCallback<Boolean>() {
                @Override
                public void doCallback(Boolean success) {
                }
            });
        }

        @Override
        public void onClick(View v) {
            // scene 0: WeChat chat, scene 1: WeChat moments
            switch (v.getId()) {
                case R.id.iv_share_wechat:
                    // Both icons send the same large image, and only the scene value differs.
                    shareWeixin(0, getShareImageResource());
                    break;
                case R.id.iv_share_friends:
                    shareWeixin(1, getShareImageResource());
                    break;
                default:
                    break;
            }
        }

        /**
         * Supplies the home page image that the screenshot fallback in HomeShareView.onClick
         * stores before starting the share screen.
         */
        public interface HomePageShareListener {
            Bitmap getHomePageBitmap();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and removing in onDetachedFromWindow keeps the bus from calling a
        // detached view. The refresh picks up changes made while the view was detached.
        LollypopEventBus.register(onEvent);
        refreshShareStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LollypopEventBus.unregister(onEvent);
    }
}
