/*
 * Fills its parent and sends the user to ChangePurposeActivity when tapped. Half a second after
 * being attached, it shows a circular guide overlay around itself for users of type 0. Detaching
 * cancels the pending display and hides any visible guide, so the guide is never left behind once
 * the view is gone.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.activity.ChangePurposeActivity;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.GuideViewUtils;
import com.bm.android.thermometer.widgets.GuideView;
import com.orhanobut.logger.Logger;

public class SetManagerTargetView extends LinearLayout implements View.OnClickListener {

    /**
     * view is the result of inflate, which is this view itself. It serves as the guide's target
     * and as the source of the width used in the radius.
     */
    private Context context;
    private View    view;

    /**
     * guideView is the overlay currently shown, if any. isShowing prevents a second overlay from
     * being shown while one is up.
     */
    private GuideView guideView;
    private boolean isShowing;

    public SetManagerTargetView(Context context) {
        this(context, null);
    }

    public SetManagerTargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetManagerTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        view = inflate(context, R.layout.ui_set_manager_target, this);
        // The view fills its parent and pushes its content to the bottom, with 10dp left free
        // below.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.BOTTOM);
        setPadding(0, 0, 0, CommonUtil.dpToPx(10));                     // padding底预留空间
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        gotoChangePurpose();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("SetManagerTargetView onDetachedFromWindow");
        // The guide's radius reads view.getWidth(), which is zero until layout has run. The delay
        // gives layout a chance to run first.
        postDelayed(setUserTargetRunnable, 500);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending display, so no guide appears for a view that has already left the
        // window.
        removeCallbacks(setUserTargetRunnable);
        if (guideView != null) {
            Logger.d("SetManagerTargetView onDetachedFromWindow");
            guideView.hide();
            guideView = null;
            isShowing = false;
        }
    }

    private void showUserTargetGuide() {
        // isShowing blocks a second guide while one is showing; the guide's click or a detach resets it.
        // The guide is shown only to users whose type is 0.
        if (!isShowing && UserBusinessManager.getInstance().getUserModel(context).getType() == 0) {
            Logger.d("showUserTargetGuide");
            isShowing = true;
            View custom = GuideViewUtils.getCenterGuideView(context, 0);
            // Half of the larger of the view's width and 150dp. For example, at density 3 with a
            // 1080px-wide view, max(1080, 450) / 2 = 540, and the final radius adds 30dp (90px)
            // for 630px.
            int radius = Math.max(view.getWidth(), CommonUtil.dpToPx(150)) / 2;
            guideView = GuideView.newInstance(context).setTargetView(view)
                    .setCustomGuideView(custom)
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setRadius(CommonUtil.dpToPx(30) + radius)
                    .setOnClickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView(GuideView guideView) {
                            // Tapping the guide hides it, allows a new guide to be shown, and then
                            // opens the same screen as tapping the view.
                            guideView.hide();
                            isShowing = false;
                            gotoChangePurpose();
                        }
                    })
                    .build();
            guideView.show();
        }
    }

    private void gotoChangePurpose() {
        // Starts the screen from the context the view was created with.
        context.startActivity(new Intent(context, ChangePurposeActivity.class));
    }

    /**
     * Kept in a field so removeCallbacks can cancel exactly the instance that postDelayed queued.
     */
    private final Runnable setUserTargetRunnable = new Runnable() {
        @Override
        public void run() {
            showUserTargetGuide();
        }
    };
}
