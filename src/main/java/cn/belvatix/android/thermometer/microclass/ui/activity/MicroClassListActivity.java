/*
 * Shows a paged list of micro classes in a pull-to-refresh list, where pulling down clears the
 * list and reloads from the first page and pulling up fetches the next page and appends it. Both
 * gestures end in addList, which asks MicroClassManager for the page at pageIndex and, on a
 * non-empty answer, appends the items to classListInfo before notifying the adapter. An empty or
 * null page narrows the view to pull-from-start only, so pull-up stays off until a pull-down
 * restores BOTH mode. Tapping an item opens MicroClassIntroActivity with that item's id.
 */
package cn.belvatix.android.thermometer.microclass.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belvatix.android.thermometer.microclass.R;
import cn.belvatix.android.thermometer.microclass.control.MicroClassManager;
import cn.belvatix.android.thermometer.microclass.ui.widget.MicroClassListContent;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.BelvatixToolbar;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.CustomAdapter;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.CustomDecoration;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.CustomViewHolder;
import cn.belvatix.android.thermometer.sys.widgets.pulltorefresh.PullToRefreshRecyclerView;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.Callback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.List;

public class MicroClassListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private ClassAdapter classAdapter;
    /**
     * Handed to the adapter at construction and afterwards only changed in place (cleared or
     * appended), each time followed by notifyDataSetChanged.
     */
    private List<MicroClassInformation> classListInfo = new LinkedList<>();
    private BelvatixToolbar belvatixToolbar;
    /**
     * Zero-based index of the next page to request; refreshList resets it to 0 and each non-empty
     * page adds one, so after two loaded pages it is 2.
     */
    private int pageIndex = 0;
    /**
     * Page length passed to getClassList.
     */
    private int pageSize = 8;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_microclass_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        belvatixToolbar = (BelvatixToolbar) findViewById(R.id.toolbar);
        belvatixToolbar.setBelvatixTitle(getString(R.string.feo_small_talk_list_title));
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.microClassView);
        // BOTH enables pull-down and pull-up; addList narrows this to PULL_FROM_START once the
        // server returns an empty page.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setRefreshingDrawable(null);
        pullToRefreshRecyclerView.setRefreshing();

        classAdapter = new ClassAdapter(this, classListInfo, R.layout.microclass_item);
        pullToRefreshRecyclerView.getRefreshableView().setAdapter(classAdapter);
        //分割线
        CustomDecoration item = new CustomDecoration(this, LinearLayoutManager.VERTICAL);
        // Indents the divider 16dp from each side of the row.
        item.setMarginLeftDP(16);
        item.setMarginRightDP(16);
        pullToRefreshRecyclerView.getRefreshableView().addItemDecoration(item);

        pullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        pullToRefreshRecyclerView.setRefreshing();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // OnRefreshListener2 gives separate callbacks per direction, which is how a reload is told
        // apart from a load-more.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //上拉加载
                addList();
            }
        });
    }

    @Override
    protected void process() {

    }

    /**
     * 下拉刷新
     */
    public void refreshList() {
        // The page reset and the clear come first so the reload starts from page 0 and old rows
        // disappear before the new page arrives.
        pageIndex = 0;
        classListInfo.clear();
        classAdapter.notifyDataSetChanged();
        // Re-enables pull-up, which an earlier empty page may have switched off.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        addList();
    }

    /**
     * 上拉加载
     */
    public void addList() {
        MicroClassManager.getInstance().getClassList(this, pageSize, pageIndex, pageSize, new ICallback<List<MicroClassInformation>>() {
            @Override
            public void onResponse(List<MicroClassInformation> body, Response response) {

                // An unsuccessful response leaves the list and pageIndex unchanged and only stops
                // the refresh indicator below.
                if (response.isSuccessful()) {
                    // Only an empty page ends paging, not a short one: with 20 items, pages 0 and
                    // 1 give 8 each, page 2 gives 4, and a further pull-up asks for page 3, gets
                    // nothing and locks the mode.
                    if (body == null || body.size() == 0) {
                        pullToRefreshRecyclerView.onRefreshComplete();
                        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                    classListInfo.addAll(body);
                    classAdapter.notifyDataSetChanged();
                    // Advances only once a page has arrived, so an unanswered page is asked for
                    // again on the next pull-up.
                    pageIndex += 1;
                }
                // Reached for every non-empty or unsuccessful response, so the indicator stops
                // whatever the outcome.
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure is only logged; pageIndex stays put, so the next pull-up retries the
                // same page.
                Logger.d("getClassList failed : " + t.getMessage());
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds each MicroClassInformation to the MicroClassListContent view in the item layout and
     * wires its click to the intro screen.
     */
    class ClassAdapter extends CustomAdapter<MicroClassInformation> {

        protected ClassAdapter(Context context, List<MicroClassInformation> datas,
                               int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(CustomViewHolder holder, MicroClassInformation microClassInformation) {
            final MicroClassListContent content = (MicroClassListContent) holder.getView(R.id.class_item);
            content.setData(microClassInformation);
            content.setClickCb(new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    Intent intent = new Intent(MicroClassListActivity.this, MicroClassIntroActivity.class);
                    // The callback's obj is parsed as an int id; text that is not a number makes
                    // Integer.parseInt throw NumberFormatException.
                    intent.putExtra("MICRO_CLASS_INFO_ID", Integer.parseInt(obj.toString()));
                    startActivity(intent);
                }
            });
        }
    }
}
