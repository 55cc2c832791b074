/*
 * Collects a dialog's title, message, button texts and listeners through chained setters. Through
 * FeoDialogConverter's hooks it then copies them onto a FeoDialog.Builder and supplies the message
 * as a styled TextView. The setters only store values, and buildDialog and createView read them.
 */
package com.bm.android.thermometer.widgets.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

/**
 * A FeoDialog that shows a title, a message and up to two buttons, set through chained calls.
 */
public class FeoMessageDialog extends FeoDialogConverter {

    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private FeoDialogInterface.OnClickListener positiveListener;
    private FeoDialogInterface.OnClickListener negativeListener;
    /**
     * Both default to true and are always passed to the builder, unlike the button texts.
     */
    private boolean autoDismiss = true;
    private boolean cancelable = true;

    public FeoMessageDialog(Context context) {
        super(context);
    }

    public FeoMessageDialog setTitle(int titleRes) {
        // Resolves the id to text at once and stores it in the same way as the text overload.
        return setTitle(context.getText(titleRes));
    }

    public FeoMessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public FeoMessageDialog setMessage(int messageRes) {
        return setMessage(context.getText(messageRes));
    }

    public FeoMessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * The button setters take only a resource id. Calling one again replaces both the text and the
     * listener.
     */
    public FeoMessageDialog setPositiveButton(int textRes, FeoDialogInterface.OnClickListener listener) {
        this.positiveText = context.getText(textRes);
        this.positiveListener = listener;
        return this;
    }

    public FeoMessageDialog setNegativeButton(int textRes, FeoDialogInterface.OnClickListener listener) {
        this.negativeText = context.getText(textRes);
        this.negativeListener = listener;
        return this;
    }

    public FeoMessageDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public FeoMessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        builder.setTitle(title).setAutoDismiss(autoDismiss).setCancelable(cancelable);
        // A button is added only when its setter was called, so a dialog set up with neither shows
        // no buttons.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        TextView messageView = new TextView(context);
        // Twenty dp converted to pixels for the screen's density, used on all four sides.
        int padding = CommonUtil.dpToPx(20);
        messageView.setPadding(padding, padding, padding, padding);
        // Sized in sp so the message follows the user's font scale.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(CommonUtil.getColor(context, R.color.colorContent));
        // A null message leaves the view empty.
        messageView.setText(message);
        return messageView;
    }

    /**
     * Nothing to bind, because the view built by createView already holds the message.
     */
    @Override
    public void bindView(View view) {
    }
}
