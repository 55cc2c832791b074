/*
 * Builds the discovery screen: a tab strip and pager with one article page for each content
 * category, plus a micro-class page appended last when the locale is Chinese. Tabs are first
 * filled from a per-language shared-preferences cache in onActivityCreated. The first call to
 * show() after the view exists then fetches categories from the network; a success replaces the
 * tabs and the cache, and an error falls back to the cache again. The selected tab is the first
 * category whose user type matches the current user's type. A UserTargetEvent only sets a flag,
 * and the next show() uses it to recompute that selection.
 */
package cn.belvatix.android.thermometer.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.BaseMainFragment;
import cn.belvatix.android.thermometer.module.discovery.activity.SearchActivity;
import cn.belvatix.android.thermometer.module.discovery.fragment.ArticleFragment;
import cn.belvatix.android.thermometer.module.discovery.fragment.MicroClassFragment;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.view.knowledge.controller.PageManager;
import cn.belvatix.android.thermometer.widgets.AppTabLayout;
import cn.belvatix.android.thermometer.widgets.adapter.TabFragmentAdapter;
import cn.belvatix.be.model.web.CategoryInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseMainFragment {
    /**
     * Converted from dp once when the class loads; the same value is used for both tab margins.
     */
    private static final int TAB_ITEM_MARGIN = CommonUtil.dpToPx(15);

    /**
     * Indexed by tab: entry 0 belongs to the micro-class tab, and the category tab at position p
     * reports entry p + 1.
     */
    private static final String[] EVENT = {"PageDiscovery_ViewOnlineClass_Selected",
            "PageDiscovery_ViewGettingPregnant_Selected",
            "PageDiscovery_ViewGotPregnant_Selected",
            "PageDiscovery_ViewBirthControl_Selected",
            "PageDiscovery_ViewMenstrualCycle_Selected"};

    @BindView(R.id.tabLayout)
    AppTabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private TabFragmentAdapter tabFragmentAdapter;

    /**
     * Replaced as a whole by loadCategory; the click listener reads its current size to find the
     * last tab.
     */
    private List<AppTabLayout.Tab> tabList = new ArrayList<>();

    /**
     * Built lazily by getCacheKey and then reused for the life of this instance.
     */
    private String cacheKey;

    /**
     * Set by the event listener and cleared by show() once the selection has been recomputed.
     */
    private boolean needRefreshSelectTab = false;

    /**
     * Last list passed to loadCategory; refreshTab searches it for the tab to select.
     */
    private List<CategoryInfo> categoryInfoList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the listener lives exactly as long
        // as the view.
        LollypopEventBus.register(onEvent);
        tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabFragmentAdapter);
        tabLayout.setTabItemMargin(TAB_ITEM_MARGIN, TAB_ITEM_MARGIN);
        tabLayout.setupWith(viewPager);
        tabLayout.setOnTabItemClickListener(new AppTabLayout.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(View itemView, int position) {
                // Category tabs shift the index by one, e.g. position 0 reports EVENT[1]. The
                // micro-class tab, added last for Chinese locales, reports EVENT[0].
                if(LanguageManager.getInstance().isChinese(context) && position == tabList.size() - 1) {
                    BelvatixStatistics.onEvent(EVENT[0]);
                } else {
                    BelvatixStatistics.onEvent(EVENT[position + 1]);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows cached tabs at once, before the network request that the first show() starts.
        loadCategoryFromLocal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LollypopEventBus.unregister(onEvent);
    }

    @OnClick(R.id.btn_search)
    void search() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
    }

    private void getDiscoveryCategory() {
        // A successful response shows the tabs and then caches them; an unsuccessful response or a
        // failure reloads the cached tabs instead.
        PageManager.getInstance().getCategoryInfo(context, new ICallback<List<CategoryInfo>>() {
            @Override
            public void onResponse(List<CategoryInfo> body, Response response) {
                if (response.isSuccessful()) {
                    loadCategory(body);
                    cacheData(body);
                } else {
                    loadCategoryFromLocal();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loadCategoryFromLocal();
            }
        });
    }

    private String getCacheKey() {
        // Keyed per language, so a language value X gives "discovery_tabX". Once built, the key
        // stays fixed even if the language changes later.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = "discovery_tab" + LanguageManager.getInstance().getLanguage(context);
        }
        return cacheKey;
    }

    private void cacheData(List<CategoryInfo> categoryInfoList) {
        // The whole list is stored as one JSON string and overwrites any earlier entry.
        SharePrefsNoCacheUtil.getInstance().setString(getCacheKey(), GsonUtil.getGson().toJson(categoryInfoList));
    }

    private void loadCategoryFromLocal() {
        // A missing or empty cache, or JSON that parses to null, leaves the current tabs
        // unchanged.
        String cache = SharePrefsNoCacheUtil.getInstance().getString(getCacheKey(), null);
        if (!TextUtils.isEmpty(cache)) {
            List<CategoryInfo> categoryInfoList = GsonUtil.fromJsonArray(cache, CategoryInfo.class);
            if (categoryInfoList != null) {
                loadCategory(categoryInfoList);
            }
        }
    }

    private void loadCategory(List<CategoryInfo> categoryInfoList) {
        // Network callbacks can arrive after the view is gone; returning here keeps the destroyed
        // views untouched.
        if (isViewDestroy) {
            return;
        }
        this.categoryInfoList = categoryInfoList;
        // New lists are built rather than cleared in place, so the click listener always sees the
        // size of the latest tab set.
        tabList = new ArrayList<>();
        List<Fragment> pageList = new ArrayList<>();
        if (categoryInfoList != null) {
            for (CategoryInfo categoryInfo : categoryInfoList) {
                tabList.add(new AppTabLayout.Tab(categoryInfo.getName()));
                pageList.add(ArticleFragment.newInstance(categoryInfo));
            }
        }
        // Added after every category, so the micro-class tab is always at the last position.
        if (LanguageManager.getInstance().isChinese(context)) {
            tabList.add(new AppTabLayout.Tab(getContext().getString(R.string.micro_class)));
            pageList.add(MicroClassFragment.newInstance());
        }
        // The adapter receives the pages first; refreshTab then rebuilds the tab strip and picks
        // the selection.
        tabFragmentAdapter.setPageList(pageList);
        refreshTab();

    }

    private void refreshTab() {
        // Defaults to the first tab. For example, category user types [2, 1, 1] and user type 1
        // select tab 1. Category positions equal tab positions because categories come first.
        int selectTab = 0;
        int userType = UserBusinessManager.getInstance().getUserModel().getType();
        if (categoryInfoList != null) {
            for(int i = 0; i < categoryInfoList.size(); i++) {
                if (categoryInfoList.get(i).getUserType() == userType) {
                    selectTab = i;
                    break;
                }
            }
        }
        tabLayout.setTabs(tabList);
        tabLayout.setSelectTab(selectTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageDiscovery");
    }

    @Override
    public void show() {
        // Does nothing until the view exists. initFlag limits the network fetch to the first
        // visible show().
        if (isViewCreated) {
            if (!initFlag) {
                initFlag = true;
                getDiscoveryCategory();
            }
            // Applies a selection change that was deferred because a user-target event arrived
            // earlier.
            if (needRefreshSelectTab) {
                refreshTab();
                needRefreshSelectTab = false;
            }
        }
    }

    @Override
    public void hide() {

    }


    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Ignores null events and any payload that is not a UserTargetEvent. The tabs are not
            // touched here; show() does the work.
            if (event == null || event.getEvent() == null || !(event.getEvent() instanceof UserTargetEvent)) {
                return;
            }
            needRefreshSelectTab = true;
        }
    };
}
