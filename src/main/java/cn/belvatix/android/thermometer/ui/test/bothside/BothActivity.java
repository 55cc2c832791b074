/*
 * Shows a plain vertical RecyclerView with ten random starting rows and divider lines, its
 * ItemListAdapter wrapped by a LoadMoreAdapter that calls back into the activity. onLoadMore
 * appends ten random sample strings and onRefresh prepends ten, each after a two-second background
 * pause. Both report to the LoadMoreAdapter with false once 500 items are counted. The firstLoad
 * flag changes only the first refresh, and onResetClicked resets both adapters.
 */
package cn.belvatix.android.thermometer.ui.test.bothside;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.test.bothside.adapter.ItemListAdapter;
import cn.belvatix.android.thermometer.ui.test.bothside.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BothActivity extends Activity implements LoadMoreAdapter.LoadMoreListener {

    RecyclerView recyclerView;

    private LoadMoreAdapter loadMoreAdapter;
    private ItemListAdapter listAdapter;

    static Random random = new Random();

    /**
     * Starts true and is cleared by the first refresh that stays below 500 items, so the extra
     * finishRefresh(false) call happens at most once per activity instance.
     */
    private boolean firstLoad = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_both);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ArrayList<String> list = new ArrayList<>();
        // Ten random strings, the same size as each later batch.
        list.addAll(Arrays.asList(randomText(), randomText(), randomText(), randomText(), randomText(), randomText(),
                randomText(), randomText(), randomText(), randomText()));

        // Holds the 30 dp cell height converted to pixels for the current screen density.
        int items = dpToPx(this, 30);
        listAdapter = new ItemListAdapter(layoutManager, items, list);

        loadMoreAdapter = new LoadMoreAdapter(this, listAdapter, this);
        recyclerView.setAdapter(loadMoreAdapter);
        // VERTICAL here matches the layout manager's orientation set above.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override public void onLoadMore() {
        new AsyncTask<Void, Void, List<String>>() {
            @Override protected List<String> doInBackground(Void... params) {
                return loadInBackground();
            }

            @Override protected void onPostExecute(List<String> data) {
                applyResult(data);
            }

            protected List<String> loadInBackground(Void... params) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return Arrays.asList(randomText(), randomText(), randomText(), randomText(), randomText(), randomText(),
                        randomText(), randomText(), randomText(), randomText());
            }

            protected void applyResult(List<String> data) {
                listAdapter.appendItems(data);
                // The count includes rows prepended by onRefresh, since both paths add to the same
                // listAdapter, so refreshes also bring this limit closer.
                if (listAdapter.getItemCount() >= 500) {
                    //no more data...
                    loadMoreAdapter.finishLoadMore(false);
                } else {
                    loadMoreAdapter.finishLoadMore(true);
                }
            }
        }.execute();
    }

    @Override public void onRefresh() {
        new AsyncTask<Void, Void, List<String>>() {
            @Override protected List<String> doInBackground(Void... params) {
                return loadInBackground();
            }

            @Override protected void onPostExecute(List<String> data) {
                applyResult(data);
            }

            protected List<String> loadInBackground(Void... params) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return Arrays.asList(
                        randomText(), randomText(), randomText(), randomText(), randomText(),
                        randomText(), randomText(), randomText(), randomText(), randomText());
            }

            protected void applyResult(List<String> data) {
                listAdapter.prependItems(data);
                if (listAdapter.getItemCount() >= 500) {
                    //no more data...
                    loadMoreAdapter.finishRefresh(false);
                } else {
                    // On the first refresh below the limit, finishRefresh is called with false and
                    // then at once with true; later refreshes make only the true call.
                    if (firstLoad) {
                        loadMoreAdapter.finishRefresh(false);
                        firstLoad = false;
                    }
                    loadMoreAdapter.finishRefresh(true);
                }
            }
        }.execute();
    }

    /**
     * Public, void and taking one View, the signature Android needs for a method named by a
     * layout's android:onClick. The list adapter is reset before its load-more wrapper.
     */
    public void onResetClicked(View view) {
        listAdapter.reset();
        loadMoreAdapter.reset();
    }

    /**
     * Called from onCreate on the UI thread and from doInBackground on AsyncTask threads, all
     * sharing the one static Random.
     */
    static String randomText() {
        return SampleData.values[random.nextInt(SampleData.values.length)];
    }

    /**
     * Adds 0.5 before truncating. At density 2.0, 30 dp gives (int)(60 + 0.5) = 60.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }
}
