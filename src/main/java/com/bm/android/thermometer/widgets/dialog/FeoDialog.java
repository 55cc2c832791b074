/*
 * Shows a modal dialog as a full-screen layer inside the host Activity's own content view, not in
 * a separate window. The Builder collects texts, icon, custom view, animations and flags, and the
 * private constructor copies them, inflates the dialog layout, binds its views with ButterKnife
 * and sets up the buttons. show() attaches a dimmed status-bar strip and the layer, then plays the
 * in-animation. dismiss() plays the out-animation, and when it ends dismissImmediately() detaches
 * everything after a short delay. The back key, cancel icon, outside touches and button clicks all
 * lead to dismiss(), gated by flags held in fields.
 */
package com.bm.android.thermometer.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.utils.KeyboardChangeListener;
import com.orhanobut.logger.Logger;

/**
 * 功能 自定义Dialog
 */

public class FeoDialog implements FeoDialogInterface {
    /**
     * The bound views below are looked up in the inflated ui_feo_dialog layout by ButterKnife.bind
     * in initContentView, so they are null until that call has run.
     */
    @BindView(R.id.dialog_btn_negative)
    Button btnNegative;
    @BindView(R.id.dialog_btn_positive)
    Button btnPositive;
    @BindView(R.id.feo_dialog_container)
    ViewGroup containerView;
    @BindView(R.id.feo_dialog_content_container)
    ViewGroup contentContainerView;
    @BindView(R.id.feo_dialog_content)
    ViewGroup contentView;
    @BindView(R.id.ll_btn)
    ViewGroup groupBtn;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_content_dialog)
    ViewGroup llContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Activity activity;
    private Animation inAnimation;
    private boolean isAutoDismiss;
    private boolean isAutoHideKeyboard;
    private boolean isCancelable;
    /**
     * True from the start of the out-animation until it ends, so a second dismiss() call meanwhile
     * neither restarts the animation nor attaches another listener.
     */
    private boolean isDismissing;
    private KeyboardChangeListener keyboardChangeListener;
    private Animation outAnimation;
    /**
     * When true, the back key is still consumed but does not dismiss, and the cancel icon does
     * nothing.
     */
    private boolean maskBackKey;
    /**
     * Installed on rootView in show() and removed in dismissImmediately(), so it only acts while
     * the dialog is attached.
     */
    private final View.OnKeyListener onKeyListener;
    /**
     * When the keyboard hides, focus goes back to rootView so the back-key listener on it receives
     * key events again.
     */
    private KeyboardChangeListener.KeyBoardListener keyBoardListener;

    private Context context;
    /**
     * The window's top-level view; it holds statusBarView and is also used to post the delayed
     * teardown.
     */
    private ViewGroup decorView;
    private OnClickListener negativeClickListener;
    private OnCancelListener onCancelListener;
    private OnDismissListener onDismissListener;
    private OnShowListener onShowListener;
    private OnClickListener positiveClickListener;
    /**
     * The Activity's android.R.id.content view, which rootView is added to in show().
     */
    private ViewGroup rootContentView;
    /**
     * Transparent full-screen wrapper around the inflated layout; a null parent means the dialog
     * is not showing.
     */
    private ViewGroup rootView;
    private View statusBarView;

    private FeoDialog(Builder builder) {
        // Defaults before the builder values are copied; isAutoDismiss is overwritten from the
        // builder further down.
        this.isDismissing = false;
        this.isAutoDismiss = true;
        this.onKeyListener = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the back key is consumed; other keys return false and continue normal
                // dispatch. Back returns true even when maskBackKey blocks the dismissal.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Logger.d("press background_calendar_mul_item key,dialog will dismiss.");
                    if (!maskBackKey) {
                        dismiss();
                    }
                    handled = true;
                }
                return handled;
            }
        };
        this.keyBoardListener = new KeyboardChangeListener.KeyBoardListener() {
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Logger.d("onKeyboardChange,isShow = " + isShow);
                if (!isShow) {
                    rootView.setFocusableInTouchMode(true);
                    rootView.requestFocus();
                }
            }
        };

        if (builder == null) {
            throw new NullPointerException("builder can't be null.");
        }
        this.context = builder.context;
        // Throws ClassCastException when the builder's context is not an Activity, for example an
        // application context.
        this.activity = (Activity) this.context;
        this.inAnimation = builder.inAnimation;
        this.outAnimation = builder.outAnimation;
        this.isCancelable = builder.isCancelable;
        this.isAutoDismiss = builder.isAutoDismiss;
        this.isAutoHideKeyboard = builder.isAutoHideKeyboard;
        this.maskBackKey = builder.maskBackKey;
        // initContentView must run first, because it binds the views that initButton configures;
        // initListener creates the KeyboardChangeListener that show() later uses.
        initContentView(builder);
        initListener(builder);
        initButton(builder);
    }

    private void initContentView(Builder builder) {
        View dialogRootView;
        this.decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        this.rootContentView = (ViewGroup) this.decorView.findViewById(android.R.id.content);
        this.statusBarView = new View(this.context);
        // The strip is one status bar tall and gets the shadow colour, so the area above the
        // content is dimmed too.
        this.statusBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(context)));
        this.statusBarView.setBackgroundColor(this.context.getResources().getColor(R.color.colorDialogShadow));
        this.rootView = new LinearLayout(this.context);
        this.rootView.setBackgroundColor(Color.TRANSPARENT);
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // Inflated without a parent, so the XML root's layout params are dropped and full-size
        // params are set on the next line.
        dialogRootView = layoutInflater.inflate(R.layout.ui_feo_dialog, null, false);
        dialogRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.rootView.addView(dialogRootView);
        // Binding against rootView resolves every @BindView field and the @OnClick and @OnTouch
        // handlers of this class.
        ButterKnife.bind(this, this.rootView);
        int[] margin = builder.outMargin;
        // Both margins must be positive to apply, and they are passed on unchanged as pixels;
        // setMargin(40, 0) keeps the layout's own params.
        if (margin[0] > 0 && margin[1] > 0) {
            setContentMargin(margin[0], margin[1]);
        }
        // builder.icon is a Drawable, so the Drawable overload runs and a null icon hides the
        // ImageView.
        setIcon(builder.icon);
        if (!builder.showCancelIcon) {
            this.ivCancel.setVisibility(View.GONE);
        }
        // Zero means no background was set, leaving rootView transparent.
        if (builder.background != 0) {
            this.rootView.setBackgroundResource(builder.background);
        }
        // A null or empty message adds nothing; otherwise a plain TextView is added to contentView
        // ahead of any custom view.
        if (!TextUtils.isEmpty(builder.message)) {
            TextView tvMessage = new TextView(this.context);
            tvMessage.setText(builder.message);
            this.contentView.addView(tvMessage);
        }
        // With cover set, the custom view replaces contentView at index 0 of llContent, so a
        // message added to contentView above is not shown.
        if (builder.customView != null) {
            if (builder.cover) {
                this.llContent.removeView(contentView);
                this.llContent.addView(builder.customView, 0);
            } else {
                this.contentView.addView(builder.customView);
            }
        }
        // Without a title the title row is hidden and the content background is given 15 dp
        // rounded corners on whichever view holds the content.
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setText(builder.title);
        } else {
            rootView.findViewById(R.id.ll_title).setVisibility(View.GONE);
            // mutate() gives this dialog its own drawable state, so changing the corners does not
            // change other drawables loaded from the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) rootView.getContext().getResources().getDrawable(R.drawable.shape_shortcut_dialog_container).mutate();
            float dpToPx = CommonUtil.dpToPx(15);
            // Eight values are x and y radius pairs for the four corners, so all corners get the
            // same radius.
            gradientDrawable.setCornerRadii(new float[]{dpToPx, dpToPx, dpToPx, dpToPx, dpToPx, dpToPx, dpToPx, dpToPx});
            if (builder.cover) {
                llContent.setBackground(gradientDrawable);
            } else {
                contentView.setBackground(gradientDrawable);
            }
        }
    }

    private void initListener(Builder builder) {
        this.positiveClickListener = builder.positiveClickListener;
        this.negativeClickListener = builder.negativeClickListener;
        this.onCancelListener = builder.onCancelListener;
        this.onDismissListener = builder.onDismissListener;
        this.onShowListener = builder.onShowListener;
        // Casts the context to Activity again; the listener passed to it is attached only in
        // show().
        this.keyboardChangeListener = new KeyboardChangeListener((Activity) builder.context);
    }

    private void initButton(Builder builder) {
        boolean hasPositive;
        boolean hasNegative;
        // Both buttons start hidden and are shown only when the builder gave them non-empty text.
        // The codes passed on are the same that getButton accepts.
        this.btnNegative.setVisibility(View.GONE);
        this.btnNegative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(FeoDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                // Runs after the caller's listener, so that listener sees the dialog still
                // attached; with auto-dismiss off the listener has to dismiss it itself.
                autoDismiss();
            }
        });
        this.btnPositive.setVisibility(View.GONE);
        this.btnPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(FeoDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                autoDismiss();
            }
        });
        // A null or empty text counts as no button; the listener is still stored but its button
        // stays hidden.
        if (!TextUtils.isEmpty(builder.positiveButtonText)) {

            hasPositive = true;

        } else {
            hasPositive = false;
        }
        if (!TextUtils.isEmpty(builder.negativeButtonText)) {

            hasNegative = true;

        } else {
            hasNegative = false;
        }
        if (hasPositive) {

            this.btnPositive.setVisibility(View.VISIBLE);
            this.btnPositive.setText(builder.positiveButtonText);
        }
        if (hasNegative) {

            this.btnNegative.setVisibility(View.VISIBLE);
            this.btnNegative.setText(builder.negativeButtonText);
        }
        // With neither button present the whole button row is removed from the layout.
        if (!hasPositive && !hasNegative) {

            this.groupBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_cancel})
    void clickCancel() {
        // Ignores rapid repeat taps, and does nothing while maskBackKey is set; otherwise it hides
        // the keyboard, calls the cancel listener and then dismisses.
        if (!CommonUtil.isFastDoubleClick() && !maskBackKey) {
            hideSoftInput(rootView);
            if (onCancelListener != null) {
                onCancelListener.onCancel(this);
            }
            dismiss();
        }
    }

    /**
     * Lets the positive and negative buttons close the dialog only when auto-dismiss is on.
     */
    private void autoDismiss() {
        if (isAutoDismiss) {
            dismiss();
        }
    }

    @OnTouch({R.id.feo_dialog_container})
    boolean onContainerTouch(View v, MotionEvent event) {
        // A touch outside a focused EditText only hides the keyboard when auto-hide is on.
        // Otherwise it dismisses when cancelable. Returning true keeps every touch from reaching
        // views behind the dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // findFocus returns null when nothing inside rootView has focus; then
            // isFocusInEditText gives false and the cancelable branch decides.
            View focus = rootView.findFocus();
            // With auto-hide off, a touch outside a focused EditText falls through and dismisses
            // the dialog when it is cancelable.
            if (isFocusInEditText(focus, event) && isAutoHideKeyboard) {
                hideSoftInput(focus);
            } else if (isCancelable) {
                Logger.d("touch in feo dialog container.");
                dismiss();
            }
        }
        return true;
    }

    /**
     * Moves focus to rootView first, so the EditText loses focus and the back-key listener can act
     * again, then closes the keyboard for the given view's window.
     */
    private void hideSoftInput(View focus) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            this.rootView.setFocusableInTouchMode(true);
            this.rootView.requestFocus();
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside its bounds.
     */
    private boolean isFocusInEditText(View v, MotionEvent event) {
        boolean touchOutside = false;
        if (v != null) {
            // Focus on any view other than an EditText returns false.
            if (v instanceof EditText) {
                int[] location = new int[]{0, 0};
                v.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // Bounds are exclusive, so a touch exactly on an edge counts as outside. For an
                // EditText at left 100 and width 200, x of 150 is inside while x of 100 or 300 is
                // outside.
                if (event.getX() > ((float) left) && event.getX() < ((float) right) && event.getY() > ((float) top)) {
                    if (event.getY() < ((float) bottom)) {
                        touchOutside = false;
                    } else {
                        touchOutside = true;
                    }
                } else {
                    touchOutside = true;
                }
            }
        }
        return touchOutside;
    }

    @OnTouch({R.id.feo_dialog_content_container})
    boolean onContentContainerTouch(View v, MotionEvent event) {
        // Consuming every touch on the dialog body keeps it from reaching the outer container
        // handler, which would otherwise dismiss the dialog.
        Logger.d("touch in feo dialog content container.");
        return true;
    }

    /**
     * FrameLayout params assume the content container's parent is a FrameLayout.
     */
    private void setContentMargin(int leftMargin, int rightMargin) {
        // The height wraps the content, and any params from the layout XML, such as gravity, are
        // replaced.
        FrameLayout.LayoutParams contentContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentContainerParams.leftMargin = leftMargin;
        contentContainerParams.rightMargin = rightMargin;
        this.contentContainerView.setLayoutParams(contentContainerParams);
    }

    /**
     * Entry point to the Builder; nothing is shown until show() or Builder.show() is called.
     */
    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    /**
     * Only an alias of dismiss(); unlike the cancel icon, it does not call the cancel listener.
     */
    public void cancel() {
        dismiss();
    }

    public void dismiss() {
        // A second call while the out-animation runs is ignored.
        if (!this.isDismissing) {
            this.isDismissing = true;
            this.contentContainerView.startAnimation(this.outAnimation);
            this.outAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    Logger.d("dialog out animation start.");
                }

                public void onAnimationEnd(Animation animation) {
                    Logger.d("dialog out animation end.");
                    // Cleared before the teardown, so after it the same instance can be shown and
                    // dismissed again.
                    isDismissing = false;
                    dismissImmediately();
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Skips the out-animation and tears down after 50 ms on the decor view's queue, calling the
     * dismiss listener before the views are detached.
     */
    public void dismissImmediately() {
        this.decorView.postDelayed(new Runnable() {
            public void run() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(FeoDialog.this);
                }
                hideSoftInput(rootView);
                rootView.setOnKeyListener(null);
                keyboardChangeListener.destroy();
                decorView.removeView(statusBarView);
                // rootView is removed only when attached, so the teardown does not touch the
                // content view if the dialog was never shown.
                if (rootView.getParent() != null) {
                    rootContentView.removeView(rootView);
                }
            }
        }, 50);
    }

    public void show() {
        // A null parent means the dialog is not showing, so a repeated show() while visible does
        // nothing.
        if (this.rootView.getParent() == null) {
            // The show listener runs before the Activity state check, so it is called even when
            // the views are not added because the Activity is finishing or destroyed.
            if (this.onShowListener != null) {
                this.onShowListener.onShow(this);
            }
            this.keyboardChangeListener.setKeyBoardListener(this.keyBoardListener);
            this.rootView.setOnKeyListener(this.onKeyListener);
            this.rootView.setFocusableInTouchMode(true);
            this.rootView.requestFocus();
            if (!this.activity.isFinishing()) {
                if (!this.activity.isDestroyed()) {
                    // Content is invisible for the 10 ms before the animation starts, so it does
                    // not appear at its final position first; onAnimationStart restores full
                    // alpha.
                    this.contentContainerView.setAlpha(0.0f);
                    // The strip goes into the decor view and the dialog layer into the content
                    // view, so both are dimmed while the dialog shows.
                    this.decorView.addView(this.statusBarView);
                    this.rootContentView.addView(this.rootView);
                    this.rootContentView.postDelayed(new Runnable() {
                        public void run() {
                            contentContainerView.startAnimation(inAnimation);
                        }
                    }, 10);
                    this.inAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                            contentContainerView.setAlpha(1.0f);
                        }

                        public void onAnimationEnd(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Any value other than BUTTON_NEGATIVE or BUTTON_POSITIVE returns null.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                return this.btnNegative;
            case DialogInterface.BUTTON_POSITIVE:
                return this.btnPositive;
            default:
                return null;
        }
    }

    public void setIcon(@DrawableRes int iconResId) {
        try {
            this.ivIcon.setVisibility(View.VISIBLE);
            this.ivIcon.setImageResource(iconResId);
        } catch (Resources.NotFoundException e) {
            this.ivIcon.setVisibility(View.GONE);
        }
    }

    public void setIcon(Drawable icon) {
        if (null != icon) {
            this.ivIcon.setVisibility(View.VISIBLE);
            this.ivIcon.setImageDrawable(icon);
        } else {
            this.ivIcon.setVisibility(View.GONE);
        }
    }

    public void setTitle(@StringRes int titleResId) {
        this.tvTitle.setText(titleResId);
    }

    public void setTitle(CharSequence title) {
        this.tvTitle.setText(title);
    }

    /**
     * Changes the text and listener only; a button that was hidden at build time stays hidden.
     */
    public void setPositiveButton(@StringRes int textResId, OnClickListener listener) {
        this.btnPositive.setText(textResId);
        this.positiveClickListener = listener;
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        this.btnPositive.setText(text);
        this.positiveClickListener = listener;
    }

    public void setNegativeButton(@StringRes int textResId, OnClickListener listener) {
        this.btnNegative.setText(textResId);
        this.negativeClickListener = listener;
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        this.btnNegative.setText(text);
        this.negativeClickListener = listener;
    }

    /**
     * Affects only touches on the outer container; the back key and the cancel icon are governed
     * by maskBackKey.
     */
    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * Returns the bound outer container, whose touches dismiss the dialog or hide the keyboard.
     */
    public ViewGroup getContainerView() {
        return this.containerView;
    }

    /**
     * Defaults: cancelable, auto-dismiss and cancel icon on; cover, auto-hide keyboard and
     * back-key masking off; the default animations are loaded in the constructor.
     */
    public static class Builder {
        private Drawable icon;
        private int background;
        private Context context;
        private View customView;
        private Animation inAnimation;
        private Animation outAnimation;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private OnClickListener positiveClickListener;
        private CharSequence negativeButtonText;
        private OnClickListener negativeClickListener;
        private boolean isCancelable;
        private OnCancelListener onCancelListener;
        private OnDismissListener onDismissListener;
        private OnShowListener onShowListener;

        private boolean cover;
        /**
         * Left and right content margins in pixels; zero in either entry means no margin is
         * applied.
         */
        private int[] outMargin = new int[2];
        private boolean isAutoDismiss;
        private boolean isAutoHideKeyboard;
        private boolean maskBackKey;
        private boolean showCancelIcon = true;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Context can't be null.");
            }
            this.context = context;
            this.isCancelable = true;
            this.isAutoDismiss = true;
            this.inAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_dialog_in);
            this.outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_dialog_out);
        }

        /**
         * Applied to rootView with setBackgroundResource; zero keeps the transparent background.
         */
        public Builder setBackground(@ColorRes int resId) {
            this.background = resId;
            return this;
        }

        /**
         * A zero id is ignored and keeps the icon set before.
         */
        public Builder setIcon(@DrawableRes int drawableResId) {
            if (drawableResId != 0) {
                this.icon = this.context.getResources().getDrawable(drawableResId);
            }
            return this;
        }

        public Builder setIcon(@Nullable Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(@StringRes int titleResId) {
            this.title = this.context.getText(titleResId);
            return this;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(@StringRes int messageResId) {
            this.message = this.context.getText(messageResId);
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(@StringRes int positiveId, final OnClickListener listener) {
            this.positiveButtonText = this.context.getText(positiveId);
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int negativeId, final OnClickListener listener) {
            this.negativeButtonText = this.context.getText(negativeId);
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        /**
         * When true, the custom view takes the place of the standard content area instead of being
         * added inside it.
         */
        public Builder setCover(boolean cover) {
            this.cover = cover;
            return this;
        }

        /**
         * Inflated without a parent, so the layout's root params from the XML are dropped.
         */
        public Builder setView(@LayoutRes int layoutResId) {
            this.customView = LayoutInflater.from(this.context).inflate(layoutResId, null);
            return this;
        }

        public Builder setView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setAnimation(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
            this.inAnimation = AnimationUtils.loadAnimation(this.context, inAnimResId);
            this.outAnimation = AnimationUtils.loadAnimation(this.context, outAnimResId);
            return this;
        }

        /**
         * The instances are used as given; show and dismiss set their own animation listeners on
         * them, replacing any the caller set.
         */
        public Builder setAnimation(Animation inAnimation, Animation outAnimation) {
            this.inAnimation = inAnimation;
            this.outAnimation = outAnimation;
            return this;
        }

        public Builder setMargin(int leftMargin, int rightMargin) {
            this.outMargin[0] = leftMargin;
            this.outMargin[1] = rightMargin;
            return this;
        }

        public Builder setAutoDismiss(boolean isAutoDismiss) {
            this.isAutoDismiss = isAutoDismiss;
            return this;
        }

        public Builder setAutoHideKeyboard(boolean isAutoHideKeyboard) {
            this.isAutoHideKeyboard = isAutoHideKeyboard;
            return this;
        }

        /**
         * Blocks both the back key and the cancel icon from closing the dialog.
         */
        public Builder setMaskBackKey(boolean maskBackKey) {
            this.maskBackKey = maskBackKey;
            return this;
        }

        public Builder setShowCancelIcon(boolean showCancelIcon) {
            this.showCancelIcon = showCancelIcon;
            return this;
        }

        /**
         * Each call constructs a new dialog from the builder's current values without showing it.
         */
        public FeoDialog create() {
            return new FeoDialog(this);
        }

        /**
         * Builds a new dialog, attaches it right away and returns it so the caller can dismiss it
         * later.
         */
        public FeoDialog show() {
            FeoDialog dialog = new FeoDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
