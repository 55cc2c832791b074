/*
 * Robolectric tests of LoadMoreRecyclerView, each building the list on a real Activity context.
 * One checks that header and footer views registered on the list's WrapperRecyclerAdapter surround
 * the real rows, whether they are added before or after setAdapter, and that removing a footer
 * shrinks the count. The other measures and lays the list out at a fixed size, then scrolls it to
 * check that onLoadMoreListener fires only once the end is reached. Rows is a minimal adapter of
 * fixed-height TextViews whose count each test chooses.
 */
package com.bm.android.thermometer.module.discovery.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.android.thermometer.module.discovery.adapter.WrapperRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    /**
     * Fixed-count adapter whose rows are all 50 px tall, so the 200 px viewport of the scroll test
     * shows four rows and 20 rows make 1000 px of content.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Reported by getItemCount on every call; Rows never notifies observers, so changing it
         * after setAdapter would not refresh the list.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void headersAndFootersAddedBeforeTheAdapterWrapItsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        View footer = new TextView(activity);
        View header = new TextView(activity);
        // As the refresh fragments do: the footer goes in before the list adapter is set.
        list.getWrapperAdapter().addFootView(footer);
        Rows rows = new Rows(3);
        list.setAdapter(rows);
        list.getWrapperAdapter().addHeaderView(header);

        WrapperRecyclerAdapter wrapper = list.getWrapperAdapter();
        // The list hands RecyclerView the wrapper, not rows, so everything the RecyclerView sees
        // passes through the wrapper.
        assertSame(wrapper, list.getAdapter());
        // 3 rows plus 1 header plus 1 footer gives 5, while getRealItemCount reports only the 3
        // rows.
        assertEquals(5, wrapper.getItemCount());
        assertEquals(3, wrapper.getRealItemCount());
        // Layout of positions: header at 0, rows at 1 to 3, footer at 4.
        assertTrue(wrapper.isHeaderViewPos(0));
        assertTrue(wrapper.isFooterViewPos(4));
        // The rows keep their own view type between header and footer.
        assertEquals(rows.getItemViewType(0), wrapper.getItemViewType(1));

        wrapper.removeFooterView(footer);
        // Removing the only footer takes the total from 5 to 4.
        assertEquals(4, wrapper.getItemCount());
    }

    @Test
    public void scrollingToTheLastRowAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(20));
        // A one-element array lets the anonymous listener increment a counter that the test can
        // read afterwards.
        final int[] requests = {0};
        list.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requests[0]++;
            }
        });
        // Explicit measure and layout give the RecyclerView its 400 x 200 size and its first child
        // views; without them scrollBy would have nothing laid out to move.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 200));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 200);

        // 100 px moves the view by two rows, leaving rows 2 to 5 on screen, far from row 19.
        list.scrollBy(0, 100);
        assertEquals("the middle of the list asks for nothing", 0, requests[0]);

        // 5000 px is more than the 800 px that remain, so the scroll stops at the bottom; exactly
        // one request is expected.
        list.scrollBy(0, 5000);
        assertEquals(1, requests[0]);
    }
}
