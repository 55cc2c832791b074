/*
 * Builds a home-screen banner that stacks a main pager of ready-made info views over a smaller
 * pager of smart-interaction cards, with a row of index dots. After the first layout, the heights
 * of the beige and white background views are sized from the width of the centre beige view. The
 * container intercepts every touch and forwards each event to both pagers itself. It then works
 * out taps on its own: a press swaps the add-target button image, and a tap either clicks the
 * current main item's banner or opens the history screen. Two nested PagerAdapter classes supply
 * the pages, and a transformer fades the interaction cards.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.IntellHistoryActivity;
import cn.belvatix.android.thermometer.module.home.recentinfo.HomeRecentInfoIndexView;
import cn.belvatix.android.thermometer.module.home.recentinfo.HomeViewPagerItem;
import cn.belvatix.android.thermometer.module.home.recentinfo.IntelligentInteractionItem;
import cn.belvatix.android.thermometer.module.home.recentinfo.SetManagerTargetView;
import cn.belvatix.android.thermometer.widgets.BounceBackViewPager;
import cn.belvatix.be.model.SmartInteraction;

import com.github.mikephil.charting.utils.Utils;

import java.lang.reflect.Field;
import java.util.List;

public class HomeBannerView extends RelativeLayout implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    /**
     * Raw screen position at ACTION_DOWN, used for the final 20 px tap test.
     */
    private float lastRawX, lastRawY;
    /**
     * Stays true from ACTION_DOWN until the finger moves past touchSlop, and is cleared after each
     * up or cancel.
     */
    private boolean isClickMode;
    /**
     * `flag` stays -1 until the one-time height pass in onGlobalLayout has run, then becomes 1.
     * `viewpagerState` is only read for logging.
     */
    private int flag = -1, viewpagerState = 1;
    /**
     * Uptime of the current ACTION_DOWN, or -1 when no gesture is in progress.
     */
    private long startDownTime = -1;
    /**
     * View-local position of ACTION_DOWN, compared against touchSlop during moves.
     */
    private PointF startPoint = new PointF();
    private int touchSlop, tapTimeout;
    private HomeIntelligentPagerAdapter homeIntelligentPagerAdapter;
    private List<HomeRecentInfoIndexView> indexViews;

    @BindView(R.id.home_vp_main)
    BounceBackViewPager homeViewPager;

    @BindView(R.id.home_vp_intell)
    ViewPager homeViewIntell;

    @BindViews({R.id.iv_beige_left, R.id.iv_beige, R.id.home_vp_intell, R.id.iv_beige_right})
    List<View> beiges;

    @BindViews({R.id.iv_vp_bottom, R.id.iv_white_right, R.id.iv_white_left})
    List<View> whites;

    @BindView(R.id.ll_vp_index)
    LinearLayout llVpIndex;

    @BindView(R.id.rl_root)
    View rlRoot;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_home_banner_view, this);

        ButterKnife.bind(this);

        setOnTouchListener(this);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();

        // Keeps up to three cards on each side alive, so neighbouring cards stay laid out while
        // they fade.
        homeViewIntell.setOffscreenPageLimit(3);
        homeViewIntell.setPageTransformer(true, new IntellTransformer());
        homeViewPager.setOnPageChangeListener(this);
        //动态修改高度
        homeViewIntell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener fires on every layout, so this guard makes the sizing run
                // only once.
                if (flag == -1) {
                    int success = beiges.get(1).getWidth();

                    // The beige height follows a 63:20 width-to-height ratio, computed in
                    // integers. For example, a 630 px wide beige view gives 630 × 20 / 63 = 200
                    // px.
                    int beigeHeight = success * 20 / 63;
                    // Integer math happens before the dp addition: 200 × 95 / 105 = 180, then 20
                    // dp converted to pixels is added before truncating to int.
                    int whiteHeight = (int) (beigeHeight * 95 / 105 + Utils.convertDpToPixel(20));

                    //添加空白view的高度
                    RelativeLayout.LayoutParams paramsTemp = (RelativeLayout.LayoutParams) rlRoot.getLayoutParams();
                    // Grows the root by the white height on top of the placeholder view's current
                    // height.
                    paramsTemp.height = findViewById(R.id.view_empty).getHeight() + whiteHeight;
                    rlRoot.setLayoutParams(paramsTemp);

                    //设置米色背景高度
                    for (int i = 0; i < beiges.size(); i++) {
                        View view = beiges.get(i);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        params.height = beigeHeight;
                        view.setLayoutParams(params);
                        view.invalidate();
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeViewIntell.getLayoutParams();
                    params.height = beigeHeight;
                    homeViewIntell.setLayoutParams(params);
                    homeViewIntell.invalidate();
                    //设置白色背景高度
                    for (int i = 0; i < whites.size(); i++) {
                        View view = whites.get(i);
                        RelativeLayout.LayoutParams wParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        wParams.height = whiteHeight;
                        view.setLayoutParams(wParams);
                    }
                    //设置智能文本宽度
                    IntelligentInteractionItem.TEXT_WIDTH = success * 10 / 11;
                    flag = 1;
                }
            }
        });


    }

    public int getCurrent() {
        return homeViewPager.getCurrentItem();
    }

    /**
     * Returns null when the position is past the adapter's count. The main pager's adapter must be
     * a HomeInfoPagerAdapter whose views are HomeViewPagerItem instances, or the casts fail.
     */
    private HomeViewPagerItem getCurrentHomeItem() {
        HomeInfoPagerAdapter adapter = (HomeInfoPagerAdapter) homeViewPager.getAdapter();
        int position = homeViewPager.getCurrentItem();
        return position < adapter.getCount() ? (HomeViewPagerItem) adapter.viewData.get(position) : null;
    }

    /**
     * 设置首页的数据适配器
     *
     * @param adapter
     */
    public void setAdapter(HomeInfoPagerAdapter adapter) {
        homeViewPager.setAdapter(adapter);
    }

    /**
     * 设置智能交互适配器
     *
     * @param smartInteractions the smart data
     */
    public void setSmartInteractions(List<SmartInteraction> smartInteractions) {
        if (homeIntelligentPagerAdapter == null) {
            homeIntelligentPagerAdapter = new HomeIntelligentPagerAdapter(getContext(), homeViewIntell, smartInteractions);
            homeViewIntell.setAdapter(homeIntelligentPagerAdapter);
        } else {
            homeIntelligentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The field keeps the first non-null list it is given. Each call with a list rebuilds the dots
     * from that list. With more than one dot, the main pager's page listener is replaced by
     * MyOnPageChangeListener; with a single one, its dot is hidden.
     */
    public void setIndexViews(List<HomeRecentInfoIndexView> indexViews) {
        if (this.indexViews == null) {
            this.indexViews = indexViews;
        }
        if (indexViews != null) {
            llVpIndex.removeAllViews();
            for (HomeRecentInfoIndexView index : indexViews) {
                llVpIndex.addView(index);
            }
            //多于一页时才监听滑动切换指示点
            if (indexViews.size() > 1) {
                homeViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            } else {
                this.indexViews.get(0).setDotVisibility(false);
            }
        }
    }

    /**
     * Handles every event, because onInterceptTouchEvent claims them all. When both pagers have
     * adapters, the event is passed to each of them, then checked against their on-screen
     * rectangles. It returns true so the rest of the gesture keeps arriving here. Without both
     * adapters it returns false and the gesture is dropped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("onTouch", "onTouchEvent");
        if (homeViewPager.getAdapter() != null && homeViewIntell.getAdapter() != null) {
            homeViewPager.onTouchEvent(event);
            homeViewIntell.onTouchEvent(event);
            int[] location = new int[2];
            homeViewIntell.getLocationOnScreen(location);
            // Screen rectangles are compared with raw coordinates, since both come from
            // getLocationOnScreen and getRawX/getRawY.
            RectF rectInteraction = new RectF(location[0], location[1], location[0] + homeViewIntell.getWidth(), location[1] + homeViewIntell.getHeight());
            int[] location2 = new int[2];
            homeViewPager.getLocationOnScreen(location2);
            RectF rectHome = new RectF(location2[0], location2[1], location2[0] + homeViewPager.getWidth(), location2[1] + homeViewPager.getHeight());
            float x = event.getRawX(), y = event.getRawY();
            if (rectInteraction.contains(x, y) || rectHome.contains(x, y)) {
                float innerX = event.getX(), innerY = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录第一次的位置
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        isClickMode = true;
                        startDownTime = SystemClock.uptimeMillis();
                        //记录原始点，主要用于判断移动的距离
                        startPoint.set(event.getX(), event.getY());
                        // Shows the pressed image on the add-target button when the current main
                        // item is a SetManagerTargetView; up or cancel restores it.
                        if (rectHome.contains(x, y)) {
                            HomeViewPagerItem current = getCurrentHomeItem();
                            if(current!=null){
                                if (current.getBannerView() instanceof SetManagerTargetView) {
                                    ImageView iv = (ImageView) current.getBannerView().findViewById(R.id.iv_add_target);
                                    iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_addtarget_pressed));
                                }
                            }

                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Any movement past the system touch slop on either axis turns the gesture
                        // into a drag rather than a tap.
                        if (Math.abs(innerX - startPoint.x) > touchSlop
                                || Math.abs(innerY - startPoint.y) > touchSlop) {
                            isClickMode = false;
                        }
                        break;

                    // Cancel shares the restore path with up, but is never taken as a tap.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A tap needs ACTION_UP, no drag, and a press no longer than the tap
                        // timeout. The raw position must also end within 20 px of the down point
                        // on both axes; for example, down at (100,100) and up at (110,105) passes.
                        if (event.getAction() == MotionEvent.ACTION_UP && isClickMode && SystemClock.uptimeMillis() - startDownTime <= tapTimeout) {
                            float targetX = event.getRawX(), targetY = event.getRawY();
                            if (Math.abs(targetX - lastRawX) < 20 && Math.abs(targetY - lastRawY) < 20) {
                                //判断点击事件落点，调用VP内项的接口
                                if (rectInteraction.contains(x, y)) {
                                    IntelligentInteractionItem current = (IntelligentInteractionItem) homeViewIntell.getChildAt(homeViewPager.getCurrentItem());
                                } else if (rectHome.contains(x, y)) {
                                    HomeViewPagerItem current = getCurrentHomeItem();
                                    // Taps on the main pager click the target banner when one is
                                    // shown. Otherwise they open IntellHistoryActivity.
                                    if (current != null && current.getBannerView() instanceof SetManagerTargetView) {
                                        current.getBannerView().performClick();
                                    } else {
                                        Intent intellIntent = new Intent(getContext(), IntellHistoryActivity.class);
                                        getContext().startActivity(intellIntent);
                                    }
                                }
                            }
                        }
                        // Restores the normal add-target image after every up or cancel, tap or
                        // not.
                        HomeViewPagerItem current = getCurrentHomeItem();
                        if (current != null) {
                            if (current.getBannerView() instanceof SetManagerTargetView) {
                                ImageView iv = (ImageView) current.getBannerView().findViewById(R.id.iv_add_target);
                                iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_addtarget_normal));
                            }
                        }

                        isClickMode = false;
                        startDownTime = -1;
                        Log.d("onTouch", "event=up");
                        if (viewpagerState != 1) {
                            Log.d("viewpagerstate,", "还没有滚动好啊");
                        }
                        break;
                }
            } else {
                // A gesture that leaves both pagers can no longer be a tap, but the pressed image
                // is still restored when it ends.
                isClickMode = false;
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    HomeViewPagerItem current = getCurrentHomeItem();
                    if (current != null && current.getBannerView() instanceof SetManagerTargetView) {
                        ImageView iv = (ImageView) current.getBannerView().findViewById(R.id.iv_add_target);
                        iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_addtarget_normal));
                    }
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always intercepts, so child views never receive touches directly; onTouchEvent relays events
     * to the two pagers.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return true;
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 智能交互页面的渐隐效果
     */
    public static class IntellTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Pages more than one width away keep their current alpha. Between -1 and 1 the alpha
            // is 1 - |position|, so at 0.25 a card is 75% opaque.
            if (position < -1 || position > 1) {
                //此页不可见
            } else {//position 由 -1 到 1或 1-》-1
                view.setAlpha(1 - Math.abs(position));
            }
        }
    }

    /**
     * 监听滑动
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Checks only the dot whose index equals the selected page and unchecks all others.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < indexViews.size(); i++) {
                if (position == i) {
                    indexViews.get(i).setChecked(true);
                } else {
                    indexViews.get(i).setChecked(false);
                }
            }
        }

    }

    /**
     * Builds a new IntelligentInteractionItem for each position from the SmartInteraction list. On
     * construction it swaps the pager's scroller so page changes animate over 800 ms.
     */
    public static class HomeIntelligentPagerAdapter extends PagerAdapter {

        private Context context;
        private ViewPager viewPager;
        private List<SmartInteraction> data;
        boolean translateRight = true;

        public HomeIntelligentPagerAdapter(Context context, ViewPager viewPager, List<SmartInteraction> data) {
            this.context = context;
            this.viewPager = viewPager;
            this.data = data;

            setViewPagerScroller();
        }

        /**
         * 返回viewPager的项数
         */
        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Replaces the contents of the adapter's existing list in place, then rebuilds every page.
         */
        public void refreshSmart(List<SmartInteraction> data) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * 断view对象是否可以由instantiateItem函数创建的对象来源
         * 来源：PagerAdapter.isViewFromObject
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 当前要创建的view
         * 来源:PagerAdapter.instantiateItem
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //创建每个页面调用的函数
            IntelligentInteractionItem view = new IntelligentInteractionItem(container.getContext());
            // A null entry still gets a page, just without data.
            if (data.get(position) != null) {
                view.setData(data.get(position), false);
            }
            container.addView(view);
            return view;
        }

        /**
         * 删除的view
         *
         * @param container 容器，页面view所在的容器
         * @param position  要删除的页面位置，即索引值
         * @param object    要删除的页面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 子view有变化必须实现的方法
         * 如果子view发生位置调整，并能正确处理，需要重写此函数，并返回POSITION_NONE
         * 否则返回POSITION_UNCHANGED
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page
            // instead of reusing them.
            return POSITION_NONE;
        }

        //设置scroller
        private void setViewPagerScroller() {
            try {
                // Reflection reaches ViewPager's private scroller field and its static
                // interpolator, so the replacement scroller keeps the standard easing.
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);

                Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
                interpolator.setAccessible(true);

                Scroller scroller = new Scroller(context, (Interpolator) interpolator.get(null)) {
                    @Override
                    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                        //可以控制动画时长
                        super.startScroll(startX, startY, dx, dy, 800);

                    }
                };
                scrollerField.set(viewPager, scroller);

            } catch (NoSuchFieldException | IllegalAccessException e) {
                //失败时保留默认的scroller
            }
        }

        /**
         * Message 0 moves forward one card while the pager is not on the last card and
         * translateRight is set. Otherwise it moves back one card, and translateRight becomes true
         * only when the move starts from card 1. Each message schedules the next one 20,000 ms
         * later.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        if (viewPager.getCurrentItem() < (data.size() - 1) && translateRight) {
                            translateRight = true;
                            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
                        } else {
                            translateRight = viewPager.getCurrentItem() == 1;
                            viewPager.setCurrentItem((viewPager.getCurrentItem() - 1) % data.size(), true);
                        }
                        handler.sendEmptyMessageDelayed(0, 20000);
                    }
                    break;

                    default:
                        break;
                }

            }

        };
    }

    /**
     * Pages are the caller's own View instances, added and removed as they are, not created per
     * position. refresh copies the new views into the list given to the constructor.
     */
    public static class HomeInfoPagerAdapter extends PagerAdapter {

        private List<View> viewData;

        public HomeInfoPagerAdapter(List<View> viewData) {
            this.viewData = viewData;
        }

        @Override
        public int getCount() {
            return viewData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewData.get(position);
            container.addView(view);

            Log.d("HomeInfoPagerAdapter", "instantiateItem");
            return view;
        }

        public void refresh(List<View> viewData) {
            this.viewData.clear();
            this.viewData.addAll(viewData);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("HomeInfoPagerAdapter", "destroyItem");
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes refresh remove all current pages and instantiate them again from
            // the updated list.
            return POSITION_NONE;
        }

    }
}
