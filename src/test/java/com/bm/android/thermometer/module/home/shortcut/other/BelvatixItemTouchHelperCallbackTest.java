/*
 * Checks BelvatixItemTouchHelperCallback on a real RecyclerView. Three strings back a minimal
 * TextView adapter, and the view is measured and laid out at 480 × 800 so that holders exist for
 * positions 0 and 2. onMove and clearView are then called directly. onMove must change the backing
 * list at once but report nothing; the first clearView must report the move from 0 to 2 once to
 * the MoveFinishListener.
 */
package com.bm.android.thermometer.module.home.shortcut.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BelvatixItemTouchHelperCallbackTest {

    @Test
    public void dragSwapsTheListAndReportsOnceWhenLetGo() {
        // A mutable copy, because the callback rearranges this same list that the adapter reads.
        final List<String> shortcuts = new ArrayList<>(Arrays.asList("sex", "weight", "report"));
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(shortcuts.get(position));
            }

            @Override
            public int getItemCount() {
                return shortcuts.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Without measure and layout no children are created, and findViewHolderForAdapterPosition
        // would return null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        BelvatixItemTouchHelperCallback<String> callback = new BelvatixItemTouchHelperCallback<>(adapter, shortcuts);
        final List<int[]> finished = new ArrayList<>();
        callback.setMoveFinishListener(new BelvatixItemTouchHelperCallback.MoveFinishListener() {
            @Override
            public void moveSuccessful(int fromPosition, int toPosition) {
                finished.add(new int[]{fromPosition, toPosition});
            }
        });
        RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = recyclerView.findViewHolderForAdapterPosition(2);

        // Moving 0 to 2 swaps the two ends and leaves weight in the middle; a remove-and-insert
        // move would have given weight, report, sex.
        assertTrue(callback.onMove(recyclerView, first, last));
        assertEquals(Arrays.asList("report", "weight", "sex"), shortcuts);
        assertTrue(finished.isEmpty());

        // Letting go reports the whole drag once, from the start position to the end position.
        callback.clearView(recyclerView, first);
        assertEquals(1, finished.size());
        assertEquals(0, finished.get(0)[0]);
        assertEquals(2, finished.get(0)[1]);

        // Picking a row up and letting it go where it was reports nothing.
        callback.clearView(recyclerView, first);
        assertEquals(1, finished.size());
    }
}
