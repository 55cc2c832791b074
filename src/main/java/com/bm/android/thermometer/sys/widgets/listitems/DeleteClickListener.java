package com.bm.android.thermometer.sys.widgets.listitems;

import android.view.View;

/**
 * Clears the text of an OuterEditTextLayout when its delete icon is tapped.
 */
class DeleteClickListener implements View.OnClickListener {
    private final OuterEditTextLayout layout;

    DeleteClickListener(OuterEditTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.getTxt().setText("");
    }
}
