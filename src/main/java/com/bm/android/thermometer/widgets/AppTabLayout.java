/*
 * Builds a horizontally scrolling row of tabs inside one LinearLayout and keeps the selected tab
 * in step with an optional ViewPager. Each tab is inflated from a layout with a title and an
 * optional icon. Tab clicks and setSelectTab both go through clickTab, which notifies the click
 * listener, moves the pager and marks the selected child, while pager page changes only update the
 * marking. Tab views are matched to the tabs list by child index, so the list and the children
 * must keep the same length and order. The page listener is dropped when the view is detached.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * <p>
 * 应用里自定义的Tab,基于HorizontalScrollView结合viewPager+change和click监听事件
 */
public class AppTabLayout extends HorizontalScrollView {
    /**
     * Starting left and right padding for every tab item; setTabItemMargin replaces both values.
     */
    private static final int TAB_DEFAULT_PADDING = CommonUtil.dpToPx(20);

    private Context context;
    /**
     * Sole child of this scroll view, holding one tab item per entry of tabs, with child i
     * belonging to tabs.get(i).
     */
    private LinearLayout groupTab;

    private List<Tab> tabs;

    /**
     * When false, setSelectedItem clears the selected state of every item, so no tab looks
     * selected; setTabs always overwrites the value read from XML.
     */
    private boolean showSelectStatusOnlyOneTab;

    private ViewPager viewPager;

    private OnTabItemClickListener onTabItemClickListener;

    private int tabLeftPadding = TAB_DEFAULT_PADDING;
    private int tabRightPadding = TAB_DEFAULT_PADDING;

    private ColorStateList tabTextColor;

    /**
     * Drawable resource id set as the background of each tab title.
     */
    private int tabBackground;

    public AppTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AppTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        //隐藏水平滚动条
        setHorizontalScrollBarEnabled(false);
        groupTab = new LinearLayout(context);
        groupTab.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupTab.setLayoutParams(params);
        addView(groupTab);

        // When no attribute is given, the text colour falls back to R.color.text_tab, the
        // background to selector_custom_tab and the flag to true.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AppTabLayout);
        tabTextColor = t.getColorStateList(R.styleable.AppTabLayout_tabTextColor);
        if (tabTextColor == null) {
            tabTextColor = getResources().getColorStateList(R.color.text_tab);
        }
        tabBackground = t.getResourceId(R.styleable.AppTabLayout_tabBackground, R.drawable.selector_custom_tab);

        showSelectStatusOnlyOneTab = t.getBoolean(R.styleable.AppTabLayout_showSelectStatusOnlyOneTab, true);
        t.recycle();

    }

    public void setTabs(List<Tab> tabs) {
        setTabs(tabs, true);
    }

    /**
     * Replaces every tab view; the one-argument form passes true here, overriding any XML value of
     * the flag.
     */
    public void setTabs(List<Tab> tabs, boolean showSelectStatusOnlyOneTab) {
        groupTab.removeAllViews();
        this.tabs = tabs;
        this.showSelectStatusOnlyOneTab = showSelectStatusOnlyOneTab;
        generateTab();
    }

    public void setShowSelectStatusOnlyOneTab(boolean showSelectStatusOnlyOneTab) {
        this.showSelectStatusOnlyOneTab = showSelectStatusOnlyOneTab;
        // Re-runs the selection on tab 0 so the new flag takes effect, which also calls the click
        // listener and moves the pager to page 0.
        setSelectTab(0);
    }

    /**
     * Does nothing while tabs is null; otherwise it rebuilds all items and then selects tab 0.
     */
    private void generateTab() {
        if (tabs != null) {
            groupTab.removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                final Tab tab = tabs.get(i);
                final View tabItem = View.inflate(context, R.layout.ui_custom_tab, null);
                ImageView ivIcon = (ImageView) tabItem.findViewById(R.id.iv_tab);
                TextView tvTitle = (TextView) tabItem.findViewById(R.id.tv_tab);
                tvTitle.setText(tab.getTitle());
                if (tabTextColor != null) {
                    tvTitle.setTextColor(tabTextColor);
                }
                tvTitle.setBackgroundResource(tabBackground);

                // The icon's width in pixels is taken off the right padding so that a tab with an
                // icon is not much wider than one without; e.g. padding 60 and a 24 px icon give
                // 36, and an icon wider than the padding gives 0 after the clamp.
                int rightPadding = tabRightPadding;
                //添加图标
                if (tab.getIcon() != 0) {
                    // The bitmap is decoded only to read its width and is recycled right after.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tab.getIcon());
                    ivIcon.setVisibility(VISIBLE);
                    ivIcon.setImageResource(tab.getIcon());
                    rightPadding = tabRightPadding - bitmap.getWidth();
                    bitmap.recycle();
                }
                rightPadding = Math.max(rightPadding, 0);
                tabItem.setPadding(tabLeftPadding, tabItem.getPaddingTop(), rightPadding, tabItem.getPaddingBottom());
                Logger.d("bitmap width = " + (tabRightPadding - rightPadding) + ";rightPadding = " +rightPadding);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPx(40));

                tabItem.setLayoutParams(params);
                // The index stored as tag lets the shared click handler know which tab was tapped.
                tabItem.setTag(i);
                tabItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        clickTab(index);
                        Logger.d("current select tab index = " + index);
                    }
                });

                // Giving the icon its own click listener makes it handle taps itself, so a tap on
                // the icon calls the tab's icon listener instead of selecting the tab.
                ivIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(tab.getOnIconClickListener() != null){
                            tab.getOnIconClickListener().onClick(v);
                        }
                    }
                });
                groupTab.addView(tabItem);
            }
            setSelectTab(0);
        }
    }

    /**
     * Reads tabs.get(i) for each child, so it throws if tabs has fewer entries than groupTab has
     * children. The selected item shows its icon, other items keep the icon's space as INVISIBLE,
     * and tabs without an icon hide it as GONE; a null item matches nothing, so every tab is
     * cleared.
     */
    private void setSelectedItem(View item) {
        for (int i = 0; i < groupTab.getChildCount(); i++) {
            View view = groupTab.getChildAt(i);
            Tab tab = tabs.get(i);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_tab);
            if (!showSelectStatusOnlyOneTab) {
                view.setSelected(false);
                continue;
            }
            if (view == item) {
                view.setSelected(true);
                if (tab.getIcon() != 0) {
                    icon.setImageResource(tab.getIcon());
                }
                icon.setVisibility(tab.getIcon() == 0 ? GONE : VISIBLE);
            } else {
                view.setSelected(false);
                icon.setVisibility(tab.getIcon() == 0 ? GONE : INVISIBLE);
            }
        }
    }

    /**
     * Replaces this view's own layout params with wrap-content ones centred by gravity; the
     * gravity only has an effect inside a LinearLayout parent.
     */
    public void setTabCenter() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    /**
     * Stores the new padding and reapplies it to existing items with the same icon-width rule as
     * generateTab; items built later use these values too.
     */
    public void setTabItemMargin(int left, int right) {
        this.tabLeftPadding = left;
        this.tabRightPadding = right;
        for (int i = 0; i < groupTab.getChildCount(); i++) {
            Tab tab = tabs.get(i);
            View tabItem = groupTab.getChildAt(i);
            int rightPadding = tabRightPadding;
            if (tab.getIcon() != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tab.getIcon());
                rightPadding = tabRightPadding - bitmap.getWidth();
                bitmap.recycle();
            }
            rightPadding = Math.max(rightPadding, 0);
            tabItem.setPadding(tabLeftPadding, tabItem.getPaddingTop(), rightPadding, tabItem.getPaddingBottom());
        }
    }

    /**
     * Posted to the message queue, so the selection runs after the current call returns, for
     * example after generateTab has added all children; the position is not range-checked.
     */
    public void setSelectTab(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                clickTab(position);
            }
        });
    }

    /**
     * The order is listener, then pager, then marking; when the pager changes page, its
     * onPageSelected marks the same item a second time.
     */
    private void clickTab(int position) {
        if (onTabItemClickListener != null) {
            onTabItemClickListener.onTabItemClick(groupTab.getChildAt(position), position);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
        setSelectedItem(groupTab.getChildAt(position));
    }

    /**
     * Does not select a tab; removing before adding keeps one registration if this is called more
     * than once.
     */
    public void setupWith(ViewPager viewPager) {
        this.viewPager = viewPager;
        addOnPageChangeListener();
    }

    private void addOnPageChangeListener() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    private void removeOnPageChangeListener() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing registers the page listener again on reattach except another call to setupWith.
        removeOnPageChangeListener();
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe on the pager only updates the marking and does not call the click listener.
            setSelectedItem(groupTab.getChildAt(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 设置item点击监听
     *
     * @param onTabItemClickListener listener
     */
    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    /**
     * Called with the tab's view and index on each selection through clickTab, including the
     * posted selection of tab 0 after setTabs.
     */
    public interface OnTabItemClickListener {
        void onTabItemClick(View view, int position);
    }

    /**
     * An icon of 0 means no icon. The title is read only when items are built, while the icon is
     * read again on each selection and on each padding change.
     */
    public static final class Tab {

        private String title;
        private int icon;
        private OnClickListener onIconClickListener;

        public Tab(String title) {
            this.title = title;
        }

        public Tab(String title, int icon, OnClickListener onClickListener) {
            this.title = title;
            this.icon = icon;
            this.onIconClickListener = onClickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public OnClickListener getOnIconClickListener() {
            return onIconClickListener;
        }

        public void setOnIconClickListener(OnClickListener onIconClickListener) {
            this.onIconClickListener = onIconClickListener;
        }
    }

}
