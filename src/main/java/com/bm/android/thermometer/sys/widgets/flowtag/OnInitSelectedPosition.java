package com.bm.android.thermometer.sys.widgets.flowtag;

/**
 * An adapter of a FlowTagLayout that tells which tags start selected.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
