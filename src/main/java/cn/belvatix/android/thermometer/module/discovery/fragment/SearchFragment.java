/*
 * Runs a paged keyword search for one content type and shows the hits in a list inherited from
 * BaseRefreshFragment. onSearch builds a fresh SearchRequest and fetches the first page, and
 * loadMore fetches further pages with that same request. Each accepted response bumps the
 * inherited pageNo and writes it back into the request. A response is kept only if the request it
 * was sent for is still current and no clear has happened since, so late replies for an older
 * keyword are dropped. After the first results a full-width header shows the total count, and
 * clear() removes it again.
 */
package cn.belvatix.android.thermometer.module.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.OnSearchListener;
import cn.belvatix.android.thermometer.module.discovery.adapter.ArticleAdapter;
import cn.belvatix.android.thermometer.module.discovery.adapter.MicroClassAdapter;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.utils.UnitUtil;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.SearchResult;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseRefreshFragment implements OnSearchListener {
    private ArticleAdapter articleAdapter;
    private MicroClassAdapter microClassAdapter;
    /**
     * Reused for every search: it is cleared and refilled with the single current keyword before
     * being set on the new request.
     */
    private List<String> keywords = new ArrayList<>();
    /**
     * Holds the int value of a SearchRequest.Type; the knowledge value picks the article list, and
     * any other value picks the micro class list.
     */
    private int type;
    private TextView tvSearchResult;
    private SearchRequest searchRequest;
    /**
     * Tracks whether tvSearchResult is already a header, so later searches update its text instead
     * of adding it a second time.
     */
    private boolean hasAddSearchResult;
    /**
     * Set by clear() and reset by onSearch; while it is set, arriving responses are ignored.
     */
    private boolean hasClear;

    /**
     * Stores the type's int value in the arguments under "type", where onCreate reads it back.
     */
    public static SearchFragment newInstance(SearchRequest.Type type) {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        args.putInt("type", type.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the knowledge type when the argument is absent.
        type = getArguments().getInt("type", SearchRequest.Type.KNOWLEDGE.getValue());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off, so new results come only from onSearch and loadMore.
        swipeRefreshLayout.setEnabled(false);
        initSearchResultText();
        // Both adapters are built, but only the one matching type is attached; clear() and the
        // show methods touch only that one.
        articleAdapter = new ArticleAdapter(getContext());
        microClassAdapter = new MicroClassAdapter(getContext());
        if (type == SearchRequest.Type.KNOWLEDGE.getValue()){
            recyclerView.setAdapter(articleAdapter);
        }else {
            microClassAdapter.setShowClassStatus(true);
            recyclerView.setAdapter(microClassAdapter);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The article divider is used for both list kinds.
        recyclerView.addItemDecoration(new ArticleAdapter.ArticleDecoration());
    }

    /**
     * The header view is made in code and attached only once refreshSearchResult has a count.
     */
    private void initSearchResultText() {
        tvSearchResult = new AppCompatTextView(getContext());
        tvSearchResult.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tvSearchResult.setText(R.string.search_text_haveresuts);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is still empty here, so this shows the no-result placeholder and removes the
        // footer.
        refreshEmpty();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Appends the next page of the current search; it does nothing after clear(), because
        // searchRequest is then null.
        getSearchResult(true);
    }

    private void getSearchResult(final boolean isLoadMore) {
        if (searchRequest != null){
            // Captured so the callback can tell whether onSearch has since replaced searchRequest.
            final SearchRequest request = searchRequest;
            FemometerBusinessManager.getInstance().getSearchResult(getContext(), searchRequest, new ICallback<String>() {
                @Override
                public void onResponse(String body, Response response) {
                    stopRefreshOrLoad();
                    // A reply for an older request object fails the identity check. Example:
                    // pageNo goes from 0 to 1 after the first page, so the next loadMore asks for
                    // page 1.
                    if (response.isSuccessful() && !hasClear && request == searchRequest){
                        searchRequest.setPageNo(++pageNo);
                        if (type == SearchRequest.Type.KNOWLEDGE.getValue()){
                            showKnowledgeInfoList(body, isLoadMore);
                        }else {
                            showMicroClassList(body, isLoadMore);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    stopRefreshOrLoad();
                    // Failures stop the spinner and toast a retry message; paging state is left
                    // unchanged.
                    ToastUtil.showDefaultToast("请求失败，请重试");
                }
            });
        }
    }

    private void showKnowledgeInfoList(String body, boolean isLoadMore) {
        // The TypeToken keeps the generic element type so Gson builds KnowledgeInfo items; a null
        // result leaves the list as it was.
        SearchResult<KnowledgeInfo> searchResult = GsonUtil.getGson().fromJson(body, new TypeToken<SearchResult<KnowledgeInfo>>(){}.getType());
        if (searchResult != null){
            // A page shorter than the page size of 10 set in onSearch means there are no more
            // pages: 7 hits mark the end, while 10 keep loading on.
            refreshFooter(searchResult.getResult().size() < 10);
            // Later pages append; the first page replaces the list and refreshes both the empty
            // state and the count header.
            if (isLoadMore){
                articleAdapter.addKnowledgeInfoList(searchResult.getResult());
            }else {
                articleAdapter.setKnowledgeInfoList(searchResult.getResult());
                refreshEmpty();
                refreshSearchResult(searchResult.getTotal());
            }
            // The wrapper adapter, which adds the header and footer around the real adapter, is
            // the one notified.
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    private void showMicroClassList(String body, boolean isLoadMore) {
        // Same flow as showKnowledgeInfoList, for micro class items.
        SearchResult<MicroClassInformation> searchResult = GsonUtil.getGson().fromJson(body, new TypeToken<SearchResult<MicroClassInformation>>(){}.getType());
        if (searchResult != null){
            refreshFooter(searchResult.getResult().size() < 10);
            if (isLoadMore){
                microClassAdapter.addMicroClassList(searchResult.getResult());
            }else {
                microClassAdapter.setMicroClassInformationList(searchResult.getResult());
                refreshEmpty();
                refreshSearchResult(searchResult.getTotal());
            }
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    private void refreshSearchResult(long resultCount) {
        // A response can arrive after the fragment is removed, and getResources() needs it added
        // to its activity.
        if (!isAdded()){
            return;
        }
        String count = String.valueOf(resultCount);
        // The formatted text embeds the count, and the first occurrence of its digits gets the
        // primary color. Example: a total of 25 gives count "25", so the span runs from
        // indexOf("25") for two characters.
        String result = UnitUtil.getSearchFoundResult(context, resultCount);
        SpannableString spannableString = new SpannableString(result);
        int color = getResources().getColor(R.color.primary_color);
        int start = result.indexOf(count);
        spannableString.setSpan(new ForegroundColorSpan(color),start, count.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSearchResult.setText(spannableString);
        if (!hasAddSearchResult){
            addSearchResultHeader();
        }
    }

    private void addSearchResultHeader() {
        hasAddSearchResult = true;
        recyclerView.getWrapperAdapter().addHeaderView(tvSearchResult);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    private void removeSearchResult(){
        hasAddSearchResult = false;
        recyclerView.getWrapperAdapter().removeHeaderView(tvSearchResult);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    private void refreshEmpty() {
        // Counts only real items, not the header or footer; with none, the placeholder shows and
        // the footer goes away.
        if (recyclerView.getWrapperAdapter().getRealItemCount() == 0) {
            showEmpty(R.drawable.icon_holder_no_search_result, R.string.remind_no_result_found);
            removeFooterView();
        } else {
            hideEmpty();
            addFooterView();
        }
    }

    @Override
    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            clear();
        } else {
            // Clears the stop flag and restarts paging; the new request object makes replies to
            // any earlier request fail the identity check.
            hasClear = false;
            pageNo = 0;
            removeFooterView();
            searchRequest = new SearchRequest();
            keywords.clear();
            keywords.add(keyword);
            searchRequest.setKeywords(keywords);
            searchRequest.setType(type);
            searchRequest.setPageSize(10);
            getSearchResult(false);
        }
    }

    private void clear() {
        // Setting hasClear and nulling searchRequest drops in-flight replies and stops loadMore
        // before the list is emptied and the header removed.
        hasClear = true;
        searchRequest = null;
        if (type == SearchRequest.Type.KNOWLEDGE.getValue()){
            articleAdapter.setKnowledgeInfoList(null);
        }else {
            microClassAdapter.setMicroClassInformationList(null);
        }
        refreshEmpty();
        refreshFooter(false);
        removeSearchResult();
    }
}
