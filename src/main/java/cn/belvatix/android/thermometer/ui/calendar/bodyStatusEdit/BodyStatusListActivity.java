/*
 * Screen for one day's body status. The day arrives as epoch milliseconds in the "newDate" extra,
 * and a StatusEditor bound to the window's root view does the work. The editor is started in
 * onCreate, shown the date on every resume, given the note JSON returned for request 1001, and
 * destroyed with the activity. Going back asks the application to refresh the REPORT_VIEW view.
 */
package cn.belvatix.android.thermometer.ui.calendar.bodyStatusEdit;

import android.content.Intent;
import android.os.Bundle;

import cn.belvatix.android.thermometer.BelvatixApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ViewType;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.be.model.bodystatus.BodyStatus;

import java.util.Date;

/**
 * Description: 每日须知
 */
public class BodyStatusListActivity extends BaseActivity {

    /*-------- Data ----------------------------------------------------------*/
    private final StatusEditor statusEditor = new StatusEditor();

    private Date selectedDate;

    /*-------- Controller Data -----------------------------------------------*/
    private BelvatixApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_body_status);
        initActionBar();
        setActionBarTitle(getString(R.string.everyday_note));

        final Bundle extras = getIntent().getExtras();
        // Assumes the intent has extras; when "newDate" is missing, getLong returns 0, which is
        // the epoch start.
        final long newDate = extras.getLong("newDate");
        selectedDate = new Date(newDate);

        app = getBelvatixApplication();

        statusEditor.init(getWindow().getDecorView(), this, app);
        statusEditor.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The date is shown again on every resume, so the editor reloads after another screen,
        // such as the note editor, closes.
        statusEditor.showDate(selectedDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusEditor.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1001 is applied. Its "detail" extra holds
        // DailyNotes JSON, in the form NoteActivity returns.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            statusEditor.updateStatus(data.getStringExtra("detail"), BodyStatus.StatusType.DAILY_NOTES);
        }
    }

    @Override
    public void onBackPressed() {
        // The refresh is requested before super, which finishes the activity.
        app.refreshView(ViewType.REPORT_VIEW.getValue());
        super.onBackPressed();
    }
}
