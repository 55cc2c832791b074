/*
 * Checks single-choice mode of the flow tag layout. One child view is built per item of an
 * ArrayAdapter, and each click reports the whole current selection through the listener. Choosing
 * another tag drops the earlier one, and clicking the chosen tag again leaves nothing selected.
 */
package com.bm.android.thermometer.sys.widgets.flowtag;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    @Test
    public void singleModeKeepsOneSelectedTagAndTapAgainClearsIt() {
        FlowTagLayout layout = new FlowTagLayout(RuntimeEnvironment.getApplication());
        layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        // One entry per click in click order, so index 0 holds the report after the first click,
        // index 1 after the second, and so on.
        final List<List<Integer>> selections = new ArrayList<>();
        layout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                selections.add(selectedList);
            }
        });
        layout.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));

        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        // After clicks on tags 0 and then 2, single mode reports [2] rather than [0, 2].
        assertEquals(Arrays.asList(2), selections.get(1));
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(2).isSelected());

        layout.getChildAt(2).performClick();
        // A third click, on the tag already chosen, reports an empty list instead of keeping it
        // selected.
        assertTrue(selections.get(2).isEmpty());
    }
}
