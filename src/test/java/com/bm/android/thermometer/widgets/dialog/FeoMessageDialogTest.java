/*
 * Checks a message dialog built with a title, a message and only a positive button. Its content
 * view must appear in the activity, its negative button must stay hidden, and a click on its
 * positive button must pass that button's code to the listener.
 */
package com.bm.android.thermometer.widgets.dialog;

import android.app.Activity;
import android.view.View;

import com.bm.android.thermometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FeoMessageDialogTest {

    /** A confirm dialog such as "delete account": it shows its one button, which calls its listener. */
    @Test
    public void dialogShowsAndItsButtonCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the button code it receives.
        final int[] clicked = {0};
        FeoMessageDialog dialog = new FeoMessageDialog(activity);
        dialog.setAutoDismiss(true)
                .setTitle(R.string.delete_account_title)
                .setMessage(R.string.delete_account_with_earmo)
                .setPositiveButton(R.string.common_button_confirm, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface d, int which) {
                        clicked[0] = which;
                    }
                });
        dialog.show();
        View content = activity.findViewById(R.id.feo_dialog_content_container);
        assertNotNull(content);
        // -2 is DialogInterface's code for the negative button; none was set, so it must be GONE.
        assertEquals(View.GONE, dialog.getDialog().getButton(-2).getVisibility());

        dialog.getDialog().getButton(-1).performClick();
        // -1 is the positive button's code, so the listener received the button that was clicked.
        assertEquals(-1, clicked[0]);
    }
}
