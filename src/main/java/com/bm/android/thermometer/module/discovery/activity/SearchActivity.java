/*
 * Search screen: every edit of the text field is sent as a query to each result fragment shown in
 * a view pager, one fragment per content type. In a Chinese locale there are two tabs and two
 * pages, micro class then knowledge base; otherwise there is only the knowledge page and the tab
 * layout is hidden. initData must run before initView, because the adapter is built from the lists
 * filled in initData. The clear button empties the field, which goes through the same text watcher
 * as typing.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.SearchRequest;

import com.basic.controller.LanguageManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.OnSearchListener;
import com.bm.android.thermometer.module.discovery.fragment.SearchFragment;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.widgets.AppTabLayout;
import com.bm.android.thermometer.widgets.adapter.TabFragmentAdapter;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    TitleBar toolbar;

    @BindView(R.id.edt_search)
    EditText edtSearch;

    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.tabLayout)
    AppTabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private TabFragmentAdapter tabFragmentAdapter;

    /**
     * Filled only for a Chinese locale; tab i gives the title for page i of
     * searchResultFragmentList.
     */
    private List<AppTabLayout.Tab> tabList = new ArrayList<>();

    /**
     * Holds one or two fragments, in page order; the text watcher also uses it to send queries.
     */
    private List<Fragment> searchResultFragmentList = new ArrayList<>();

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // 非中文情况下，不显示Tab
        if (LanguageManager.getInstance().isChinese(context)) {
            // The order of these adds must match the order of the fragment adds: micro class is
            // page 0 and knowledge is page 1.
            tabList.add(new AppTabLayout.Tab(getString(R.string.micro_class)));
            tabList.add(new AppTabLayout.Tab(getString(R.string.knowledge_base)));

            searchResultFragmentList.add(SearchFragment.newInstance(SearchRequest.Type.MICRO_CLASS));
        }

        // Added in every locale, so the knowledge page always exists and is the only one outside
        // Chinese.
        searchResultFragmentList.add(SearchFragment.newInstance(SearchRequest.Type.KNOWLEDGE));

    }

    @Override
    protected void initView() {
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.setPageList(searchResultFragmentList);
        viewPager.setAdapter(tabFragmentAdapter);

        // The locale is checked again here; it must give the same answer as in initData, or the
        // tabs and the pages no longer match.
        if (LanguageManager.getInstance().isChinese(this)) {
            tabLayout.setTabs(tabList);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // Called even when the tab layout is hidden and has no tabs.
        tabLayout.setupWith(viewPager);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An Enter key event is consumed, so Enter does not change the field; any other
                // action is left to default handling. Searching already happens on each edit.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 清空搜索
                tvClear.setEnabled(editable.length() != 0);
                // 发送搜索通知
                for (Fragment fragment : searchResultFragmentList) {
                    if (fragment instanceof OnSearchListener) {
                        OnSearchListener searchListener = (OnSearchListener) fragment;
                        searchListener.onSearch(editable.toString());
                    }
                }
            }
        });
    }

    /**
     * Set once by the static initializer and reused for every clear click.
     */
    private static JoinPoint.StaticPart clearJoinPoint = null;
    @OnClick(R.id.tv_clear)
    void clear() {
        try {
            JoinPoint joinPoint = Factory.makeJP(clearJoinPoint, this, this);
            try {
                // Setting empty text runs afterTextChanged, which disables clear and sends an
                // empty query to each fragment.
                edtSearch.setText("");
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged.
            throw rethrow(throwable);
        }
    }


    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Rethrows any throwable unchecked, so click handlers need not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause, and callers
        // write "throw rethrow(...)" to satisfy the compiler.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    /**
     * Runs once when the class loads, before any clear click can use the static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SearchActivity.java", SearchActivity.class);
        clearJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "clear", "com.bm.android.thermometer.module.discovery.activity.SearchActivity", "", "", "", "void"), 118);
    }
}
