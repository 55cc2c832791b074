/*
 * Replaces an activity's support action bar content with a custom layout, then finds the title and
 * the two icon views inside it. The left icon runs the activity's back handling. The right icon
 * gets a listener only through showRightIcon. If the activity has no support action bar, all three
 * fields stay null, and the setters then fail.
 */
package com.basic.widgets;

import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.basic.util.CommonUtil;

public class ActionBar {

    protected ImageViewButton barDefaultLeftIcon;
    protected ImageViewButton barDefaultRightIcon;
    protected TextView barDefaultTitle;

    public ActionBar(final AppCompatActivity activity, int resView, int titleRes, int lefIconRes, int rightIconRes) {
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            // Passing only DISPLAY_SHOW_CUSTOM replaces the whole option set, so the custom view
            // is shown in place of the default title and home parts.
            actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(resView);

            // Lookups work only after setCustomView has inflated resView into the activity's
            // views.
            this.barDefaultTitle = (TextView) activity.findViewById(titleRes);

            this.barDefaultLeftIcon = (ImageViewButton) activity.findViewById(lefIconRes);
            this.barDefaultLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quick second tap is ignored, so repeated taps don't trigger back several
                    // times.
                    if (!CommonUtil.isFastDoubleClick())
                        activity.onBackPressed();
                }
            });
            this.barDefaultRightIcon = (ImageViewButton) activity.findViewById(rightIconRes);
        }
    }

    public void setTypeface(Typeface typeface) {
        this.barDefaultTitle.setTypeface(typeface);
    }

    public void setTitle(String txt) {
        this.barDefaultTitle.setText(txt);
    }

    /**
     * The caller's listener replaces any earlier one on the right icon.
     */
    public void showRightIcon(View.OnClickListener callback) {
        this.barDefaultRightIcon.setVisibility(View.VISIBLE);
        this.barDefaultRightIcon.setOnClickListener(callback);
    }
}
