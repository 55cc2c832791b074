/*
 * Shows paged search results for one content type, either knowledge articles or micro classes,
 * chosen by the "type" argument. onSearch builds a fresh request with page size 10 and fetches the
 * first page, and loadMore fetches the next page of that same request. Each accepted response is
 * parsed into the adapter matching the type, replacing the list for a first page or appending for
 * later pages. A header showing the total count is added once, and an empty keyword clears
 * everything. Responses for a replaced or cleared request are dropped.
 */
package com.bm.android.thermometer.module.discovery.fragment;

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

import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.SearchResult;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.OnSearchListener;
import com.bm.android.thermometer.module.discovery.adapter.ArticleAdapter;
import com.bm.android.thermometer.module.discovery.adapter.MicroClassAdapter;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.utils.UnitUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery module.
 * search related content.
 *
 */
public class SearchFragment extends BaseRefreshFragment implements OnSearchListener {

    /**
     * Reused across searches: onSearch empties it and adds the new keyword, so each request's
     * keyword list is this same object.
     */
    private List<String> keywords = new ArrayList<>();
    /**
     * Holds the int value of a SearchRequest.Type. It decides which adapter is attached and which
     * parser handles responses.
     */
    private int type;
    private ArticleAdapter articleAdapter;
    private MicroClassAdapter microClassAdapter;
    /**
     * Set by clear and reset by onSearch, so a response still in flight when the query is cleared
     * is ignored.
     */
    private boolean hasClear;
    /**
     * Null means no active search, in which case getSearchResult and therefore loadMore do
     * nothing.
     */
    private SearchRequest searchRequest;
    private TextView tvSearchResult;
    /**
     * Guards the header so it is added to the wrapper adapter at most once until
     * removeSearchResult runs.
     */
    private boolean hasAddSearchResult;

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
        // Falls back to KNOWLEDGE when the argument is missing.
        type = getArguments().getInt("type", SearchRequest.Type.KNOWLEDGE.getValue());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is off, so the list changes only through onSearch, loadMore and clear.
        swipeRefreshLayout.setEnabled(false);
        initSearchResultText();
        articleAdapter = new ArticleAdapter(getContext());
        // Both adapters are created, but only the one matching type is attached. clear resets that
        // same one.
        microClassAdapter = new MicroClassAdapter(getContext());
        if (type == SearchRequest.Type.KNOWLEDGE.getValue()) {
            recyclerView.setAdapter(articleAdapter);
        } else {
            microClassAdapter.setShowClassStatus(true);
            recyclerView.setAdapter(microClassAdapter);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ArticleAdapter.ArticleDecoration());
    }

    private void initSearchResultText() {
        // Built once and reused for every search; refreshSearchResult only replaces its text.
        tvSearchResult = new AppCompatTextView(getContext());
        tvSearchResult.setTextColor(getResources().getColor(R.color.colorTitle));
        tvSearchResult.setTextSize(14);
        tvSearchResult.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvSearchResult.setText(R.string.search_text_haveresuts);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Before any search the adapter is empty, so this shows the no-result state at start.
        refreshEmpty();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        getSearchResult(true);
    }

    private void getSearchResult(final boolean isLoadMore) {
        if (searchRequest != null) {
            // Captured so the callback can compare identity. If the user searches "a" and then "b"
            // before "a" answers, "a"'s request no longer equals searchRequest and its response is
            // dropped.
            final SearchRequest request = searchRequest;
            FemometerBusinessManager.getInstance().getSearchResult(
                    getContext(),
                    searchRequest,
                    new ICallback<String>() {
                        @Override
                        public void onResponse(String body, Response response) {
                            stopRefreshOrLoad();
                            if (response.isSuccessful() && !hasClear && request == searchRequest) {
                                // The page number advances only on an accepted success. After the
                                // first page pageNo becomes 1, so the next loadMore asks for page
                                // 1, and a failure leaves it unchanged so retrying refetches the
                                // same page.
                                searchRequest.setPageNo(++pageNo);
                                if (type == SearchRequest.Type.KNOWLEDGE.getValue()) {
                                    showKnowledgeInfoList(body, isLoadMore);
                                } else {
                                    showMicroClassList(body, isLoadMore);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            stopRefreshOrLoad();
                            ToastUtil.showDefaultToast("请求失败，请重试");
                        }
                    });
        }
    }

    private void showKnowledgeInfoList(String body, boolean isLoadMore) {
        SearchResult<KnowledgeInfo> searchResult = GsonUtil.getGson().fromJson(body,
                new TypeToken<SearchResult<KnowledgeInfo>>() {
                }.getType());
        if (searchResult != null) {
            // A page shorter than the page size of 10 set in onSearch is treated as the last one.
            // For example, 7 results passes true.
            refreshFooter(searchResult.getResult().size() < 10);
            if (isLoadMore) {
                articleAdapter.addKnowledgeInfoList(searchResult.getResult());
            } else {
                // A first page replaces the list and then updates the empty state and count
                // header. Appended pages leave both alone.
                articleAdapter.setKnowledgeInfoList(searchResult.getResult());
                refreshEmpty();
                refreshSearchResult(searchResult.getTotal());
            }
            // Notifies the wrapper rather than the inner adapter, since the wrapper also holds the
            // header and footer.
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }

    private void showMicroClassList(String body, boolean isLoadMore) {
        SearchResult<MicroClassInformation> searchResult = GsonUtil.getGson().fromJson(body,
                new TypeToken<SearchResult<MicroClassInformation>>() {
                }.getType());
        if (searchResult != null) {
            refreshFooter(searchResult.getResult().size() < 10);
            if (isLoadMore) {
                microClassAdapter.addMicroClassList(searchResult.getResult());
            } else {
                microClassAdapter.setMicroClassInformationList(searchResult.getResult());
                refreshEmpty();
                refreshSearchResult(searchResult.getTotal());
            }
            recyclerView.getWrapperAdapter().notifyDataSetChanged();
        }
    }


    private void refreshSearchResult(long resultCount) {
        // A response can arrive after the fragment is removed, and getResources() needs it
        // added to its activity.
        if (isAdded()) {
            String strNumber = String.valueOf(resultCount);
            String strNumberResult = UnitUtil.getSearchFoundResult(context, resultCount);
            SpannableString spannableStr = new SpannableString(strNumberResult);
            int keywordColor = getResources().getColor(R.color.colorPrimary);
            // Locates the first occurrence of the count's digits in the formatted text to colour
            // them. For a count of 25, the span covers those two characters.
            int index = strNumberResult.indexOf(strNumber);
            spannableStr.setSpan(new ForegroundColorSpan(keywordColor), index, index + strNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSearchResult.setText(spannableStr);

            // The header is added only once; later searches just change its text.
            if (!hasAddSearchResult) {
                addSearchResultHeader();
            }
        }
    }

    private void addSearchResultHeader() {
        hasAddSearchResult = true;
        recyclerView.getWrapperAdapter().addHeaderView(tvSearchResult);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }

    private void removeSearchResult() {
        hasAddSearchResult = false;
        recyclerView.getWrapperAdapter().removeHeaderView(tvSearchResult);
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }


    private void refreshEmpty() {
        // Decides empty or not from the wrapper's real item count, then shows either the empty
        // picture without a footer, or the list with a footer.
        if (recyclerView.getWrapperAdapter().getRealItemCount() == 0) {
            showEmpty(R.drawable.pic_none_result, R.string.remind_no_result_found);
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
            // Resets paging and the cleared flag for a new query. The footer is removed until
            // results decide it again.
            hasClear = false;
            pageNo = 0;
            removeFooterView();
            // A new object each time makes in-flight callbacks of the previous request fail the
            // identity check.
            searchRequest = new SearchRequest();
            keywords.clear();
            keywords.add(keyword);
            searchRequest.setKeywords(keywords);
            searchRequest.setType(type);
            searchRequest.setPageSize(10);
            getSearchResult(false);
        }
    }

    /**
     * Nulling the request stops loadMore, and hasClear drops a response for the old request that
     * is still pending. The list is emptied, the empty state shown and the count header removed.
     */
    private void clear() {
        hasClear = true;
        searchRequest = null;
        if (type == SearchRequest.Type.KNOWLEDGE.getValue()) {
            articleAdapter.setKnowledgeInfoList(null);
        } else {
            microClassAdapter.setMicroClassInformationList(null);
        }
        refreshEmpty();
        refreshFooter(false);
        removeSearchResult();
    }
}
