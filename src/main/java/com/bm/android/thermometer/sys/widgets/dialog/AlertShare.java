/*
 * Share target picker with four rows, each identified by its view id, in a title-less layout. Each
 * row closes the popup and passes its id to the inherited callback. The content panel slides in
 * from below after its first layout and slides back down before the popup is dismissed by
 * animation.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.basic.util.AnimationUtil;
import com.bm.android.thermometer.sys.widgets.R;

/**
 * 分享弹框
 */
public class AlertShare extends AlertBaseView implements View.OnClickListener {

    /**
     * The sliding panel; its height and Y are read at the moment each animation starts.
     */
    private View container;

    /**
     * The mail row; showEmail makes it visible for callers that offer mail sharing.
     */
    private ViewGroup email;

    public AlertShare(Context context) {
        super(context);
        init();
    }

    private void init() {
        initNoTitleView(R.layout.alert_share);

        LinearLayout sina = (LinearLayout) findViewById(R.id.share_sina);
        sina.setOnClickListener(this);

        LinearLayout weixin = (LinearLayout) findViewById(R.id.share_weixin);
        weixin.setOnClickListener(this);

        LinearLayout friends = (LinearLayout) findViewById(R.id.share_frinds);
        friends.setOnClickListener(this);

        container = findViewById(R.id.container);

        email = (ViewGroup) findViewById(R.id.share_mail);
        email.setOnClickListener(this);
    }
    public void showEmail() {
        email.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.share_frinds) {
            // Dismissal here is immediate, without the slide-out used by dismissByAnimation.
            dismiss();
            callback.doCallback(R.id.share_frinds);
        } else if (id == R.id.share_sina) {
            dismiss();
            callback.doCallback(R.id.share_sina);
        } else if (id == R.id.share_weixin) {
            dismiss();
            callback.doCallback(R.id.share_weixin);
        } else if (id == R.id.share_mail) {
            dismiss();
            callback.doCallback(R.id.share_mail);
        }
    }

    @Override
    protected void doConfirm() {
    }

    @Override
    public void show(BaseAlertCallback cb) {
        // Starts the popup, then keeps the panel invisible until it is laid out; before layout
        // getHeight is 0 and the slide would cover no distance.
        super.showByAnimation(cb, 0, null);
        container.setVisibility(View.INVISIBLE);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that the slide-in runs only on the first layout pass after
                // show, not on every relayout.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                container.setVisibility(View.VISIBLE);
                // Starting at Y plus the panel height puts the panel just below its resting place;
                // it then moves up to Y over 200 ms.
                AnimationUtil.moveVertical(container, container.getY() + container.getHeight(), container.getY(), 200, new AnimationUtil.AnimationCallback() {
                    @Override
                    public void animationEnd() {
                    }
                });
            }
        });
    }

    @Override
    public void dismissByAnimation(int result) {
        AnimationUtil.moveVertical(container, container.getY(), container.getY() + container.getHeight(), 200, new AnimationUtil.AnimationCallback() {
            @Override
            public void animationEnd() {
                container.setVisibility(View.INVISIBLE);
                // Shifts the panel back up by its height so that the next show animates from the
                // resting position.
                container.setY(container.getY() - container.getHeight());
                dismiss();
            }
        });
    }
}
