/*
 * Shows a vertical RecyclerView inside a pull-to-refresh wrapper and feeds it through an
 * ItemListAdapter wrapped by a LoadMoreAdapter. The activity is the LoadMoreAdapter's listener:
 * onLoadMore and onRefresh each fetch ten random sample strings on a background thread after a
 * two-second pause. They then append or prepend those strings on the UI thread and tell the
 * LoadMoreAdapter whether loading should go on. A separate pull listener adds labelled rows to the
 * items list, which onItemClick reads.
 */
package cn.belvatix.android.thermometer.ui.test;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.PullToRefreshRecyclerView;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.PullToRefreshAdapter;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.SpaceItemDecoration;
import cn.belvatix.android.thermometer.ui.test.bothside.LoadMoreAdapter;
import cn.belvatix.android.thermometer.ui.test.bothside.SampleData;
import cn.belvatix.android.thermometer.ui.test.bothside.adapter.ItemListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KnowActivity extends AppCompatActivity implements PullToRefreshAdapter.ItemClickListener, LoadMoreAdapter
        .LoadMoreListener {

    private PullToRefreshRecyclerView refreshView;
    /**
     * Separate from the list handed to ItemListAdapter: only the pull callbacks add to it, and
     * onItemClick reads from it.
     */
    private LinkedList<String> items = new LinkedList<>();
    private ItemListAdapter listAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private boolean refreshing = false;
    /**
     * Shared by every instance and used from the AsyncTask background threads through randomText.
     */
    static Random random = new Random();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_know);

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.mainView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        ((RecyclerView) refreshView.getRefreshableView()).setLayoutManager(layoutManager);
        ((RecyclerView) refreshView.getRefreshableView()).setHasFixedSize(true);

        // Seeds the adapter with ten rows, labelled num: 0 through num: 9.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String key = "num: " + i;
            list.add(key);
        }

        // Passed to ItemListAdapter as is, while BothActivity converts its 30 from dp to pixels
        // first.
        int defaultCellHeight = 30;
        listAdapter = new ItemListAdapter(layoutManager, defaultCellHeight, list);
        // The LoadMoreAdapter wraps listAdapter and calls back into this activity, so the wrapper,
        // not listAdapter, is what the RecyclerView gets as its adapter.
        loadMoreAdapter = new LoadMoreAdapter(this, listAdapter, this);

        ((RecyclerView) refreshView.getRefreshableView()).setAdapter(loadMoreAdapter);

        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.avatar_default);
        Button mButton = new Button(this);
        mButton.setText("load");

        SpaceItemDecoration h = new SpaceItemDecoration(this, 1);
        h.setHorizontalSpace(10);
        h.setVerticalSpace(10);

        ((RecyclerView) refreshView.getRefreshableView()).addItemDecoration(h);
        ((RecyclerView) refreshView.getRefreshableView()).setLayoutManager(new LinearLayoutManager(this));

        // DISABLED turns off the library's pull gestures; the labels and the listener below are
        // still registered.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        refreshView.setPullDownPullText("refresh");
        refreshView.setPullDownRefreshingText("refresh");
        refreshView.setPullDownReleaseText("refresh");
        refreshView.setPullUpPullText("refresh");
        refreshView.setPullUpRefreshingText("refresh");
        refreshView.setPullUpReleaseText("refresh");

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
                // A zero delay still posts the work to the main looper, so it runs only after this
                // callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // add first.
                        for (int i = 0; i < 20; ++i) {
                            // items.size() grows on each pass, so from an empty list the new rows
                            // read Itemaaa19 down to Itemaaa0 from the top.
                            items.addFirst("Itemaaa" + items.size());
                        }
                        listAdapter.notifyDataSetChanged();
                        // The twenty new rows take positions 0 to 19, so position 20 is the row
                        // that was first before the pull.
                        refreshView.scrollToPosition(20);
                        refreshView.onRefreshComplete();
                    }
                }, 0);
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        for (int i = 0; i < 10; ++i) {
                            // Labels continue from the current size: with 20 rows this adds
                            // Itembbb20 to Itembbb29 at the end.
                            items.add("Itembbb" + items.size());
                        }

                        listAdapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                }, 0);
                // Runs before the posted Runnable does, so completion is reported once here and
                // again after the rows are added.
                refreshView.onRefreshComplete();
            }
        });

    }

    @Override public void onLoadMore() {
        // doInBackground runs off the UI thread and onPostExecute runs back on it, so the adapter
        // calls in applyResult happen on the UI thread.
        new AsyncTask<Void, Void, List<String>>() {
            @Override protected List<String> doInBackground(Void... params) {
                return loadInBackground();
            }

            @Override protected void onPostExecute(List<String> data) {
                applyResult(data);
            }

            // Called with no arguments, so params is empty. An interrupted sleep only prints its
            // stack trace, and the ten strings are still returned.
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
                // The check runs after the append, so the batch that reaches 500 is still shown
                // and is then reported with false.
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
                    loadMoreAdapter.finishRefresh(true);
                    // The ten new rows take positions 0 to 9, so position 10 is the previous first
                    // row. This scroll is skipped once the 500 limit is reached.
                    refreshView.scrollToPosition(10);
                }
            }
        }.execute();
    }


    @Override protected void onResume() {
        super.onResume();
        Logger.d("KnowActivity onresume  onCreate screen state : " + hasWindowFocus());
    }

    @Override public void onItemClick(int position) {
        Toast.makeText(this, items.get(position), Toast.LENGTH_LONG).show();
    }

    /**
     * Picks a uniform index in [0, length); an empty SampleData.values makes nextInt throw
     * IllegalArgumentException.
     */
    static String randomText() {
        return SampleData.values[random.nextInt(SampleData.values.length)];
    }
}
