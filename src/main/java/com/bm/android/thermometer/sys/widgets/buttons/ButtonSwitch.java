/*
 * Two-segment toggle built from an inflated button_switch layout holding a left and a right
 * TextView. A click on either segment, or a call to setSwitcher, marks one segment selected and
 * the other unselected, then reports the side to the optional IButtonSwitchListener. setStyle,
 * setLeftText and setRightText only restyle or relabel the two views, which init finds first; all
 * three constructors call init.
 */
package com.bm.android.thermometer.sys.widgets.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;

public class ButtonSwitch extends LinearLayout implements View.OnClickListener {
    private TextView leftTextView;
    private TextView rightTextView;
    private IButtonSwitchListener buttonSwitchListener;

    public ButtonSwitch(Context context) {
        super(context);
        init();

    }

    public ButtonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ButtonSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A ColorStateList lets the text color follow each TextView's selected state, which setLeft
     * and setRight toggle.
     */
    public void setStyle(int leftBackgroundRes, int rightBackgroundRes, ColorStateList textColor){
        leftTextView.setBackgroundResource(leftBackgroundRes);
        rightTextView.setBackgroundResource(rightBackgroundRes);
        leftTextView.setTextColor(textColor);
        rightTextView.setTextColor(textColor);
    }

    private void init(){
        // Inflating with a null parent and then adding the result puts the layout's root inside
        // this LinearLayout, so findViewById below searches that hierarchy.
        View view = View.inflate(getContext(), R.layout.button_switch, null);
        this.addView(view);
        leftTextView = (TextView) findViewById(R.id.buttonSwitchLeft);
        leftTextView.setOnClickListener(this);
        rightTextView = (TextView) findViewById(R.id.buttonSwitchRight);
        rightTextView.setOnClickListener(this);
    }

    public void setLeftText(String content){
        leftTextView.setText(content);
    }

    public void setRightText(String content){
        rightTextView.setText(content);
    }

    /**
     * Passing null stops notifications, since setLeft and setRight check for a null listener.
     */
    public void setOnListener(IButtonSwitchListener listener){
        this.buttonSwitchListener = listener;
    }

    public interface IButtonSwitchListener{
        /**
         * 选择切换
         * @param left true 左按钮
         */
        void doSwitch(boolean left);
    }

    /**
     * Programmatic selection goes through the same path as a click, so the listener is notified
     * here too.
     */
    public void setSwitcher(boolean left){
        if (left){
            setLeft();
        } else {
            setRight();
        }
    }

    /**
     * The listener is notified on every call, even when the left side was already selected.
     */
    private void setLeft(){
        leftTextView.setSelected(true);
        rightTextView.setSelected(false);
        if (this.buttonSwitchListener != null) {
            this.buttonSwitchListener.doSwitch(true);
        }
    }

    private void setRight(){
        leftTextView.setSelected(false);
        rightTextView.setSelected(true);
        if (this.buttonSwitchListener != null) {
            this.buttonSwitchListener.doSwitch(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isFastDoubleClick reports as too quick are dropped, and clicks
        // from any other view id are ignored.
        if (CommonUtil.isFastDoubleClick()) return;
        int i = v.getId();
        if (i == R.id.buttonSwitchLeft) {
            setLeft();
        } else if (i == R.id.buttonSwitchRight) {
            setRight();
        }
    }
}
