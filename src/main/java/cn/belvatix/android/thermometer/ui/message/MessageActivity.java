/*
 * Shows a single message whose title and body come from the starting intent's string extras, with
 * a back button and the message tab's name as bar title.
 */
package cn.belvatix.android.thermometer.ui.message;

import android.os.Bundle;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity;

public class MessageActivity extends BaseActivity {

    /**
     * Intent extra keys that callers must use when putting the message title, body and timestamp.
     */
    public static String titleExtra = "message_title";
    public static String bodyExtra = "message_body";
    public static String timestampExtra = "message_timestamp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        showBackButton();
        setBarTitle(getResources().getString(R.string.tab_message));
        showMessage();
    }

    private void showMessage() {
        ((TextView) findViewById(R.id.singleMessageTitle)).setText(getIntent().getStringExtra(titleExtra));
        ((TextView) findViewById(R.id.singleMessageBody)).setText(getIntent().getStringExtra(bodyExtra));
    }
}
