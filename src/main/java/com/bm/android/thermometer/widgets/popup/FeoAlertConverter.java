/*
 * Builds one FeoAlertPopupWindow from a subclass's view and settings and caches it in dialog.
 * create runs initData, createView, buildDialog and bindView in that order, and show and dismiss
 * go through the cached popup.
 */
package com.bm.android.thermometer.widgets.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds a FeoAlertPopupWindow from a subclass's view and settings, as FeoDialogConverter does
 * for FeoDialog.
 */
public abstract class FeoAlertConverter {

    protected FeoAlertPopupWindow dialog;
    protected Context context;

    public FeoAlertConverter(Context context) {
        this.context = context;
    }

    public abstract FeoAlertPopupWindow.Builder buildDialog(FeoAlertPopupWindow.Builder builder);

    /**
     * @param view the view returned by createView
     */
    public abstract void bindView(View view);

    public abstract View createView(LayoutInflater inflater);

    public void initData() {
    }

    /**
     * Later calls return the cached popup, so each subclass hook runs at most once per converter.
     */
    public FeoAlertPopupWindow create() {
        if (null != dialog) {
            return dialog;
        }
        initData();
        View view = createView(LayoutInflater.from(context));
        FeoAlertPopupWindow.Builder builder = FeoAlertPopupWindow.newDialog(context).setView(view);
        dialog = buildDialog(builder).create();
        // bindView runs after dialog is set, so a subclass can use the popup there.
        bindView(view);
        return dialog;
    }

    public void show() {
        create().show();
    }

    /**
     * Before the first create or show, this does nothing.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public FeoAlertPopupWindow getDialog() {
        return dialog;
    }
}
