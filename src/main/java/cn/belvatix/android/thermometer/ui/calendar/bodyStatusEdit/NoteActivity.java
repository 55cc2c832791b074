/*
 * Editor for one daily note. It reads optional DailyNotes JSON from the "detail" extra, shows the
 * content, and returns the trimmed text as new DailyNotes JSON under the same key with RESULT_OK.
 * originalNote keeps the starting text so that back can tell whether anything changed and, if it
 * did, ask through ConfirmDialog before leaving.
 */
package cn.belvatix.android.thermometer.ui.calendar.bodyStatusEdit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.ConfirmDialog;
import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.CommonUtil;
import com.google.gson.Gson;

/**
 * Description: 每日随笔
 */
public class NoteActivity extends BaseActivity implements View.OnClickListener {
    /*-------- Data ----------------------------------------------------------*/
    private EditText noteInput;
    /**
     * Never null after onCreate; it is "" when there is no extra or the note is empty.
     */
    private String originalNote;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        initActionBar();
        setActionBarTitle(getString(R.string.note));

        setActionBarRightClickListener(this);

        noteInput = (EditText) findViewById(R.id.note);

        String detail = getIntent().getStringExtra("detail");
        if (!TextUtils.isEmpty(detail)) {
            Gson gson = new Gson();
            DailyNotes dailyNotes = gson.fromJson(detail, DailyNotes.class);
            // Maps a null or empty content to "" so the equals check in onBackPressed compares
            // against real text.
            if (TextUtils.isEmpty(dailyNotes.getContent())){
                originalNote = "";
            } else {
                originalNote = dailyNotes.getContent();
            }
            noteInput.setText(dailyNotes.getContent());
        } else {
            originalNote = "";
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored, so the result is set and finish called only once.
        if (!CommonUtil.isFastDoubleClick()) {
            returnNote();
        }
    }

    final void returnNote() {

        DailyNotes dailyNotes = new DailyNotes();
        // Trimmed before encoding: input "  hi " returns content "hi".
        dailyNotes.setContent(noteInput.getText().toString().trim());

        Gson gson = new Gson();

        String note = gson.toJson(dailyNotes);

        Intent data = new Intent();
        data.putExtra("detail", note);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Compares the untrimmed text, so with an original of "hi", typing "hi " still counts as a
        // change and opens the dialog.
        if (!noteInput.getText().toString().equals(originalNote)) {
            ConfirmDialog dialog = new ConfirmDialog(this, null);
            dialog.setTitle(getString(R.string.save_note));
            dialog.setMessage(getString(R.string.save_note_before_exit));
            dialog.setPositiveButton(R.string.yes, new SaveNoteClickListener(this));
            dialog.setNegativeButton(R.string.no, new DiscardNoteClickListener(this));
            dialog.show();
        }else {
            super.onBackPressed();
        }
    }

}
