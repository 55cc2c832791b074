package com.bm.android.thermometer.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 功能 Dialog 转化器，使Dialog逻辑与UI逻辑分离
 */

public abstract class FeoDialogConverter {

    /**
     * Built once by create() and reused on every later call.
     */
    protected FeoDialog dialog;
    protected Context context;

    public FeoDialogConverter(Context context) {
        this.context = context;
    }

    /**
     * must implement buildDialog to configure the dialog builder
     */
    public abstract FeoDialog.Builder buildDialog(FeoDialog.Builder builder);

    /**
     * must implement bindView
     *
     * @param view the view returned by createView
     */
    public abstract void bindView(View view);

    /**
     * <br>must implement createView,the layout must have retain root view,
     * It makes no sense to use a {@code <merge>} layout
     *
     * @param inflater LayoutInflater
     * @return the layout
     */
    public abstract View createView(LayoutInflater inflater);

    public void initData() {
    }

    /**
     * Hooks run only on the first call. bindView runs after the dialog exists, so subclasses may
     * use dialog there.
     */
    public FeoDialog create() {
        if (null != dialog) {
            return dialog;
        }
        initData();
        View view = createView(LayoutInflater.from(context));
        FeoDialog.Builder builder = FeoDialog.newDialog(context)
                .setView(view);
        dialog = buildDialog(builder).create();
        bindView(view);
        return dialog;
    }

    public void show() {
        create();
        if (null == dialog) {
            throw new NullPointerException("dialog is null.");
        }
        dialog.show();
    }

    /**
     * Does nothing if create() was never called.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void dismissImmediately() {
        if (null != dialog) {
            dialog.dismissImmediately();
        }
    }

    public FeoDialog getDialog() {
        return dialog;
    }
}
