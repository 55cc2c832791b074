/*
 * Builds its single label in code and keeps the chosen calling code in a field, which getCode
 * returns for log-in requests.
 */
package com.bm.android.signup.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.signup.R;
import com.bm.android.signup.ui.CountryListActivity;

/**
 * Shows the chosen calling code, such as "+86". A tap opens CountryListActivity for a result with
 * request code REQUEST_CODE; the host activity passes the returned code back to setCountryCode.
 */
public class CountryCodeLinearLayout extends LinearLayout {

    /**
     * The host compares requestCode with this value, so another request from the same activity
     * that also uses 1 would be taken for a country pick.
     */
    public static final int REQUEST_CODE = 1;
    private static final int DEFAULT_CODE = 86;

    private final TextView tvCode;
    /**
     * The field and the label change together only through setCountryCode.
     */
    private int code = DEFAULT_CODE;

    public CountryCodeLinearLayout(Context context) {
        this(context, null);
    }

    public CountryCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        tvCode = new TextView(context);
        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCode.setTextColor(CommonUtil.getColor(context, R.color.colorTitle));
        int padding = CommonUtil.dpToPx(10);
        tvCode.setPadding(padding, padding, padding, padding);
        addView(tvCode);
        // Going through setCountryCode makes the label show +86 from the start.
        setCountryCode(DEFAULT_CODE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts only when the context is an Activity, since only an Activity
                // receives the result. A view inflated with another kind of context does nothing
                // on tap.
                if (!CommonUtil.isFastDoubleClick() && getContext() instanceof Activity) {
                    ((Activity) getContext()).startActivityForResult(new Intent(getContext(), CountryListActivity.class), REQUEST_CODE);
                }
            }
        });
    }

    public void setCountryCode(int code) {
        this.code = code;
        tvCode.setText("+" + code);
    }

    public int getCode() {
        return code;
    }
}
