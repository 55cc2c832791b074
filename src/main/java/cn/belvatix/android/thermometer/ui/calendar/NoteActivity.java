/*
 * Edits the text of a single daily note. The incoming "detail" extra is parsed with Gson as
 * DailyNotes and its content prefilled into the input. On the toolbar action, the trimmed text
 * goes back as JSON under the same "detail" key with RESULT_OK.
 */
package cn.belvatix.android.thermometer.ui.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.ToolbarActivity;
import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.CommonUtil;
import com.google.gson.Gson;

public class NoteActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        initToolbar();
        setToolbarTitle(getString(R.string.note));
        setActionClickListener(this);
        noteInput = (EditText) findViewById(R.id.note);
        String detail = getIntent().getStringExtra("detail");
        // A missing or empty extra leaves the input blank.
        if (!TextUtils.isEmpty(detail)) {
            DailyNotes notes = new Gson().fromJson(detail, DailyNotes.class);
            noteInput.setText(notes.getContent());
        }
    }

    /**
     * 点击回调
     */
    public void onClick(View view) {
        if (CommonUtil.isFastDoubleClick()) {//防止重复点击
            return;
        }
        // A fresh DailyNotes with only its content set, so other fields of the incoming note are
        // not passed back.
        DailyNotes notes = new DailyNotes();
        notes.setContent(noteInput.getText().toString().trim());
        // 转成json字符串
        String detail = new Gson().toJson(notes);
        Intent intent = new Intent();
        intent.putExtra("detail", detail);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
