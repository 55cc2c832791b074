/*
 * Full-screen landing screen whose backdrop is either a still image or a looping video, chosen
 * from Intent extras, with the same register and login routing as IndexActivity. onCreate sizes
 * the video view so a 720 by 1280 clip keeps its aspect ratio while covering the screen, then
 * starts playback. onStop stops playback, and onRestart sets the source again and restarts it. A
 * click on register or login is logged, then opens the phone or email form based on
 * LanguageManager and on the phone and email cached by UserCacheManager.
 */
package cn.belvatix.android.signup.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.signup.R;
import cn.belvatix.android.signup.ui.login.LoginEmailActivity;
import cn.belvatix.android.signup.ui.login.LoginPhoneActivity;
import cn.belvatix.android.signup.ui.register.RegisterEmailActivity;
import cn.belvatix.android.signup.ui.register.RegisterPhoneActivity;
import cn.belvatix.android.signup.widgets.VideoBackgroundView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserCacheManager;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.StringUtil;

public class VideoIndexActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra holding a raw resource id for the video; read only when no background image extra is
     * given.
     */
    public static final String INTENT_VIDEO_RES = "video_res";
    /**
     * Extra holding a drawable resource id; when it is present it wins and the video is never set
     * up.
     */
    public static final String INTENT_BACKGROUND_SOURCE = "background";

    private VideoBackgroundView vbv;
    private int fileRes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("onCreateTest", "VideoIndexActivity onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_index);
        vbv = (VideoBackgroundView) findViewById(R.id.vbv);
        TextView loginDirect = (TextView) findViewById(R.id.login_direct);
        loginDirect.setText(StringUtil.setColorSize(this, R.string.register_textwithlink_loginnow, getString(R.string.common_log_in),
                CommonUtil.getColor(this, R.color.main_text_color), 1.2f));

        // -1 marks an absent extra for both ids; with neither extra the backdrop stays as the
        // layout declares it and no playback starts.
        int background = getIntent().getIntExtra(INTENT_BACKGROUND_SOURCE, -1);
        if (background != -1) {
            ImageView ivBackground = (ImageView) findViewById(R.id.iv_background);
            ivBackground.setImageDrawable(getResources().getDrawable(background));
            ivBackground.setVisibility(View.VISIBLE);
        } else {
            fileRes = getIntent().getIntExtra(INTENT_VIDEO_RES, -1);
            if (fileRes != -1) {
                vbv.setVisibility(View.VISIBLE);
                // Ratios are height over width. Example: a 1080 by 2340 screen gives 2.17 against
                // the clip's 1.78, so the view is made 1316 pixels wide at full height and its
                // sides extend past the screen. A 1536 by 2048 screen gives 1.33, so the view is
                // made 2730 pixels tall at full width. Equal ratios keep the layout's own size.
                float mp4Scale = MP4_HEIGHT / (float) MP4_WIDTH;
                int screenWidth = CommonUtil.getScreenWidth(this);
                int screenHeight = CommonUtil.getScreenHeight(this);
                float screenScale = (float) (1.0 * screenHeight / screenWidth);
                if (screenScale > mp4Scale) {
                    int realWidth = (int) (screenHeight / mp4Scale);
                    vbv.setLayoutParams(new FrameLayout.LayoutParams(realWidth, FrameLayout.LayoutParams.MATCH_PARENT));
                } else if (mp4Scale > screenScale) {
                    int realHeight = (int) (screenWidth * mp4Scale);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, realHeight);
                    vbv.setLayoutParams(params);
                }
                initView();
            }
        }
    }

    private void initView() {
        // The android.resource URI, made of the package name followed by the numeric resource id,
        // addresses the clip bundled in the app.
        vbv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + fileRes));
        vbv.start();
        // Restarting on completion makes the clip loop.
        vbv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                vbv.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Playback was stopped in onStop, so the source is set again and started when the activity
        // comes back.
        initView();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        vbv.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.btn_register) {
            BelvatixStatistics.onEvent("PageSignUporIn_ButtonSignUp_Click");
            if (LanguageManager.getInstance().isChinese(VideoIndexActivity.this)) {
                startActivity(new Intent(this, RegisterPhoneActivity.class));
            } else {
                startActivity(new Intent(this, RegisterEmailActivity.class));
            }

        } else if (clickId == R.id.ll_login) {
            BelvatixStatistics.onEvent("PageSignUporIn_ButtonSignIn_Click");
            long phone = UserCacheManager.getInstance().getPhoneNo();
            String email = UserCacheManager.getInstance().getEmail();
            // A phone of zero or less counts as not cached. When exactly one of phone or email is
            // cached, it decides the form; otherwise Chinese selects phone login and any other
            // language selects email login.
            boolean hasPhoneCache = phone > 0;
            boolean hasEmailCache = !TextUtils.isEmpty(email);

            if ((hasPhoneCache && hasEmailCache) || (!hasPhoneCache && !hasEmailCache)) {
                if (LanguageManager.getInstance().isChinese(VideoIndexActivity.this)) {
                    startActivity(new Intent(this, LoginPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, LoginEmailActivity.class));
                }
            } else {
                if (hasPhoneCache) {
                    startActivity(new Intent(this, LoginPhoneActivity.class));
                } else {
                    startActivity(new Intent(this, LoginEmailActivity.class));
                }
            }
        }
    }

    private static final int MP4_WIDTH = 720;
    private static final int MP4_HEIGHT = 1280;

}
