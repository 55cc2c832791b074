/*
 * Lets the user edit a piece of prenatal text and hand it back to the caller. initData reads the
 * starting text from the "data" extra, turning null into "", and reads the title from EXTRA_TITLE,
 * falling back to a string resource; initView needs both to be set already. A TextWatcher keeps
 * the length counter under the input current on every edit. Going back compares the input with the
 * starting text and asks before dropping changes. Saving returns the text, or null when it is
 * empty, as the "data" extra with RESULT_OK.
 */
package cn.belvatix.android.thermometer.module.home.prenatal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;

public class PrenatalContentEditActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_input_length) TextView tvInputLength;
    @BindView(R.id.edt_input) EditText edtInput;

    /**
     * Starting text, kept as "" rather than null so onBackPressed can compare it with the input
     * directly.
     */
    private String content;
    private String title;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the setText that initView makes.
            refreshInputLength(s.length());
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_prenatal_content_edit;
    }

    @Override
    protected void initView() {
        // The watcher is attached before setText below so that filling in the starting text also
        // updates the counter; the call with 0 covers an empty content, where setText is skipped.
        edtInput.addTextChangedListener(textWatcher);
        tvTitle.setText(title);
        refreshInputLength(0);
        if(!TextUtils.isEmpty(content)){
            edtInput.setText(content);
            // Puts the cursor after the last character so typing appends to the text.
            edtInput.setSelection(content.length());
        }
    }

    /**
     * Builds the counter from the input_length format, filled with the current length and the
     * prenatal_content_text_length limit. Only the leading digits are colored: for 12 characters
     * input is "12", so the span covers indices 0 to 2, which assumes the formatted text begins
     * with the count. The color is black_transparent_16 for zero and primary_color otherwise.
     */
    private void refreshInputLength(int currentInputLength){
        int color = currentInputLength == 0 ? getResources().getColor(R.color.black_transparent_16)
                : getResources().getColor(R.color.primary_color);
        String input = String.valueOf(currentInputLength);

        // This local content holds the formatted counter and hides the field of the same name
        // inside this method.
        String content = getResources().getString(R.string.input_length,
                currentInputLength,
                getResources().getInteger(R.integer.prenatal_content_text_length));
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new ForegroundColorSpan(color),
                0,
                input.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInputLength.setText(spanString);
    }

    @Override
    protected void process() {

    }

    @Override
    protected void initData() {
        content = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (content == null) {
            content = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.prenatal_test_content);
        }
    }

    @OnClick(R.id.btn_back)
    void back(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        String input = edtInput.getText().toString();
        // Any difference from the starting text, including deleting all of it, brings up the
        // confirmation; equal text leaves without a prompt.
        if (!input.equals(content)){
            showModifyContentTipDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showModifyContentTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.prenatal_test_edit_quit)
                .setMessage(R.string.prenatal_test_edit_quit_tips)
                .setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes without calling setResult, so the edits are dropped
                        // and the caller gets no data from this path.
                        finish();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button is fetched in onShow because the dialog has built its buttons once it
                // is showing.
                Button btnNegative = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                if(btnNegative!=null) {
                    btnNegative.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_save)
    void save(){
        String input = edtInput.getText().toString();
        // An empty input is sent as null rather than "", so the caller reads null for cleared
        // text.
        if (TextUtils.isEmpty(input)) {
            input = null;
        }
        Intent intent = new Intent();
        intent.putExtra("data", input);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
