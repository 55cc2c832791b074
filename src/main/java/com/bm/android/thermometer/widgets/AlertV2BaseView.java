/*
 * Serves as the base for popups with title, cancel and confirm controls. A subclass calls
 * initTitleView or initNoTitleView to inflate its layout, which wires the blank area and buttons
 * to one click handler; the subclass then supplies doConfirm. The handler drops rapid repeat
 * clicks and routes each view id to clickBlank, doCancel or doConfirm. After a cancel or confirm,
 * it reports the outcome to the optional confirmCallback.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertViewPopup;

public abstract class AlertV2BaseView extends BaseAlertViewPopup implements View.OnClickListener {
    protected TextView tvConfirm;
    protected TextView tvCancel;
    protected TextView tvTitle;
    /**
     * Optional listener that receives true after confirm and false after cancel, with null as the
     * second argument.
     */
    protected Callback confirmCallback;

    public AlertV2BaseView(Context context) {
        super(context);
    }

    /**
     * Wires only the blank area, so tvTitle, tvCancel and tvConfirm stay unset; the text setters
     * below cannot be used with this variant.
     */
    protected void initNoTitleView(int layoutId) {
        View view = View.inflate(getContext(), layoutId, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(view);
        ViewGroup blank = findViewById(R.id.blank);
        blank.setOnClickListener(this);
    }

    /**
     * Resolves the string resource, then defers to the String overload.
     */
    protected void initTitleView(int layoutId, int title) {
        initTitleView(layoutId, getContext().getString(title));
    }


    /**
     * The layout must contain tv_title, blank, tv_cancel and tv_confirm, because each one is
     * looked up and used here.
     */
    protected void initTitleView(int layoutId, String title) {
        View view = View.inflate(getContext(), layoutId, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(view);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ViewGroup blank = findViewById(R.id.blank);
        blank.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Requires initTitleView to have run first, because that is where tvConfirm is set.
     */
    public void setConfirmText(int text) {
        tvConfirm.setText(text);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setCancelText(int text) {
        tvCancel.setText(text);
    }

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that arrives too soon after the previous one, so a double tap cannot
        // confirm twice.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.blank:
                clickBlank();
                break;
            case R.id.tv_cancel:
                doCancel();
                if (confirmCallback != null) {
                    confirmCallback.doCallback(false, null);
                }
                break;
            case R.id.tv_confirm:
                // confirmCallback receives true once doConfirm returns, even if doConfirm returned
                // early without dismissing.
                doConfirm();
                if (confirmCallback != null) {
                    confirmCallback.doCallback(true, null);
                }
                break;
            // A click from a view with id tv_title is handled the same way as confirm.
            case R.id.tv_title:
                doConfirm();
                if (confirmCallback != null) {
                    confirmCallback.doCallback(true, null);
                }
                break;
            default:
                break;
        }
    }

    protected abstract void doConfirm();

    public Callback getConfirmCallback() {
        return confirmCallback;
    }

    public void setConfirmCallback(Callback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Tapping the blank area dismisses without running doCancel and without notifying
     * confirmCallback.
     */
    protected void clickBlank() {
        dismissByAnimation();
    }

    /**
     * The default cancel only dismisses; a subclass can override it to reset its state first.
     */
    protected void doCancel() {
        dismissByAnimation();
    }
}
