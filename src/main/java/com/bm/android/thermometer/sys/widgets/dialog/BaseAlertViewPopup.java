/*
 * A full-screen LinearLayout that hosts itself in a PopupWindow. Subclasses supply the actual
 * content. showByAnimation shows the popup in the centre, either over a given view or over the
 * activity's decor view. It does so only when the application's per-activity flag allows it and
 * the window is attached. The dismiss methods play an exit animation, disable the content and post
 * the real dismiss. The callback is stored for subclasses. destroy drops the popup, after which
 * show and dismiss return at once.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.base.libs.R;
import com.basic.application.BaseApplication;

public class BaseAlertViewPopup extends LinearLayout {
    protected PopupWindow dialog;
    protected BaseAlertCallback callback;

    public BaseAlertViewPopup(Context context) {
        super(context);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The popup's content view is this layout itself, so getContentView returns this object.
        dialog = new PopupWindow(this, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialog.setClippingEnabled(true);
        dialog.setFocusable(true);
        dialog.setTouchable(true);
        dialog.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alert_view_bg));
    }

    /**
     * A popup that is not cancelable ignores touches outside it.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setOutsideTouchable(cancelable);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setBackgroundDrawable(int drawable) {
        dialog.setBackgroundDrawable(getContext().getResources().getDrawable(drawable));
    }

    public void show(BaseAlertCallback callback) {
        showByAnimation(callback, R.anim.popup_from_bottom, null);
    }

    public void showOnDialog(View dismissDialog, BaseAlertCallback callback) {
        showByAnimation(callback, R.anim.popup_from_bottom, dismissDialog);
    }

    /**
     * Shows the popup centered on the given view (or the activity's decor view)
     * and plays the given animation resource if it is positive.
     */
    public void showByAnimation(BaseAlertCallback callback, int animationStyle, View dismissDialog) {
        // The callback is replaced even when one of the checks below stops the popup from showing.
        this.callback = callback;
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        // The context must be an Activity whose application is a BaseApplication, or these casts
        // throw.
        Activity activity = (Activity) getContext();
        String key = activity.getLocalClassName();
        BaseApplication application = (BaseApplication) activity.getApplication();
        // The map must hold an entry for this activity's local class name, because unboxing a
        // missing entry throws.
        boolean showAlert = application.getActivityShowMap().get(key);
        if (!showAlert)
            return;

        Window window = activity.getWindow();
        View parent = window.getDecorView();
        // Without a window token the decor view isn't attached yet, so showing the popup then
        // would fail.
        if (parent == null || parent.getWindowToken() == null)
            return;

        // With an anchor view the popup wraps its content. Without one it fills the screen and is
        // placed over the decor view.
        if (dismissDialog != null)
            dialog.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            dialog.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dismissDialog = parent;
        }

        dialog.showAtLocation(dismissDialog, Gravity.CENTER, 0, 0);
        // Zero or a negative value shows the popup without an entry animation.
        if (animationStyle > 0)
            dialog.getContentView().startAnimation(AnimationUtils.loadAnimation(getContext(), animationStyle));
        // Re-enabled here because dismissByAnimation disables the content while it closes.
        dialog.getContentView().setEnabled(true);
    }

    public void dismissByAnimation() {
        dismissByAnimation(R.anim.dismiss_to_bottom);
    }

    public void dismissByAnimation(int aniId) {
        if (dialog == null || !dialog.isShowing())
            return;
        // An id of 0 skips the animation but still posts the dismiss, so it runs after the current
        // event.
        if (aniId == 0) {
            dialog.getContentView().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            dialog.getContentView().setEnabled(false);
            return;
        }
        Animation ta = AnimationUtils.loadAnimation(getContext(), aniId);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves the dismiss out of the animation callback and onto the content
                // view's message queue.
                dialog.getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
        dialog.getContentView().startAnimation(ta);
        // Disabled at once, so the closing popup ignores input until the dismiss runs.
        dialog.getContentView().setEnabled(false);
    }

    public void dismiss() {
        if (dialog == null || !dialog.isShowing())
            return;
        dialog.dismiss();
        // Clearing the animation keeps a finished exit animation from carrying over to the next
        // show.
        dialog.getContentView().clearAnimation();
    }

    public void destroy() {
        dismiss();
        dialog = null;
    }

    public View getContentView() {
        return dialog.getContentView();
    }
}
