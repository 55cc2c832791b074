/*
 * Compound view that inflates the micro_class_edit_box layout into itself, keeps a reference to
 * its mcEditBox field and moves focus to the mcEditText view at construction.
 */
package cn.belvatix.android.thermometer.microclass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bm.android.thermometer.microclass.R;

public class MicroClassEditBoxView extends LinearLayout {

    private EditText editText;

    public MicroClassEditBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the layout's views as children here, so the
        // findViewById calls below can find them.
        layoutInflater.inflate(R.layout.micro_class_edit_box, this);

        editText = (EditText) findViewById(R.id.mcEditBox);

        findViewById(R.id.mcEditText).requestFocus();
    }

}
