/*
 * Tap callback a FlowTagLayout runs for every tag, in every check mode.
 */
package com.bm.android.thermometer.sys.widgets.flowtag;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
