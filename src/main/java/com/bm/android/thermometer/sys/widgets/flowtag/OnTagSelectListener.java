package com.bm.android.thermometer.sys.widgets.flowtag;

import java.util.List;

public interface OnTagSelectListener {
    /**
     * @param selectedList positions of the selected tags, in ascending order
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
