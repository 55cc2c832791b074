package com.bm.android.thermometer.widgets.dialog;

/**
 * What the app's dialogs and popups offer their listeners: the dialog is handed to each callback
 * so that it can close it.
 */
public interface FeoDialogInterface {

    void cancel();

    void dismiss();

    interface OnClickListener {
        /**
         * @param which -1 for the positive button, -2 for the negative one
         */
        void onClick(FeoDialogInterface dialog, int which);
    }

    interface OnCancelListener {
        void onCancel(FeoDialogInterface dialog);
    }

    interface OnDismissListener {
        void onDismiss(FeoDialogInterface dialog);
    }

    interface OnShowListener {
        void onShow(FeoDialogInterface dialog);
    }
}
