/*
 * Compound view that inflates the micro_class_hint_text_message layout into itself and exposes
 * setText to change the text of its mcHintTextMessage view.
 */
package cn.belvatix.android.thermometer.microclass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.android.thermometer.microclass.R;

public class MicroClassHintTextMessageView extends LinearLayout {
    private TextView hintView;
    public MicroClassHintTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.micro_class_hint_text_message, this);
        hintView = (TextView) findViewById(R.id.mcHintTextMessage);
    }

    /**
     * hintView is set in initView during construction, so this works on any constructed instance.
     */
    public void setText(String text) {
        hintView.setText(text);
    }
}
