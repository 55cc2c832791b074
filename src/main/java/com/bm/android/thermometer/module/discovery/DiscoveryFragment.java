/*
 * A discovery screen that shows one tab and page for each category, plus a micro class page when
 * the language is Chinese. It first builds tabs from a category list cached per language. The
 * first time the fragment is shown, it asks the network for that list again and caches a good
 * reply. Event bus messages only set flags, and show() acts on them later by reselecting the tab
 * or reloading in place. onCreateView, search and onResume also report to analytics aspects
 * through join points built once when the class loads.
 */
package com.bm.android.thermometer.module.discovery;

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

import cn.belvatix.be.model.web.CategoryInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.BaseMainFragment;
import com.bm.android.thermometer.module.discovery.activity.SearchActivity;
import com.bm.android.thermometer.module.discovery.fragment.ArticleFragment;
import com.bm.android.thermometer.module.discovery.fragment.MicroClassFragment;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.view.knowledge.controller.PageManager;
import com.bm.android.thermometer.widgets.AppTabLayout;
import com.bm.android.thermometer.widgets.adapter.TabFragmentAdapter;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiscoveryFragment extends BaseMainFragment {

    // Join points used by the analytics aspects
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Static join point parts for onCreateView, search and onResume; each call wraps its part in a
     * fresh JoinPoint with the current receiver.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Fills the static parts before any instance exists, so the lifecycle methods can use them
        // without null checks.
        ajc$preClinit();
    }

    @BindView(R.id.tabLayout) AppTabLayout tabLayout;
    @BindView(R.id.viewpager) ViewPager viewPager;

    private TabFragmentAdapter tabFragmentAdapter;
    /**
     * Tab titles, rebuilt from scratch on every category load and then pushed to tabLayout by
     * refreshTab.
     */
    private List<AppTabLayout.Tab> tabList = new ArrayList<>();

    /**
     * Child pages that the adapter shows. Article pages come first, in category order, and a
     * MicroClassFragment may be last; loadCategory depends on this layout.
     */
    private List<Fragment> pageList;
    /**
     * Converted from dp to pixels once, when the class loads, and used for both margins of each
     * tab item.
     */
    private static final int TAB_ITEM_MARGIN = CommonUtil.dpToPx(15);
    /**
     * Set by the user type switch event and cleared in show() after the tab is selected again.
     */
    private boolean needRefreshSelectTab = false;
    /**
     * Set by the translation change event and cleared in show() after a network reload starts.
     */
    private boolean translatedRefresh = false;
    /**
     * The category list last passed to loadCategory; refreshTab reads it to find the tab that
     * matches the user type.
     */
    private List<CategoryInfo> categoryInfoList;

    private static void ajc$preClinit() {
        Factory factory = new Factory("DiscoveryFragment.java", DiscoveryFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.bm.android.thermometer.module.discovery.DiscoveryFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 70);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "search", "com.bm.android.thermometer.module.discovery.DiscoveryFragment",
                "", "", "", "void"), 105);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.bm.android.thermometer.module.discovery.DiscoveryFragment",
                "", "", "", "void"), 213);
    }

    /**
     * Body of onCreateView that the closure runs: inflates the layout without attaching it to the
     * container and binds the annotated views, so tabLayout and viewPager are set before
     * onViewCreated runs.
     */
    static final View onCreateView_aroundBody0(DiscoveryFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(fragment, view);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Builds the join point and hands the aspect a closure holding every argument, so the
            // aspect can wrap the view creation; the View comes back from the aspect's return
            // value.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new DiscoveryFragment$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The closure call can throw any Throwable; rethrow$ passes it on unchanged without
            // wrapping.
            throw rethrow$(throwable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView, so events only arrive while this view
        // exists.
        LollypopEventBus.register(onEvent);

        // A new adapter is made for each view, using the child fragment manager, so the pages
        // belong to this fragment.
        tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabFragmentAdapter);

        tabLayout.setTabItemMargin(TAB_ITEM_MARGIN, TAB_ITEM_MARGIN);
        tabLayout.setupWith(viewPager);
        tabLayout.setOnTabItemClickListener(new AppTabLayout.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(View v, int position) {
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows cached categories straight away, with selection jumping, before any network reply
        // arrives; if nothing is cached, the tabs stay empty until show() loads them.
        loadCategoryFromLocal();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Opens the search screen. The aspect call sits in finally, so the click is reported even if
     * startActivity throws.
     */
    @OnClick(R.id.llSearch)
    void search() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * refresh is passed on to loadCategory. A failed reply or an error falls back to the cache,
     * and only a good reply is cached again.
     */
    private void getDiscoveryCategory(final boolean refresh) {
        PageManager.getInstance().getCategoryInfo(context, new ICallback<List<CategoryInfo>>() {
            @Override
            public void onResponse(List<CategoryInfo> body, Response response) {
                if (response.isSuccessful()) {
                    loadCategory(body, refresh);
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

    private String cacheKey;

    /**
     * Memoized on first use as "discovery_tab" followed by the language string, so each language
     * keeps its own cached list.
     */
    private String getCacheKey() {
        if(TextUtils.isEmpty(cacheKey)) {
            cacheKey = "discovery_tab" + LanguageManager.getInstance().getLanguage(context);
        }
        return  cacheKey;
    }

    /**
     * Stores the list as JSON under the language key; loadCategoryFromLocal reads it back.
     */
    private void cacheData(List<CategoryInfo> categoryInfoList) {
        String json = GsonUtil.getGson().toJson(categoryInfoList);
        SharePrefsNoCacheUtil.getInstance().setString(getCacheKey(), json);
    }

    /**
     * Does nothing when no JSON is stored or it does not parse; otherwise it loads with refresh
     * false, so the matching tab is selected.
     */
    private void loadCategoryFromLocal() {
        String json = SharePrefsNoCacheUtil.getInstance().getString(getCacheKey(), null);
        if(!TextUtils.isEmpty(json)) {
            List<CategoryInfo> categoryInfoList = GsonUtil.fromJsonArray(json, CategoryInfo.class);
            if(categoryInfoList != null) {
                loadCategory(categoryInfoList, false);
            }
        }
    }

    /**
     * Rebuilds the tab titles every time. Pages are built on the first load or when the number of
     * categories changes; otherwise each existing ArticleFragment at index i gets category i.
     */
    private void loadCategory(List<CategoryInfo> categoryInfoList, boolean refresh) {
        // Replies that arrive after the view is gone are dropped, because tabLayout and the
        // adapter belong to the destroyed view.
        if (isViewDestroy) return;
        this.categoryInfoList = categoryInfoList;

        tabList = new ArrayList<>();
        if(pageList == null) {
            pageList = new ArrayList<>();
        }

        int articleCount = categoryInfoList != null ? categoryInfoList.size() : 0;
        // Checks only the last page, since a MicroClassFragment is only ever appended after all
        // article pages.
        int microCount = !pageList.isEmpty()
                && pageList.get(pageList.size() - 1) instanceof MicroClassFragment ? 1 : 0;
        // Example: pages are 3 articles plus micro class and 3 categories arrive, so 4 minus 1
        // equals 3 and the pages are reused; if 4 categories arrive, the page list is rebuilt.
        if (pageList.size() - microCount != articleCount) {
            pageList = new ArrayList<>();
        }
        // Read after the possible reset: true means new pages are built, false means existing
        // pages get new category data.
        boolean isEmpty = pageList.isEmpty();
        if(categoryInfoList != null) {
            for (int i=0; i<categoryInfoList.size(); i++) {
                CategoryInfo categoryInfo = categoryInfoList.get(i);
                tabList.add(new AppTabLayout.Tab(categoryInfo.getName()));
                if (isEmpty) {
                    pageList.add(ArticleFragment.newInstance(categoryInfo));
                } else {
                    // The cast holds because, when the list is kept, index i is below the article
                    // count and article pages come first.
                    ArticleFragment  articleFragment = (ArticleFragment) pageList.get(i);
                    articleFragment.refreshCategoryInfo(categoryInfo);
                }
            }
        }

        // The micro class tab is always added last, after the article tabs, so tab positions line
        // up with pageList positions.
        if (LanguageManager.getInstance().isChinese(context)) {
            tabList.add(new AppTabLayout.Tab(getContext().getString(R.string.micro_class)));
            // Pages are only built once; later loads reuse them
            if (isEmpty) {
                pageList.add(MicroClassFragment.newInstance());
            }
        }
        tabFragmentAdapter.setPageList(pageList);
        // A refresh after a translation change keeps the selected tab; the first load and cache
        // loads jump to the matching tab.
        refreshTab(!refresh);
    }

    /**
     * Selects the first category whose user type equals the current user's type, or tab 0 if none
     * does. Example: user types [1, 2, 3] and user type 2 give tab 1.
     */
    private void refreshTab(boolean needJumpSelect) {
        int selectTab = 0;
        int userType = UserBusinessManager.getInstance().getUserModel(context).getType();
        if (categoryInfoList != null) {
            for (int i=0; i<categoryInfoList.size(); i++) {
                if(categoryInfoList.get(i).getUserType() == userType) {
                    selectTab = i;
                    break;
                }
            }
        }
        tabLayout.setTabs(tabList);
        if(needJumpSelect) {
            tabLayout.setSelectTab(selectTab);
        }
    }

    /**
     * Only sets flags. The work waits until show(), so events received while the fragment is
     * hidden take effect the next time it is shown.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent e) {
            if (e != null && e.getEvent() != null) {
                if (e.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                    needRefreshSelectTab = true;
                } else if (e.getEvent() == FemometerEvent.MODIFY_TRANSLATED) {
                    translatedRefresh = true;
                }
            }
        }
    };

    @Override
    public void onResume() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            try {
                super.onResume();
            } finally {
                // Reports the resume in finally, so the aspect runs even if super.onResume throws.
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public void show() {
        // Returns early until the view exists, because the steps below use tabLayout and the
        // adapter.
        if (!isViewCreated) return;
        trackViewScreen("发现页");

        // The network load happens once per fragment, on the first show; later shows only handle
        // the pending flags.
        if (!initFlag) {
            initFlag = true;
            getDiscoveryCategory(false);
        }

        if (needRefreshSelectTab) {
            refreshTab(true);
            needRefreshSelectTab = false;
        }

        if(translatedRefresh) {
            getDiscoveryCategory(true);
            translatedRefresh = false;
        }
    }

    @Override
    public void hide() {

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions pass through undeclared; it never
        // returns, and callers write throw rethrow$(...) so the compiler sees the method end.
        throw (T) thrown;
    }
}
