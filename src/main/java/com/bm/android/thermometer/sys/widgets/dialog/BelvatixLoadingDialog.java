package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;

/**
 * 全局Loading加载弹框
 */
public class BelvatixLoadingDialog extends BelvatixProgressDialog {


    /**
     * Adds no behaviour; everything comes from BelvatixProgressDialog.
     */
    public BelvatixLoadingDialog(Context context) {
        super(context);
    }
}
