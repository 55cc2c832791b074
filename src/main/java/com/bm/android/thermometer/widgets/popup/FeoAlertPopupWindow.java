/*
 * Shows a confirm-style popup that is drawn inside the activity's own view tree rather than in a
 * separate window. The Builder collects the title, button texts and listeners, an optional custom
 * view and the in/out animations. The constructor inflates the popup layout into a transparent
 * full-screen LinearLayout and binds its views. show() adds a status-bar-height shadow strip to
 * the decor view and the root to android.R.id.content, then starts the in-animation. dismiss()
 * plays the out-animation and, when it ends, dismissImmediately() detaches everything. Touches
 * outside the panel and the back key close the popup unless a flag says otherwise.
 */
package com.bm.android.thermometer.widgets.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.AnimRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.utils.KeyboardChangeListener;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.orhanobut.logger.Logger;

/**
 * 从底部弹出的提示框(现在可配置成从中间打开的提示框)
 */

public class FeoAlertPopupWindow implements FeoDialogInterface {

    /**
     * Holds the same object as context, cast in the constructor, so the builder's context must be
     * an Activity or the cast throws ClassCastException.
     */
    private Activity activity;
    private Context context;
    private Animation inAnimation;
    private Animation outAnimation;

    private FeoDialogInterface.OnClickListener positiveClickListener;
    private FeoDialogInterface.OnClickListener negativeClickListener;
    private FeoDialogInterface.OnDismissListener onDismissListener;
    private FeoDialogInterface.OnShowListener onShowListener;

    /**
     * When true, a touch outside a focused EditText only hides the keyboard instead of dismissing
     * the popup.
     */
    private boolean isAutoHideKeyboard;
    /**
     * When true, the back key is still consumed but does not dismiss.
     */
    private boolean maskBackKey;

    /**
     * The panel that the in/out animations run on; its own touch handler consumes touches so they
     * never reach the outer container's dismiss handler.
     */
    @BindView(R.id.feo_alert_content_container)
    ViewGroup contentContainerView;

    /**
     * Receives the builder's custom view, if one was given.
     */
    @BindView(R.id.frame_custom)
    FrameLayout contentView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private KeyboardChangeListener keyboardChangeListener;
    /**
     * The activity's android.R.id.content view, which rootView is added to and removed from.
     */
    private ViewGroup rootContentView;
    /**
     * Transparent full-screen LinearLayout wrapping the inflated popup layout; it also holds focus
     * so that key events reach onKeyListener.
     */
    private ViewGroup rootView;
    private ViewGroup decorView;
    /**
     * Strip the height of the status bar, in the dialog shadow colour, added to the decor view
     * while the popup shows.
     */
    private View statusBarView;
    /**
     * Set when the out-animation starts and cleared when it ends, so repeated dismiss calls during
     * the animation are ignored.
     */
    private boolean isDismissing = false;

    /**
     * Only fires while rootView has focus. That is why show(), hideSoftInput and the keyboard
     * listener all give rootView focus.
     */
    private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.d("press background_calendar_mul_item key,dialog will dismiss.");
                if (!maskBackKey) {
                    dismiss();
                }
                // The back key is consumed in both cases, so it never reaches the activity while
                // the popup is attached.
                return true;
            }
            return false;
        }
    };

    /**
     * When the keyboard closes, an EditText may still hold focus; giving rootView focus again lets
     * the next back press reach onKeyListener.
     */
    private KeyboardChangeListener.KeyBoardListener keyBoardListener = new KeyboardChangeListener.KeyBoardListener() {
        @Override
        public void onKeyboardChange(boolean isShow, int keyboardHeight) {
            Logger.d("onKeyboardChange,isShow = " + isShow);
            if (!isShow) {
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
            }
        }
    };

    /**
     * Copies the builder's settings and builds the view tree; the popup is not attached until
     * show() is called. A null builder throws NullPointerException.
     */
    private FeoAlertPopupWindow(Builder builder) {
        if (builder != null) {
            this.context = builder.context;
            this.activity = (Activity) context;
            this.inAnimation = builder.inAnimation;
            this.outAnimation = builder.outAnimation;
            this.isAutoHideKeyboard = builder.isAutoHideKeyboard;
            this.maskBackKey = builder.maskBackKey;

            initListener(builder);
            initContentView(builder);
        } else {
            throw new NullPointerException("builder can't be null.");
        }
    }

    private void initListener(Builder builder) {
        this.positiveClickListener = builder.positiveClickListener;
        this.negativeClickListener = builder.negativeClickListener;
        this.onDismissListener = builder.onDismissListener;
        this.onShowListener = builder.onShowListener;
        // Paired with destroy() in dismissImmediately(); its callback is only set in show().
        keyboardChangeListener = new KeyboardChangeListener((Activity) builder.context);
    }

    private void initContentView(Builder builder) {
        decorView = ((ViewGroup) activity.getWindow().getDecorView());
        rootContentView = ((ViewGroup) decorView.findViewById(android.R.id.content));
        statusBarView = new View(context);
        statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(context)));
        statusBarView.setBackgroundColor(context.getResources().getColor(R.color.colorDialogShadow));
        rootView = new LinearLayout(context);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with no parent, so the next line sets its layout params explicitly.
        View layout = layoutInflater.inflate(R.layout.ui_feo_alert_popup_window, null, false);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(layout);
        // Binds the @BindView fields and @OnTouch methods against rootView; it must come after
        // addView so the lookups find the inflated views.
        ButterKnife.bind(this, rootView);
        if (builder.customView != null) {
            contentView.addView(builder.customView);
        }

        tvTitle.setText(builder.title);
        tvCancel.setText(builder.negativeButtonText);
        // The listener runs before dismiss(), so it sees the popup still attached. The popup
        // closes after any click, listener or not.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(FeoAlertPopupWindow.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
        tvConfirm.setText(builder.positiveButtonText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(FeoAlertPopupWindow.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    /**
     * Acts on ACTION_DOWN only, and always returns true so touches never pass through to views
     * under the popup. With an EditText focused, a tap outside it and auto-hide on, the keyboard
     * hides and the popup stays; every other case dismisses.
     */
    @OnTouch(R.id.feo_dialog_container)
    boolean onContainerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //触摸到了隐藏区域
            View focusView = rootView.findFocus();
            boolean isFocusInEditText = isFocusInEditText(focusView, event);
            //需要自动隐藏键盘
            if (isFocusInEditText && isAutoHideKeyboard) {
                hideSoftInput(focusView);
            } else {
                Logger.d("touch in feo dialog container.");
                dismiss();
            }
        }
        return true;
    }

    /**
     * Moves focus to rootView before hiding, so the EditText loses focus and the back key routes
     * to onKeyListener again. Nothing happens if the input method service is unavailable.
     */
    private void hideSoftInput(View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    // True when an EditText has focus and the touch falls outside its bounds.
    private boolean isFocusInEditText(View focusView, MotionEvent event) {
        if (focusView != null && focusView instanceof EditText) {
            // Example: an EditText at window position (100, 200) sized 300x50 spans x 100–400 and
            // y 200–250. A touch at (150, 300) is below it, so this returns true. The comparisons
            // are strict, so a touch exactly on an edge counts as outside.
            int[] location = {0, 0};
            focusView.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + focusView.getHeight(),
                    right = left + focusView.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Consuming touches on the panel keeps taps inside it from dismissing the popup.
     */
    @OnTouch(R.id.feo_alert_content_container)
    boolean onContentContainerTouch(View v, MotionEvent event) {
        Logger.d("touch in feo dialog content container.");
        return true;
    }

    /**
     * Entry point for building a popup; the same as calling the Builder constructor.
     */
    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (!isDismissing) {
            isDismissing = true;
            contentContainerView.startAnimation(outAnimation);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.d("dialog out animation start.");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.d("dialog out animation end.");
                    isDismissing = false;
                    dismissImmediately();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //internal not use it.
                }
            });
        }
    }

    /**
     * Public so callers can skip the out-animation. The dismiss listener is called first, then the
     * keyboard is hidden, the key and keyboard listeners are released, and both added views are
     * removed.
     */
    public void dismissImmediately() {
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(FeoAlertPopupWindow.this);
                }
                hideSoftInput(rootView);
                rootView.setOnKeyListener(null);
                keyboardChangeListener.destroy();
                decorView.removeView(statusBarView);
                // Skips removal if rootView is no longer attached to any parent.
                if (rootView.getParent() != null) {
                    rootContentView.removeView(rootView);
                }
            }
        }, 50);
    }

    /**
     * Does nothing while rootView is already attached, so calling it twice does not add the popup
     * twice.
     */
    public void show() {
        if (rootView.getParent() == null) {
            // This fires before the finishing/destroyed check, so the show listener can run even
            // when nothing ends up attached.
            if (onShowListener != null) {
                onShowListener.onShow(this);
            }
            keyboardChangeListener.setKeyBoardListener(keyBoardListener);
            rootView.setOnKeyListener(onKeyListener);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            //如果当前页面在被回收，正在关闭的过程中
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            } else {
                // Keeps the panel invisible during the 10 ms gap before the in-animation;
                // onAnimationStart sets it back to opaque.
                contentContainerView.setAlpha(0);
                decorView.addView(statusBarView);
                rootContentView.addView(rootView);
                rootContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentContainerView.startAnimation(inAnimation);
                    }
                }, 10);

                inAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        contentContainerView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //nothing
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //nothing
                    }
                });
            }
        }
    }

    /**
     * Each create() or show() builds a new popup from the current fields, so popups from one
     * builder share the same Animation objects and custom view instance.
     */
    public static class Builder {
        private Context context;
        private View customView;
        private CharSequence title;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private FeoDialogInterface.OnClickListener positiveClickListener;
        private FeoDialogInterface.OnClickListener negativeClickListener;
        private FeoDialogInterface.OnDismissListener onDismissListener;
        private FeoDialogInterface.OnShowListener onShowListener;
        private boolean isAutoHideKeyboard;
        private boolean maskBackKey;
        private Animation inAnimation;
        private Animation outAnimation;

        /**
         * Loads the bottom-slide animations as defaults; setAnimation replaces them. A null
         * context throws NullPointerException.
         */
        public Builder(Context context) {
            if (context != null) {
                this.context = context;
                inAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_from_bottom);
                outAnimation = AnimationUtils.loadAnimation(context, R.anim.dismiss_to_bottom);
            } else {
                throw new NullPointerException("Context can't be null.");
            }
        }

        public Builder setTitle(@StringRes int titleId) {
            // getText keeps any styling in the string resource.
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, FeoDialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(textId);
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, FeoDialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, FeoDialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(textId);
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, FeoDialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(FeoDialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public Builder setView(@LayoutRes int layoutId) {
            // Inflated with no parent, so layout_ attributes on the layout's root are not applied
            // when the view is added to contentView.
            this.customView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setView(View v) {
            this.customView = v;
            return this;
        }

        public Builder setAnimation(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
            inAnimation = AnimationUtils.loadAnimation(context, inAnimRes);
            outAnimation = AnimationUtils.loadAnimation(context, outAnimRes);
            return this;
        }

        public Builder setAnimation(Animation inAnim, Animation outAnim) {
            inAnimation = inAnim;
            outAnimation = outAnim;
            return this;
        }

        public Builder setAutoHideKeyboard(boolean autoHideKeyboard) {
            this.isAutoHideKeyboard = autoHideKeyboard;
            return this;
        }

        public Builder setMaskBackKey(boolean maskBackKey) {
            this.maskBackKey = maskBackKey;
            return this;
        }

        /**
         * Builds the popup without attaching it; call show() on the result to display it.
         */
        public FeoAlertPopupWindow create() {
            return new FeoAlertPopupWindow(this);
        }

        /**
         * Builds the popup and shows it at once, returning it so the caller can dismiss it later.
         */
        public FeoAlertPopupWindow show() {
            FeoAlertPopupWindow dialog = new FeoAlertPopupWindow(this);
            dialog.show();
            return dialog;
        }
    }
}
