/*
 * Builds its content in code: a centred vertical panel with rounded corners holds a ProgressBar
 * and a message TextView that stays hidden until setMessage gets non-empty text. The window's own
 * background is made transparent so only the rounded panel shows. dismissDelay does not close at
 * once; it posts the dismissal on the message view and checks isShowing when it runs, so a dialog
 * closed in the meantime is left alone.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.basic.util.CommonUtil;

/**
 * Modal progress dialog: a spinner with an optional message under it.
 */
public class BelvatixProgressDialog extends Dialog {

    /** Delay of dismissDelay() without an argument. */
    private static final long DEFAULT_DISMISS_DELAY = 500;

    private final TextView messageView;

    public BelvatixProgressDialog(Context context) {
        super(context);
        // Half of this padding also separates the message from the spinner.
        int padding = CommonUtil.dpToPx(20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(CommonUtil.dpToPx(8));
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setVisibility(View.GONE);
        content.addView(messageView);
        setContentView(content);
        // getWindow can return null, so the transparent background is only set when a window
        // exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the view, so the spinner stays centred on its own.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void dismissDelay() {
        dismissDelay(DEFAULT_DISMISS_DELAY);
    }

    public void dismissDelay(long delayMillis) {
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, delayMillis);
    }
}
