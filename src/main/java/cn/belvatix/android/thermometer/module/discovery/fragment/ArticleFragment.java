/*
 * Shows the article list of one category, first from a JSON cache in shared preferences and then
 * from the server, in pages counted by the base class's pageNo. The category arrives as JSON in
 * the fragment arguments and is decoded in onCreate. Its id and the current language form the
 * cache key. Start-up and pull-to-refresh request the first page, which replaces the list and
 * rewrites the cache. Load-more appends the next page without caching it. A failed first-page
 * request falls back to the cached list.
 */
package cn.belvatix.android.thermometer.module.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.belvatix.android.thermometer.module.discovery.adapter.ArticleAdapter;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.view.knowledge.controller.PageManager;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文章列表的fragment
 */
public class ArticleFragment extends BaseRefreshFragment {
    private static final String CATEGORY = "CATEGORY";
    private ArticleAdapter articleAdapter;
    private CategoryInfo categoryInfo;
    private List<KnowledgeInfo> knowledgeInfoList;
    private String cacheKey;

    /**
     * The category is stored as Gson JSON under CATEGORY so it survives in the arguments bundle;
     * onCreate parses it back with the same Gson instance.
     */
    public static ArticleFragment newInstance(CategoryInfo categoryInfo) {
        Bundle args = new Bundle();
        ArticleFragment fragment = new ArticleFragment();
        args.putString(CATEGORY, GsonUtil.getGson().toJson(categoryInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryInfo = GsonUtil.getGson().fromJson(getArguments().getString(CATEGORY), CategoryInfo.class);
        // The language is part of the key so each language has its own cached list: for category
        // id 5 the key is "article5" followed by the language string.
        cacheKey = "article" + categoryInfo.getId() + LanguageManager.getInstance().getLanguage(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        articleAdapter = new ArticleAdapter(getContext());
        recyclerView.setAdapter(articleAdapter);
        recyclerView.addItemDecoration(new ArticleAdapter.ArticleDecoration());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached list is drawn first so the screen is not blank while the request runs; the
        // server result then replaces it because it is loaded with isLoadMore false.
        loadArticleFromLocal();
        getArticleFromServer(categoryInfo.getId(), false);
    }

    @Override
    protected void pullToRefresh() {
        // super resets pageNo to 0, so this request fetches the first page and its result replaces
        // the list.
        super.pullToRefresh();
        getArticleFromServer(categoryInfo.getId(), false);
    }

    @Override
    protected void loadMore() {
        // super does nothing here; the base listener has already set isLoading before calling
        // this.
        super.loadMore();
        getArticleFromServer(categoryInfo.getId(), true);
    }

    private void getArticleFromServer(int categoryId, final boolean isLoadMore) {
        // With id 0 no request is sent.
        if (categoryId != 0) {
            PageManager.getInstance().getKnowledgeInfo(context, categoryId, PAGE_COUNT, pageNo, PAGE_SIZE, false, new ICallback<List<KnowledgeInfo>>() {
                @Override
                public void onResponse(List<KnowledgeInfo> body, Response response) {
                    // Clearing isLoading before handling the result lets the next scroll trigger
                    // another load-more.
                    stopRefreshOrLoad();
                    if (response.isSuccessful()) {
                        // pageNo advances only on success, so a failed page is requested again
                        // next time.
                        pageNo++;
                        // A short page ends paging: with PAGE_SIZE 10, a body of 7 items shows the
                        // no-more footer and stops further load-more calls.
                        refreshFooter(body.size() < PAGE_SIZE);
                        loadArticle(body, isLoadMore);
                    } else {
                        Logger.d("Response not successful");
                        // A failed load-more keeps the list already shown; only a failed first
                        // page redraws from the cache.
                        if (!isLoadMore) {
                            loadArticleFromLocal();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    stopRefreshOrLoad();
                    Logger.d("request " + categoryInfo.getName() + " failed,reason is " + t.getLocalizedMessage());
                    if (!isLoadMore) {
                        loadArticleFromLocal();
                    }
                }
            });
        }
    }

    /**
     * Overwrites the whole cached list for this category and language with the given list.
     */
    private void cacheData(List<KnowledgeInfo> knowledgeInfoList) {
        SharePrefsNoCacheUtil.getInstance().setString(cacheKey, GsonUtil.getGson().toJson(knowledgeInfoList));
    }

    /**
     * 从本地加载文章
     */
    private void loadArticleFromLocal() {
        String cache = SharePrefsNoCacheUtil.getInstance().getString(cacheKey, null);
        // A missing (null) or empty cache entry leaves the current list untouched.
        if (!TextUtils.isEmpty(cache)) {
            List<KnowledgeInfo> knowledgeInfoList = GsonUtil.fromJsonArray(cache, KnowledgeInfo.class);
            if (knowledgeInfoList != null) {
                loadArticle(knowledgeInfoList, false);
            }
        }
    }

    /**
     * With isLoadMore false the list is replaced and cached; with true the items are appended and
     * the cache is left as it was. The cache therefore holds only the latest replaced list.
     */
    private void loadArticle(List<KnowledgeInfo> knowledgeInfos, boolean isLoadMore) {
        // The list is created on first use and then reused, because the adapter is given this same
        // instance.
        if (knowledgeInfoList == null) {
            knowledgeInfoList = new ArrayList<>();
        }
        if (!isLoadMore) {
            knowledgeInfoList.clear();
        }
        if (knowledgeInfos != null) {
            knowledgeInfoList.addAll(knowledgeInfos);
        }

        if (!isLoadMore) {
            // A list loaded from the cache is also written back here, unchanged.
            cacheData(knowledgeInfoList);
        }

        articleAdapter.setKnowledgeInfoList(knowledgeInfoList);
        // The wrapper adapter, which holds the footer view, is notified rather than
        // articleAdapter.
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }
}
