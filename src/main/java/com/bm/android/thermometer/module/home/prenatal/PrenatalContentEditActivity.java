/*
 * Lets the user edit one block of text, seeded from the "data" extra with an optional title extra.
 * A counter shows the current length against a configured maximum. initView reads the title and
 * content that initData prepares, so initData must run first. Back asks for confirmation when the
 * text differs from the seed, and save returns the text under "data" with RESULT_OK.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.utils.DialogUtils;

public class PrenatalContentEditActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_input)
    EditText edtInput;
    @BindView(R.id.tv_input_length)
    TextView tvInputLength;

    private String title;
    private String content;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_prenatal_content_edit;
    }

    @Override
    protected void initData() {
        content = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // A missing seed becomes the empty string, so onBackPressed treats an untouched empty box
        // as unchanged.
        if (content == null) {
            content = "";
        }
        // A missing or empty title falls back to the string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.prenatal_test_content);
        }
    }

    @Override
    protected void initView() {
        // Attached before setText, so loading the seed text also triggers the watcher and corrects
        // the zero count shown just below.
        edtInput.addTextChangedListener(textWatcher);
        tvTitle.setText(title);
        refreshInputLength(0);
        if(!TextUtils.isEmpty(content)){
            edtInput.setText(content);
            // Places the cursor after the seeded text.
            edtInput.setSelection(content.length());
        }
    }

    @Override
    protected void process() {

    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            refreshInputLength(length);
        }
    };

    /**
     * Formats the counter string and colors its first digits, which relies on the format string
     * starting with the count. For length 12 the span covers characters 0 to 2, that is "12". The
     * maximum comes from an integer resource and is only displayed, not applied to the input here.
     */
    private void refreshInputLength(int length) {
        // Length zero uses one color resource and any other length uses the primary color.
        int color = (length == 0) ? getResources().getColor(R.color.black_transparent_16) : getResources().getColor(R.color.colorPrimary);
        String number = String.valueOf(length);

        String sequence = getResources().getString(R.string.input_length, length, getResources().getInteger(R.integer.prenatal_content_text_length));
        SpannableString spannableString = new SpannableString(sequence);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInputLength.setText(spannableString);
    }

    @OnClick(2131296772)
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        String content = edtInput.getText().toString();
        // Any difference, even added whitespace, triggers the prompt; equal text leaves without
        // one.
        if(!content.equals(this.content)){
            showModifyContentTipDialog();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Cancel only closes the dialog. Confirm finishes with no result set, which discards the
     * edits.
     */
    private void showModifyContentTipDialog(){
        DialogUtils.showOkCancelDialog(this,
                R.string.prenatal_test_edit_quit,
                R.string.prenatal_test_edit_quit_tips,
                R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @OnClick(2131297602)
    void save() {
        String content = edtInput.getText().toString();
        // Empty input is returned as a null extra rather than an empty string.
        if (TextUtils.isEmpty(content)) {
            content = null;
        }
        Intent intent = new Intent();
        intent.putExtra("data", content);
        // RESULT_OK is sent even when the text was not changed.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
