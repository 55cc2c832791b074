/*
 * Shows the micro classes as a paged list in a pull-to-refresh RecyclerView and opens a class's
 * intro screen when a row is clicked. Pull-down runs refresh, which resets the page counter and
 * the list before loading page 0. Pull-up runs loadMore, which asks MicroClassService for the
 * current page and appends it. classList is the adapter's own list, so each change to it is
 * followed by notifyDataSetChanged. An empty page turns pull-up off until the next refresh.
 */
package cn.belvatix.android.thermometer.microclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.android.thermometer.microclass.service.MicroClassService;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassListContent;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.PullToRefreshAdapter;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.PullToRefreshRecyclerView;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.SpaceItemDecoration;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.ViewHolder;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.activity.BaseActivity;
import com.basic.util.Callback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.LinkedList;
import java.util.List;

public class MicroClassListActivity extends BaseActivity implements View.OnClickListener {
    private List<MicroClassInformation> classList = new LinkedList<MicroClassInformation>();
    private MicroClassListAdapter adapter;
    private PullToRefreshRecyclerView refreshView;
    /**
     * Zero-based index of the page loadMore asks for next.
     */
    private int pageIndex = 0;
    private int pageSize = 8;

    class MicroClassListAdapter extends PullToRefreshAdapter<MicroClassInformation> {

        protected MicroClassListAdapter(Context context, List<MicroClassInformation> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void bindItem(ViewHolder holder, final MicroClassInformation item) {
            // The row layout holds a MicroClassListContent with id class_item; each time the row
            // is bound, it gets the item's data and a fresh click callback.
            final MicroClassListContent view = (MicroClassListContent) holder.getView(R.id.class_item);
            view.setData(item);
            view.setClickCb(new Callback() {
                @Override
                public void doCallback(Boolean o1, Object o2) {
                    Intent intent = new Intent(MicroClassListActivity.this, MicroClassIntroActivity.class);
                    // The callback's second argument is turned into an int class id through its
                    // string form, so a value that is not a decimal integer makes Integer.parseInt
                    // throw here.
                    intent.putExtra("MICRO_CLASS_INFO_ID", Integer.parseInt(o2.toString()));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microclass_list);
        initViews();
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.feo_small_talk_list_title));
    }

    private void initViews() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.microClassView);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setRefreshingDrawable(null);
        refreshView.setRefreshing();
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMore();
            }
        });
        adapter = new MicroClassListAdapter(this, classList, R.layout.microclass_item);
        refreshView.getRefreshableView().setAdapter(adapter);
        SpaceItemDecoration itemDecorationDrawable = new SpaceItemDecoration(this, 1);
        itemDecorationDrawable.setItemSpace(16);
        itemDecorationDrawable.setPaddingLeftRight(16);
        refreshView.getRefreshableView().addItemDecoration(itemDecorationDrawable);
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        refreshView.setRefreshing();
    }

    public void refresh() {
        // Reset before loadMore so that it asks for page 0 and the new rows are not added after
        // stale ones; notifying now empties the view while the request runs.
        pageIndex = 0;
        classList.clear();
        adapter.notifyDataSetChanged();
        // Undoes the PULL_FROM_START set after an empty page, so pull-up works again.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        loadMore();
    }

    public void loadMore() {
        // pageIndex is read here and only advanced once a page has loaded, so this call asks for
        // the current page.
        MicroClassService.getInstance().getMicroClassList(this, pageSize, pageIndex, pageSize, new Callback() {
            @Override
            public void doCallback(Boolean o1, Object microClass) {
                // On failure nothing is added and pageIndex stays, so the next pull-up retries the
                // same page; the indicator still stops below.
                if (o1) {
                    List<MicroClassInformation> list = (List<MicroClassInformation>) microClass;
                    // A null or empty page ends paging: PULL_FROM_START disables pull-up, and the
                    // early return skips the second onRefreshComplete.
                    if (list == null || list.size() == 0) {
                        refreshView.onRefreshComplete();
                        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                    // Example: after two full pages of 8, classList holds 16 rows and pageIndex is
                    // 2, so the next pull-up asks for page 2.
                    classList.addAll(list);
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                }
                refreshView.onRefreshComplete();
            }
        });
        // Advanced in the callback only when a page has loaded, so it counts loaded pages
        // rather than requests.
    }

    @Override
    public void onClick(View v) {

    }
}
