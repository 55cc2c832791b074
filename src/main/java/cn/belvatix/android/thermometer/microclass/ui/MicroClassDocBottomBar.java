package cn.belvatix.android.thermometer.microclass.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.microclass.R;

import com.basic.util.CommonUtil;

/**
 * Bottom input bar that switches between voice recording and text entry and has an expand arrow.
 * Every event is forwarded to barCallBack only when one is set.
 */
public class MicroClassDocBottomBar extends LinearLayout implements View.OnClickListener, RecordButton.RecordCallback {
    private ImageView keyboardSwitch;
    private ImageView upButton;
    private RecordButton voiceButton;
    private MicroClassEditBoxView editBoxView;
    private EditText editText;
    /**
     * Starts false, so the first tap on the switch moves to keyboard mode.
     */
    private boolean keyboardMode;
    private boolean expanded;

    private MicroClassBarCallback barCallBack;

    public MicroClassDocBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.micro_class_doctor_bottom_bar, this);

        keyboardSwitch = (ImageView) findViewById(R.id.mcDocBarKeyboardSwitch);
        keyboardSwitch.setOnClickListener(this);

        upButton = (ImageView) findViewById(R.id.mcDocBarUp);
        upButton.setOnClickListener(this);

        voiceButton = (RecordButton) findViewById(R.id.mcDocBarVoiceText);
        voiceButton.setMaxSec(60000);
        voiceButton.setCountSec(10000);
        voiceButton.setOnClickListener(this);
        // Recording events come back through onRecordEvent and are passed on to barCallBack.
        voiceButton.setRecordVoice(this);

        editBoxView = (MicroClassEditBoxView) findViewById(R.id.mcDocBarEditText);
        editBoxView.setOnClickListener(this);

        // mcEditBox is found through the inflated MicroClassEditBoxView child, so both views share
        // this EditText.
        editText = (EditText) findViewById(R.id.mcEditBox);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    final String content = editText.getText().toString();
                    // Empty text is not consumed. Text is cleared only when a callback received
                    // it; with no callback the action is still consumed and the text stays.
                    if (!TextUtils.isEmpty(content)) {
                        if (barCallBack != null) {
                            barCallBack.onSendText(content);
                            editText.setText("");
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        upButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus away from the edit box, which fires the listener set by
                // setEditTextFocusChangeListener. Returning false lets the click still run.
                upButton.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a double tap does not toggle twice.
        if (!CommonUtil.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.mcDocBarKeyboardSwitch) {
                if (keyboardMode) {
                    keyboardSwitch.setImageResource(R.drawable.mc_voice_switch);
                    voiceButton.setVisibility(View.VISIBLE);
                    editBoxView.setVisibility(View.GONE);
                    keyboardMode = false;
                    if (barCallBack != null) {
                        // true means the bar is now in voice mode.
                        barCallBack.onVoiceModeChanged(true);
                    }

                } else {
                    keyboardSwitch.setImageResource(R.drawable.mc_keyboarad_switch);
                    voiceButton.setVisibility(View.GONE);
                    editBoxView.setVisibility(View.VISIBLE);
                    keyboardMode = true;
                    if (barCallBack != null) {
                        barCallBack.onVoiceModeChanged(false);
                    }
                }
            } else if (id == R.id.mcDocBarUp) {
                // The callback is told before the arrow animates and the expanded state flips.
                if (expanded) {
                    if (barCallBack != null) {
                        barCallBack.onExpandChanged(false);
                    }
                    collapse();
                } else {
                    if (barCallBack != null) {
                        barCallBack.onExpandChanged(true);
                    }
                    expand();
                }
            }
        }
    }

    /**
     * 收起菜单
     */
    public void collapse() {
        // Guarded so a repeated call does not replay the rotation. It is public so the host can
        // collapse the bar from outside.
        if (expanded) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_arrow_rotate);
            upButton.startAnimation(rotateAnim);
            expanded = false;
        }
    }

    private void expand() {
        if (!expanded) {
            Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mc_arrow_rotate_down);
            upButton.startAnimation(rotateAnim);
            expanded = true;
        }
    }

    public void setBarCallBack(MicroClassBarCallback barCallBack) {
        this.barCallBack = barCallBack;
    }

    public void setEditTextFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        editText.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onRecordEvent(RecordButton.RecordEvent event, Object obj) {
        if (barCallBack != null) {
            barCallBack.onRecordEvent(event, obj);
        }
    }
}
