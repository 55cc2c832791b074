/*
 * Shows a swipeable pager of reminders whose height is fixed to the tallest reminder, with a row
 * of page dots when there are two or more. setData starts a chain of steps. measureReminderHeight
 * adds an invisible probe item for the current index, and the runnable reads its height 100 ms
 * later, keeps the largest value and moves to the next index. After the last reminder the probes
 * are removed and setReminderList sizes the pager, fills or refreshes the adapter and rebuilds the
 * dots. index, height, the probe item and the list are shared by these steps, so only one round
 * should run at a time, which is why setData cancels a pending one.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.SmartInteraction;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.recentinfo.HomeRecentInfoIndexView;
import com.bm.android.thermometer.module.home.recentinfo.IntelligentInteractionItem;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialReminderView extends LinearLayout {

  @BindView(R.id.rl_vp)
  FrameLayout rlVp;
  @BindView(R.id.vp_special)
  ViewPager vpSpecial;
  @BindView(R.id.ll_index)
  LinearLayout llIndex;
  private SpecialReminderAdapter specialReminderAdapter;
  private List<HomeRecentInfoIndexView> indexViews = new ArrayList<>();
  private List<SmartInteraction> specialReminderList;
  /**
   * Most recent probe item; only its pending runnable can be cancelled.
   */
  IntelligentInteractionItem intelligentInteractionItem;
  /**
   * Position of the reminder being measured in the current round.
   */
  private int index;
  /**
   * Largest measured height in pixels so far, applied to the pager at the end of a round.
   */
  private int height;

  public HomeSpecialReminderView(Context context) {
    this(context, null);
  }

  public HomeSpecialReminderView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeSpecialReminderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.ui_home_special_reminder, this);
    ButterKnife.bind(this);
  }

  //测量高度
  public void setData(List<SmartInteraction> specialReminderList) {
    // Probes from earlier steps of a cancelled round stay in rlVp until a later round finishes,
    // because its cleanup removes every IntelligentInteractionItem child.
    if (intelligentInteractionItem != null) {
      intelligentInteractionItem.removeCallbacks(runnable);//取消未完成的测量
    }
    this.specialReminderList = specialReminderList;
    // An empty list leaves the pager, adapter and dots as they were. The list itself must not be
    // null.
    if (!specialReminderList.isEmpty()) {
      index = 0;
      height = 0;
      measureReminderHeight();
    }
  }

  private void measureReminderHeight() {
    // A fresh probe is made for each reminder. INVISIBLE, unlike GONE, still takes part in layout,
    // so its height is real. Inserting it at child 0 puts it beneath the pager in the
    // FrameLayout's drawing order.
    intelligentInteractionItem = new IntelligentInteractionItem(getContext());
    intelligentInteractionItem.setData(specialReminderList.get(index), false);
    intelligentInteractionItem.setVisibility(INVISIBLE);
    FrameLayout.LayoutParams li = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    rlVp.addView(intelligentInteractionItem, 0, li);
    intelligentInteractionItem.postDelayed(runnable, 100);//延迟执行，布局完成后再读取高度
  }

  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // Example: probe heights of 120, 200 and 150 px leave height at 200 after three runs.
      if (height < intelligentInteractionItem.getHeight()) {
        height = intelligentInteractionItem.getHeight();
      }
      if (specialReminderList.size() == index + 1) {//提醒最后一条
        // The loop runs backwards so that removing a child does not shift the positions still to
        // be visited. The instanceof check leaves the pager and the other children in place.
        for (int i = rlVp.getChildCount() - 1; i >= 0; i--) {
          View vi = rlVp.getChildAt(i);
          if (vi instanceof IntelligentInteractionItem) {
            rlVp.removeView(vi);
          }
        }
        setReminderList(specialReminderList);
        return;
      }
      index++;
      measureReminderHeight();
    }
  };

  private void setReminderList(List<SmartInteraction> specialReminderList) {
    // The pager gets the measured maximum, so every page has the same height whatever its own
    // content.
    FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
    vpSpecial.setLayoutParams(l);
    // The first call creates the adapter around the given list. Later calls copy the new items
    // into the adapter's existing list.
    if (specialReminderAdapter == null) {
      specialReminderAdapter = new SpecialReminderAdapter(specialReminderList);
      vpSpecial.setAdapter(specialReminderAdapter);
    } else {
      specialReminderAdapter.refreshData(specialReminderList);
    }
    // Clears all dots, so setIndexs below starts from an empty list and builds one dot per
    // reminder with the first one checked.
    resetProperty();
    // Replaces any listener set by an earlier round rather than adding another one.
    vpSpecial.setOnPageChangeListener(new PageChangeListener());
    // A single reminder shows no dots. With several, the pager goes back to the first page to
    // match the first dot being checked.
    if (specialReminderList.size() > 1) {
      llIndex.setVisibility(VISIBLE);
      setIndexs(specialReminderList.size());
      vpSpecial.setCurrentItem(0);
    } else {
      llIndex.setVisibility(GONE);
    }

    invalidate();
  }

  private void resetProperty() {
    llIndex.removeAllViews();
    indexViews.clear();
  }

  private void setIndexs(int count) {
    if (indexViews.isEmpty()) {
      for (int i = 0; i < count; i++) {
        HomeRecentInfoIndexView homeRecentInfoIndexView = new HomeRecentInfoIndexView(getContext());
        llIndex.addView(homeRecentInfoIndexView);
        indexViews.add(homeRecentInfoIndexView);
      }
      indexViews.get(0).setChecked(true);
    } else {
      int size = indexViews.size();
      if (size > count) {
        for (int i = 0; i < size - count; i++) {
          HomeRecentInfoIndexView homeRecentInfoIndexView = new HomeRecentInfoIndexView(getContext());
          llIndex.addView(homeRecentInfoIndexView);
          indexViews.add(homeRecentInfoIndexView);
        }
      } else if (size < count) {
        for (int i = 0; i < count - size; i++) {
          llIndex.removeViewAt(llIndex.getChildCount() - 1);
          indexViews.remove(indexViews.size() - 1);
        }
      } else {
        return;
      }
    }
    // Leaves only the first dot checked, matching page 0.
    for (int i = 0; i < indexViews.size(); i++) {
      if (i == 0) {
        indexViews.get(i).setChecked(true);
      } else {
        indexViews.get(i).setChecked(false);
      }
    }
  }

  public class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Checks the dot whose position equals the selected page and unchecks the rest; a position
      // beyond the dot count checks none.
      for (int i = 0; i < indexViews.size(); i++) {
        if (position == i) {
          indexViews.get(i).setChecked(true);
        } else {
          indexViews.get(i).setChecked(false);
        }
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  }

  public static class SpecialReminderAdapter extends PagerAdapter {

    private List<SmartInteraction> specialReminderList;

    public SpecialReminderAdapter(List<SmartInteraction> specialReminderList) {
      this.specialReminderList = specialReminderList;
    }

    @Override
    public int getCount() {
      return specialReminderList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      IntelligentInteractionItem intelligentInteractionItem = new IntelligentInteractionItem(container.getContext());
      intelligentInteractionItem.setData(specialReminderList.get(position), false);
      ViewPager.LayoutParams l = new ViewPager.LayoutParams();
      container.addView(intelligentInteractionItem);
      intelligentInteractionItem.setLayoutParams(l);
      return intelligentInteractionItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page's key object is its item view, as returned by instantiateItem.
      return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
      // refreshed items replace the old views.
      return POSITION_NONE;
    }

    /**
     * Keeps the same list instance, swaps its contents and then notifies the pager.
     */
    public void refreshData(List<SmartInteraction> specialReminderList) {
      this.specialReminderList.clear();
      this.specialReminderList.addAll(specialReminderList);
      notifyDataSetChanged();
    }
  }
}
