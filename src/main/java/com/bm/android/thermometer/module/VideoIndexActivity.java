/*
 * Entry screen in front of login that shows either a still background image or a looping
 * raw-resource video, chosen by intent extras, with register, login and guest buttons. initData
 * reads the two resource ids. initView shows the image if one is given; otherwise it sizes the
 * video view to cover the screen at the fixed 720x1280 aspect and starts it looping, and only in
 * these two cases does it wire the debug toggle. onStop stops playback and onRestart runs initView
 * again, so the video starts again when the screen returns.
 */
package com.bm.android.thermometer.module;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import bug.report.bugreport.BugReportManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.widgets.DebugView;
import com.bm.android.signup.widgets.VideoBackgroundView;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面视频播放
 */
public class VideoIndexActivity extends BaseActivity implements ScreenAutoTracker {
    @BindView(R.id.vbv)
    VideoBackgroundView vbv;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_debug)
    DebugView debugView;

    /**
     * Drawable resource id from INTENT_BACKGROUND_SOURCE, or -1 when the extra is absent; it takes
     * priority over fileRes.
     */
    private int background;
    /**
     * Raw video resource id from INTENT_VIDEO_RES, or -1 when the extra is absent.
     */
    private int fileRes;

    /**
     * Pixel size of the video; only the ratio of the two values is used, to size the view.
     */
    private static final int MP4_WIDTH = 720;
    private static final int MP4_HEIGHT = 1280;

    public static final String INTENT_BACKGROUND_SOURCE = "background";
    public static final String INTENT_VIDEO_RES = "video_res";

    /**
     * Reports the activity title as the screen name for automatic screen tracking.
     */
    @Override
    public JSONObject getTrackProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public String getScreenUrl() {
        return (String) getTitle();
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Set before the layout is inflated so the content fills the whole screen with no status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_video_index;
    }

    @Override
    protected void initData() {
        background = getIntent().getIntExtra(INTENT_BACKGROUND_SOURCE, -1);
        fileRes = getIntent().getIntExtra(INTENT_VIDEO_RES, -1);
    }

    @Override
    protected void initView() {
        if (background != -1) {
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setImageDrawable(getResources().getDrawable(background));
        } else if (fileRes != -1) {
            vbv.setVisibility(View.VISIBLE);

            // Video ratio is 1280/720 ≈ 1.78. On a 1080x2160 screen (ratio 2.0) the view becomes
            // 2160/1.78 = 1215 px wide and full height. On a 1536x2048 screen (ratio 1.33) it
            // becomes full width and 1536*1.78 = 2730 px tall. When the ratios are equal, the
            // layout keeps its own size.
            float videoHeightWidthRatio = MP4_HEIGHT * 1.0f / MP4_WIDTH;
            int screenWidth = CommonUtil.getScreenWidth(this);
            int screenHeight = CommonUtil.getScreenHeight(this);
            float screenHeightWidthRatio = (float) (screenHeight * 1.0 / screenWidth);
            if (screenHeightWidthRatio > videoHeightWidthRatio) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (screenHeight / videoHeightWidthRatio), ViewGroup.LayoutParams.MATCH_PARENT);
                vbv.setLayoutParams(layoutParams);
            } else if (videoHeightWidthRatio > screenHeightWidthRatio) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * videoHeightWidthRatio));
                vbv.setLayoutParams(layoutParams);
            }
            // The raw resource is played through an android.resource URI built from the package
            // name and the resource id.
            vbv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + fileRes));
            vbv.start();
            // Restarting on completion makes the video loop.
            vbv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    vbv.start();
                }
            });
        } else {
            // With neither extra set, nothing is shown and the debug toggle is not wired.
            return;
        }
        // Each toggle of the debug view switches bug reporting on or off through BugReportManager.
        debugView.setChangeDebugStatusCallback(new DebugView.ChangeDebugStatusCallback() {

            @Override
            public void changeDebugStatus(boolean isDebug) {
                if (isDebug) {
                    BugReportManager.getInstance().register();
                } else {
                    BugReportManager.getInstance().unregister();
                }
            }
        });

    }

    @Override
    protected void process() {

    }

    @Override
    protected void onRestart() {
        // initView runs again because onStop stopped playback; this reapplies the layout, sets the
        // video again and starts it.
        initView();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // This runs even when only the background image is shown, since vbv is bound from the
        // layout in both cases.
        vbv.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_register, R.id.btn_login, R.id.tv_guest_mode})
    void doClick(View view) {
        // Drops a click that follows another too quickly, so a double tap cannot start two flows.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_register:
                LoginManager.getInstance().clickRegisterButton(this);
                break;
            case R.id.btn_login:
                LoginManager.getInstance().clickLoginButton(this);
                break;
            case R.id.tv_guest_mode:
                // The dialog is dismissed in the callback whatever the outcome; the success flag
                // and the error are not used here.
                showProgressDialog();
                LoginManager.getInstance().clickGuestModeButton(this, new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object errorResponse) {
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }
}
