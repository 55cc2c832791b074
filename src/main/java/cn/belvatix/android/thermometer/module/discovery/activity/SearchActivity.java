/*
 * Builds a search screen whose text box drives one or two result pages in a ViewPager. initData
 * picks the pages by locale. A Chinese locale gets micro-class and knowledge tabs with matching
 * fragments; other locales get only the knowledge fragment, and the tab bar is hidden. initView
 * hands the fragment list to the adapter, and each text change is then forwarded to every fragment
 * that implements OnSearchListener.
 */
package cn.belvatix.android.thermometer.module.discovery.activity;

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

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.OnSearchListener;
import cn.belvatix.android.thermometer.module.discovery.fragment.SearchFragment;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.widgets.AppTabLayout;
import cn.belvatix.android.thermometer.widgets.adapter.TabFragmentAdapter;
import cn.belvatix.be.model.SearchRequest;

import com.basic.controller.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.toolbar)
    TitleBar toolbar;
    @BindView(R.id.tabLayout)
    AppTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private TabFragmentAdapter tabFragmentAdapter;
    /**
     * Tab titles, filled only for a Chinese locale. They must stay in the same order as
     * searchResultFragmentList.
     */
    private List<AppTabLayout.Tab> tabList = new ArrayList<>();
    private List<Fragment> searchResultFragmentList = new ArrayList<>();

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        if (LanguageManager.getInstance().isChinese(context)) {
            tabList.add(new AppTabLayout.Tab(getString(R.string.micro_class)));
            tabList.add(new AppTabLayout.Tab(getString(R.string.knowledge_base)));
            searchResultFragmentList.add(SearchFragment.newInstance(SearchRequest.Type.MICRO_CLASS));
        }

        // Added last, so with two pages it sits under the second tab.
        searchResultFragmentList.add(SearchFragment.newInstance(SearchRequest.Type.KNOWLEDGE));

    }

    @Override
    protected void initView() {
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabFragmentAdapter.setPageList(searchResultFragmentList);
        viewPager.setAdapter(tabFragmentAdapter);
        if (LanguageManager.getInstance().isChinese(this)) {
            tabLayout.setTabs(tabList);
        } else {
            // With a single page the tab bar is hidden, but setupWith is still called on it below.
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWith(viewPager);
    }


    @Override
    protected void initViewListener() {
        super.initViewListener();
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for an Enter key event, consuming it so the editor takes no
                // further action; other actions fall through with false. The search itself runs in
                // afterTextChanged, not here.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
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
            public void afterTextChanged(Editable s) {
                // The clear button is enabled only while the box holds text.
                tvClear.setEnabled(s.length() != 0);
                // Each change sends the full current text to every listening fragment, including
                // an empty string after clearing.
                for (Fragment fragment : searchResultFragmentList) {
                    if (fragment instanceof OnSearchListener) {
                        ((OnSearchListener) fragment).onSearch(s.toString());
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_clear)
    void clear() {
        BelvatixStatistics.onEvent("PageFind_ButtonClear_Click");
        // Setting empty text also runs afterTextChanged, which disables the clear button and sends
        // an empty query to the fragments.
        edtSearch.setText("");
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageFind");
    }
}
