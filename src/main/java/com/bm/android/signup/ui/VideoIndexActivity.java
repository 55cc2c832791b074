/*
 * Full-screen start screen with register and login entries over either a still image or a looping
 * video from a raw resource. The caller picks one through Intent extras: a background drawable ID
 * takes priority, otherwise the video resource plays. The video view is sized to keep a 720x1280
 * aspect ratio while covering the screen. Playback stops in onStop and starts again in onRestart.
 * Clicks go to LoginManager, and quick repeat taps are dropped.
 */
package com.bm.android.signup.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.R;
import com.bm.android.signup.widgets.VideoBackgroundView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带视屏背景图的启动引导页
 */

public class VideoIndexActivity extends AppCompatActivity implements View.OnClickListener, ScreenAutoTracker {

    /**
     * Int extra holding the video's raw resource ID; -1 or absent means no video.
     */
    public static final String INTENT_VIDEO_RES = "video_res";
    /**
     * Int extra holding a drawable ID to show instead of the video; -1 or absent means none.
     */
    public static final String INTENT_BACKGROUND_SOURCE = "background";
    private VideoBackgroundView vbv;
    /**
     * Stays 0 on the image path, because it is set only when no background is given.
     */
    private int fileRes;
    /**
     * Pixel size of the bundled video, used only for its aspect ratio.
     */
    private static final int MP4_HEIGHT = 1280;
    private static final int MP4_WIDTH = 720;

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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("onCreateTest", "VideoIndexActivity onCreate");
        super.onCreate(savedInstanceState);
        // Hides the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_index);
        vbv = (VideoBackgroundView) findViewById(R.id.vbv);
        TextView loginDirect = (TextView) findViewById(R.id.login_direct);
        loginDirect.setText(StringUtil.setColorSize(this, R.string.register_textwithlink_loginnow,
                getString(R.string.common_log_in), CommonUtil.getColor(this, R.color.sign_up_primary_color), 1.2f));
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.ll_login).setOnClickListener(this);

        int background = getIntent().getIntExtra(INTENT_BACKGROUND_SOURCE, -1);
        // 不显示视频，显示图片
        if (background != -1) {
            ImageView ivBackground = (ImageView) findViewById(R.id.iv_background);
            ivBackground.setImageDrawable(getResources().getDrawable(background));
            ivBackground.setVisibility(View.VISIBLE);
            // 显示视频
        } else {
            fileRes = getIntent().getIntExtra(INTENT_VIDEO_RES, -1);
            // Click listeners are attached above and again in initView, which onCreate reaches only
            // on this video path.
            if (fileRes != -1) {
                vbv.setVisibility(View.VISIBLE);
                // 1280 / 720 ≈ 1.778, the video's height-to-width ratio.
                float mp4Scale = MP4_HEIGHT * 1.0f / MP4_WIDTH;
                int screenWidth = CommonUtil.getScreenWidth(this);
                int screenHeight = CommonUtil.getScreenHeight(this);
                float screenScale = (float) (screenHeight * 1.0 / screenWidth);
                // 按视频宽高比缩放，保证铺满屏幕
                if (screenScale > mp4Scale) {
                    int realWidth = (int) (screenHeight / mp4Scale);
                    FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(realWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                    vbv.setLayoutParams(l);
                } else if (mp4Scale > screenScale) {
                    int realHeight = (int) (screenWidth * mp4Scale);
                    FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, realHeight);
                    vbv.setLayoutParams(l);
                }

                initView();
            }
        }

    }

    private void initView() {
        // An android.resource URI that names the resource by its numeric ID inside this package.
        vbv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + fileRes));
        vbv.start();
        // Starts again on completion, so the video loops.
        vbv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                vbv.start();
            }
        });

        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.ll_login).setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        // onStop stopped playback, so returning to the activity sets the URI again and restarts
        // it.
        initView();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Stops the player while the screen is hidden; onRestart starts it again.
        vbv.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that comes too soon after the previous one.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_register) {
            LoginManager.getInstance().clickRegisterButton(this);
        } else if (id == R.id.ll_login) {
            LoginManager.getInstance().clickLoginButton(this);
        }
    }
}
