/*
 * Two-option toggle: inflates a layout holding a left and a right TextView, marks one of them as
 * selected and reports the choice to a SwitchListener. Taps on either text and calls to
 * setSwitcher both go through selectLeft or selectRight, so the listener hears about programmatic
 * changes as well as taps. Neither side is selected until one of these runs.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;

import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;

public class ButtonSwitch extends LinearLayout implements View.OnClickListener {

    private TextView leftView;
    private TextView rightView;
    private SwitchListener listener;

    public ButtonSwitch(Context context) {
        super(context);
        initViews();
    }

    public ButtonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ButtonSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // With a null root, the inflated layout's own root layout attributes are not applied.
        // addView then attaches it with this LinearLayout's default parameters, and the
        // findViewById calls below search inside it.
        View view = View.inflate(getContext(), Layout.button_switch, null);
        addView(view);

        leftView = (TextView) findViewById(Id.buttonSwitchLeft);
        leftView.setOnClickListener(this);
        rightView = (TextView) findViewById(Id.buttonSwitchRight);
        rightView.setOnClickListener(this);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setOnListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * True selects the left option and false the right. The listener is notified either way, even
     * when that side was already selected.
     */
    public void setSwitcher(boolean selectLeft) {
        if (selectLeft) {
            selectLeft();
        } else {
            selectRight();
        }
    }

    private void selectLeft() {
        leftView.setSelected(true);
        rightView.setSelected(false);
        if (listener != null) {
            listener.onSwitch(true);
        }
    }

    private void selectRight() {
        leftView.setSelected(false);
        rightView.setSelected(true);
        if (listener != null) {
            listener.onSwitch(false);
        }
    }

    @Override
    public void onClick(View view) {

        // Taps that CommonUtil.isFastDoubleClick() flags are dropped, so neither the selection nor
        // the listener changes.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        int id = view.getId();

        if (id == Id.buttonSwitchLeft) {
            selectLeft();
        } else if (id == Id.buttonSwitchRight){
            selectRight();
        }
    }

}
