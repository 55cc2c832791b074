/*
 * Base for popups that inflate a layout into the popup. There are two setups: initNoTitleView
 * wires only the surrounding blank area, while initTitleView also binds a title, cancel and
 * confirm buttons and an optional help icon. Each tap first runs an overridable hook (doCancel,
 * doConfirm, clickHelpIcon or clickBlank). For cancel and confirm, confirmCallback is told
 * afterwards. titleView, cancelView and helpView are only assigned inside initTitleView, so
 * subclasses must call it before using them.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;

public abstract class AlertBaseView extends BaseAlertViewPopup implements View.OnClickListener {
    protected TextView titleView;
    /**
     * Optional listener told which of cancel or confirm was pressed; it is set through
     * setConfirmCallback and checked for null before each call.
     */
    protected Callback confirmCallback;
    protected TextView cancelView;
    protected ImageView helpView;

    public AlertBaseView(Context context) {
        super(context);
    }

    protected void initNoTitleView(int viewId) {
        // The inflated layout is stretched to fill the popup and must contain a view with id
        // blank, because the lookup result is cast and used without a check.
        View layout = View.inflate(getContext(), viewId, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        addView(layout);
        ViewGroup blank = (ViewGroup) this.findViewById(R.id.blank);
        blank.setOnClickListener(onBlankClickListener);
    }

    protected void initTitleView(int viewId, String title) {
        View layout = View.inflate(getContext(), viewId, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        addView(layout);

        titleView = (TextView) this.findViewById(R.id.alert_title);
        titleView.setText(title);
        ViewGroup blank = (ViewGroup) this.findViewById(R.id.blank);
        blank.setOnClickListener(onBlankClickListener);
        this.cancelView = (TextView) this.findViewById(R.id.alert_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that CommonUtil.isFastDoubleClick flags as repeats are dropped, so a double
                // tap cannot run the cancel hook twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                doCancel();
                // Cancel passes (false, null) and confirm passes (true, null), so confirmCallback
                // can tell the two buttons apart.
                if (confirmCallback != null) {
                    confirmCallback.doCallback(false, null);
                }
            }
        });

        TextView confirmView = (TextView) this.findViewById(R.id.alert_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                doConfirm();
                if (confirmCallback != null) {
                    confirmCallback.doCallback(true, null);
                }
            }
        });

        // The help icon is optional in the layout; when present it starts hidden and showHelp
        // reveals it.
        helpView = (ImageView) this.findViewById(R.id.alert_help);
        if (helpView != null) {
            helpView.setVisibility(View.GONE);
            helpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    clickHelpIcon();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
    }

    protected void setCancelText(String value) {
        // Only usable after initTitleView, which is where cancelView is assigned.
        cancelView.setText(value);
    }

    // 显示help
    protected void showHelp() {
        helpView.setVisibility(View.VISIBLE);
    }

    public Callback getConfirmCallback() {
        return confirmCallback;
    }

    // 点击取消或确认按钮回调
    public void setConfirmCallback(Callback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    protected void clickHelpIcon() {
    }

    protected void clickBlank() {
        // Default reaction to a tap outside the content; subclasses can override it to keep the
        // popup open.
        dismissByAnimation();
    }

    protected void doCancel() {
        dismissByAnimation();
    }

    /**
     * Runs before confirmCallback is told true; the wheel and date subclasses deliver their value
     * through the inherited callback and dismiss here.
     */
    protected abstract void doConfirm();

    /**
     * Shared by both init methods so that blank-area taps take the same debounced path to
     * clickBlank.
     */
    private final View.OnClickListener onBlankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            clickBlank();
        }
    };
}
