/*
 * Shows the articles of one knowledge category in a paged, pull-to-refresh list built on
 * BaseRefreshFragment. The category travels as JSON in the fragment arguments and is parsed in
 * onCreate, which also builds a cache key from the category id and the current language. On
 * activity creation the cached list is shown at once, then page 0 is requested. A successful
 * reload replaces the list and rewrites the cache, while a load-more appends. A failed reload
 * shows the cached list again, and refreshCategoryInfo switches the category and restarts from
 * page 0.
 */
package com.bm.android.thermometer.module.discovery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.module.discovery.adapter.ArticleAdapter;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.view.knowledge.controller.PageManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseRefreshFragment {

    /**
     * Argument key under which the category is stored as JSON.
     */
    private static final String CATEGORY = "CATEGORY";

    private ArticleAdapter articleAdapter;
    private CategoryInfo categoryInfo;
    /**
     * Accumulated list handed to the adapter; it is created on the first load, cleared on each
     * reload and extended on each load-more.
     */
    private List<KnowledgeInfo> knowledgeInfoList;
    /**
     * Preferences key for the cached list; a category id of 7 gives "article7" followed by the
     * language string, so each category and language keeps its own cache.
     */
    private String cacheKey;

    /**
     * Stores the category as JSON in the arguments, so it survives fragment recreation and is read
     * back in onCreate.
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
        // Built here because the arguments and context are available now; refreshCategoryInfo
        // rebuilds it the same way after a category change.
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
        // The cache is shown first so the list is filled before the network answers; the server
        // result replaces it later.
        loadArticleFromLocal();
        // Starts from the first page; pageNo is raised only after a successful response.
        pageNo = 0;
        getArticleFromServer(categoryInfo.getId(), false);
    }

    @Override
    protected void pullToRefresh() {
        super.pullToRefresh();
        getArticleFromServer(categoryInfo.getId(), false);
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        getArticleFromServer(categoryInfo.getId(), true);
    }

    /**
     * Requests page pageNo of the category, and a category id of 0 sends nothing. On success
     * pageNo advances and the footer shows no-more when fewer than PAGE_COUNT items arrive, so 6
     * items on a page of 10 ends paging.
     */
    private void getArticleFromServer(int categoryId, final boolean isLoadMore) {
        if (categoryId == 0) return;
        PageManager.getInstance().getKnowledgeInfo(context, categoryId, 10, pageNo, PAGE_COUNT
                , false, new ICallback<List<KnowledgeInfo>>() {
                    @Override
                    public void onResponse(List<KnowledgeInfo> body, Response response) {
                        // Clears the refresh spinner and the isLoading flag set by the load-more
                        // listener on every result, so later load-more events can run again.
                        stopRefreshOrLoad();
                        if (response.isSuccessful()) {
                            pageNo++;
                            refreshFooter(body.size() < PAGE_COUNT);
                            loadArticle(body, isLoadMore);
                        } else {
                            Logger.d("Response not successful");
                            // A failed load-more keeps the loaded pages; only a reload falls back
                            // to the cached first page.
                            if (!isLoadMore) {
                                loadArticleFromLocal();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        stopRefreshOrLoad();
                        Logger.d("request " + categoryInfo.getName() + " failed,reason is "
                                + t.getLocalizedMessage());
                        if (!isLoadMore) {
                            loadArticleFromLocal();
                        }
                    }
                });
    }

    private void cacheData(List<KnowledgeInfo> knowledgeInfoList) {
        SharePrefsNoCacheUtil.getInstance().setString(cacheKey, GsonUtil.getGson().toJson(knowledgeInfoList));
    }

    /**
     * Replaces the category. With a context it also rebuilds the cache key for the new id and
     * reloads from page 0.
     */
    public void refreshCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        // The arguments get it too, as onCreate reads the category from them. Without a context,
        // the new category is only stored and no request is sent.
        getArguments().putString(CATEGORY, GsonUtil.getGson().toJson(categoryInfo));
        if (context == null) return;
        cacheKey = "article" + categoryInfo.getId() + LanguageManager.getInstance().getLanguage(context);
        pageNo = 0;
        getArticleFromServer(categoryInfo.getId(), false);
    }

    /**
     * Shows the cached list for the current key. A missing or empty value, or JSON that parses to
     * null, leaves the list unchanged.
     */
    private void loadArticleFromLocal() {
        String cache = SharePrefsNoCacheUtil.getInstance().getString(cacheKey, null);
        if (!TextUtils.isEmpty(cache)) {
            List<KnowledgeInfo> knowledgeInfoList = GsonUtil.fromJsonArray(cache, KnowledgeInfo.class);
            if (knowledgeInfoList == null) return;
            loadArticle(knowledgeInfoList, false);
        }
    }

    /**
     * Merges a page into the shared list: a reload clears it first and then saves the whole list
     * as the new cache, while a load-more appends without touching the cache. A null page on a
     * reload leaves an empty list, which is cached as well.
     */
    private void loadArticle(List<KnowledgeInfo> knowledgeInfos, boolean isLoadMore) {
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
            cacheData(knowledgeInfoList);
        }
        articleAdapter.setKnowledgeInfoList(knowledgeInfoList);
        // The wrapper adapter that also holds the footer is notified, so the whole list redraws,
        // footer included.
        recyclerView.getWrapperAdapter().notifyDataSetChanged();
    }
}
