/*
 * Guide screen that demonstrates the measurement display. onCreate calls the initMeasureView hook
 * to pick the layout, which the report subclass overrides, then reads SHOW_NEXT and wires either a
 * next button or a cancel button. Timed tasks reveal the background, then the container one second
 * later, then the measure content after another second. MeasureShowTask then cycles every five
 * seconds through three status levels, each with its own suggestion and fade-in. The stopped flag,
 * set by cancelAnimations in onDestroy, ends that cycle and keeps the delayed content from
 * appearing.
 */
package cn.belvatix.android.thermometer.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.guide.GuideStage;
import cn.belvatix.android.thermometer.ui.widgets.ImageViewButton;

import com.basic.util.CommonUtil;

/**
 * 引导页体温检测页面
 *
 */
public class UserGuideActivity extends Activity implements View.OnClickListener {

    protected BelvatixApplication application;

    protected ViewGroup backgroundView;
    protected View bgUpView;//背景上半部分
    protected View bgDownView;//背景下部分
    protected View measureView;//检测页面

    private TextView measureTitle;
    private TextView measureContent;

    /**
     * True when this screen is part of the sequential guide: the next button is shown and the
     * background appears at once. False shows the cancel button and reveals the background after
     * the first delay.
     */
    protected boolean showNext;//展示下一页按钮

    /**
     * Runs ContentShowTask and MeasureShowTask; the first delayed task is posted on a separate
     * Handler.
     */
    final Handler handler = new Handler();

    View statusLowView;
    View statusMidView;
    View statusHighView;

    private ImageView suggestionIcon;
    private TextView suggestionMessage;
    private TextView suggestionDescription;


    /**
     * Level shown next: 0, 1 or 2. showSuggestion advances it and wraps it around.
     */
    private int pregnantStatusIndex;

    /**
     * Checked by ContentShowTask and MeasureShowTask. Once it is true, the content is not shown
     * and the status cycle stops reposting itself.
     */
    boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //初始化 检测界面
        initMeasureView();

        // This is assigned after initMeasureView, so an override of that hook would see
        // application as null. initViews needs it for the typeface.
        application = (BelvatixApplication) getApplication();

        // Defaults to false when the extra is absent.
        showNext = getIntent().getBooleanExtra("SHOW_NEXT", false);

        //初始化控件
        initViews();
    }

    protected void initMeasureView() {
        setContentView(R.layout.activity_user_guide);
        measureView = findViewById(R.id.userGuideMeasure);
        measureView.setVisibility(View.GONE);
    }

    private void initViews() {

        ImageViewButton cancel = (ImageViewButton) findViewById(R.id.userGuideCancel);
        cancel.setOnClickListener(this);

        TextView next = (TextView) findViewById(R.id.userGuideNext);
        next.setOnClickListener(this);

        if (showNext) {
            next.setVisibility(View.VISIBLE);
            next.setTypeface(application.getTypeface());
            cancel.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
        }

        backgroundView = (ViewGroup) findViewById(R.id.userGuideBackGround);
        // The background and container start invisible and are revealed by the timed tasks.
        backgroundView.setVisibility(View.INVISIBLE);

        bgUpView = findViewById(R.id.userGuideBgUp);
        bgDownView = findViewById(R.id.userGuideBgDown);

        final View container = findViewById(R.id.userGuideContainer);
        container.setVisibility(View.INVISIBLE);

        if (showNext) {
            showBackground();
        }

        // Timeline: at 1 s the container appears, and at 2 s showMeasure runs unless stopped is
        // already set.
        new Handler().postDelayed(new ContainerShowTask(container), 1000);
    }

    private class ContainerShowTask implements Runnable {

        View container;

        ContainerShowTask(View container) {
            this.container = container;
        }

        @Override
        public void run() {

            // Without showNext, the background is revealed here at 1 s rather than immediately.
            if (!showNext) {
                showBackground();
            }

            container.setVisibility(View.VISIBLE);

            handler.postDelayed(new ContentShowTask(), 1000);
        }
    }

    private class ContentShowTask implements Runnable {
        @Override
        public void run() {
            if (!stopped) {
                showMeasure();
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        bgUpView.clearAnimation();
        bgDownView.clearAnimation();

        cancelAnimations();
    }


    protected void cancelAnimations() {

        // measureTitle is assigned only in showMeasure, so it is still null if the activity is
        // destroyed within the first two seconds. measureContent is assigned at the same time, so
        // checking one covers both.
        if (measureTitle != null) {
            measureTitle.clearAnimation();
            measureContent.clearAnimation();
        }

        stopped = true;

        // Passing 0 removes the background drawable.
        backgroundView.setBackgroundResource(0);
    }

    protected void showBackground() {
        backgroundView.setVisibility(View.VISIBLE);
    }

    protected void showMeasure() {

        if (!showNext) {
            showBackground();
        }

        // Reports to the application's guide tracker that the MEASURE stage was shown.
        application.getGuideTracker().onStageShown(UserGuideActivity.this, GuideStage.MEASURE);

        measureView.setVisibility(View.VISIBLE);

        measureTitle = (TextView) findViewById(R.id.userGuideMeasureTitle);
        measureContent = (TextView) findViewById(R.id.userGuideMeasureContent);

        // One Animation instance drives both views, so they animate in step.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.user_guide_content_show);

        measureTitle.startAnimation(anim);
        measureContent.startAnimation(anim);

        statusLowView = findViewById(R.id.pregnantStatusLow);
        statusMidView = findViewById(R.id.pregnantStatusMid);
        statusHighView = findViewById(R.id.pregnantStatusHigh);

        suggestionIcon = (ImageView) findViewById(R.id.suggestionIcon);
        suggestionMessage = (TextView) findViewById(R.id.suggestionMessage);
        suggestionDescription = (TextView) findViewById(R.id.suggestionMessageDescription);

        // The first run is posted with no delay, and each run then reposts itself.
        handler.post(new MeasureShowTask());
    }

    private class MeasureShowTask implements Runnable {

        @Override
        public void run() {

            if (stopped) {
                return;
            }

            // Each level hides the other two status views and fades in its own, together with the
            // suggestion views.
            switch (pregnantStatusIndex) {
                case 0:
                    hideViews(statusMidView, statusHighView);
                    showSuggestion();
                    break;
                case 1:
                    hideViews(statusHighView, statusLowView);
                    showSuggestion();
                    break;
                case 2:
                    hideViews(statusLowView, statusMidView);
                    showSuggestion();
                    break;
            }

            // Reposts every 5 s whatever the level: level 0 at t, 1 at t+5, 2 at t+10, 0 again at
            // t+15. Only stopped ends the loop.
            handler.postDelayed(this, 5 * 1000);
        }
    }

    private void hideViews(View... params) {
        for (View v : params) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    final void showSuggestion() {

        switch (pregnantStatusIndex) {
            case 0:
                // A fixed demo value of 5 is formatted into the conception message, and the days_
                // string is appended after it.
                int day = 5;
                final String message = String.format(getString(R.string.measure_suggestion_normal_conception), day) + getString(R.string.days_);
                final String description = getString(R.string.measure_suggestion_normal_description_conception);

                setSuggestionText(R.drawable.icon_measure_pic_safe_period, R.color.measure_text_color_blue, message, description);
                fadeInViews(statusLowView, suggestionIcon, suggestionMessage, suggestionDescription);
                break;
            case 1:
                setSuggestionResources(R.drawable.icon_measure_pic_default, R.color.black, R.string.user_guide_measure_mid, R.string.user_guide_measure_mid_description);
                fadeInViews(statusMidView, suggestionIcon, suggestionMessage, suggestionDescription);
                break;
            case 2:
                setSuggestionResources(R.drawable.icon_measure_pic_ovulation_day, R.color.measure_text_color_green, R.string.measure_suggestion_ovulation_conception, R.string.measure_suggestion_ovulation_description_conception);
                fadeInViews(statusHighView, suggestionIcon, suggestionMessage, suggestionDescription);
                break;
        }

        // Wraps after level 2 back to 0, so the index stays in 0 to 2.
        pregnantStatusIndex++;
        if (pregnantStatusIndex == 3) {
            pregnantStatusIndex = 0;
        }
    }

    private void setSuggestionResources(int iconResId, int colorResId, int messageId, int descriptionId) {
        setSuggestionText(iconResId, colorResId, getString(messageId), getString(descriptionId));
    }

    private void setSuggestionText(int iconResId, int colorResId, String message, String description) {
        suggestionIcon.setImageDrawable(CommonUtil.getDrawable(this, iconResId));
        suggestionMessage.setTextColor(CommonUtil.getColor(this, colorResId));
        suggestionMessage.setText(message);
        suggestionDescription.setText(description);
    }

    private void fadeInViews(View... params) {

        // A new fade is built for each call and shared by the views passed in, so they all fade in
        // over 500 ms together.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);

        for (View param : params) {
            param.startAnimation(animation);
            param.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Taps that CommonUtil.isFastDoubleClick flags as repeats are ignored.
        if (CommonUtil.isFastDoubleClick()) return;

        int id = v.getId();

        switch (id) {
            case R.id.userGuideCancel:
                finish();
                break;
            case R.id.userGuideNext:
                // Moves to the report page, passes showNext along, and finishes this screen with a
                // slide transition.
                Intent intent = new Intent(this, UserGuideReportActivity.class);
                intent.putExtra("SHOW_NEXT", showNext);
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

        }
    }
}
