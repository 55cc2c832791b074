/*
 * Builds the home screen's ordered list of banner cards for a user's purpose and pairs each card
 * with that day's smart interaction. getHomePagerList rebuilds the card list from a pool of cached
 * items, so each card class is built by reflection at most once per manager and reused.
 * refreshDateHomeBanner then adds or drops the early-pregnancy temperature card and pushes fresh
 * data into each card. sortSmartInteraction walks a card list in order and picks one interaction
 * per card by panel type. Its result lives in a static list shared by all instances and is cleared
 * on each call.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.be.model.ConceptionRate;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.SmartInteraction;
import cn.belvatix.be.model.UserType;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.FemometerApplication;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.UserPurpose;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核心作用:
 * 1,获取当前首页所有卡片
 * 2,智能数据与卡片配对
 * 3,账号目标变更更新首页pager视图
 */
public class SmartAnalysisManager {
    // 获取当前首页卡片
    private ArrayList<HomeViewPagerItem> recentInformation = new ArrayList<>();
    // 维护一份banner View视图容器
    private Map<String, HomeViewPagerItem> bannerPool = new HashMap<>();
    // 当日智能互动,确保顺序如当前卡片视图顺序,全局变量
    private static List<SmartInteraction> newSmartInteraction = new ArrayList<>();

    /**
     * Used to build cards, read strings and query the period and user managers.
     */
    private Context context;

    public SmartAnalysisManager(Context context) {
        this.context = context;
    }

    /**
     * 获取当前首页banner卡片
     */
    public List<HomeViewPagerItem> getHomePagerList(UserPurpose purpose) {
        // The list is refilled in place, so any list returned earlier shows the new cards too.
        recentInformation.clear();
        switch (purpose) {
            case MENSTRUAL_MANAGEMENT:
            case CONTRACEPTION:
            case FOR_PREGNANT:
                // 月经期管理,避孕,备孕 与早孕 布局内容不同
                recentInformation.add(getBannerView(PhysiologicalCycleView.class));
                recentInformation.add(getBannerView(TemperatureViewGroup.class));

                recentInformation.add(getBannerView(BelvatixBarGroup.class));
                break;
            case EARLY_PREGNANCY:
                recentInformation.add(getBannerView(EarlyPregnancyPicView.class));
                // In early pregnancy the temperature card follows the picture card only up to week
                // 12; week 12 keeps it and week 13 drops it.
                if (PeriodInfoManager.getInstance().getPregnantWeek(context) <= 12) {
                    recentInformation.add(getBannerView(TemperatureViewGroup.class));
                }
                break;
            default:
                //其他
                recentInformation.add(getBannerView(SetManagerTargetView.class));
        }
        // This returns the field itself, not a copy, so later refreshes change what the caller
        // holds.
        return recentInformation;
    }



    private void addDetailOr404(boolean isCurrent) {
        if (isCurrent) {
            // 小热点数据
            recentInformation.add(getBannerView(PhysiologyDetailView.class));
        } else {
            recentInformation.add(0, getBannerView(PhysiologyDetailView.class));
        }
    }

    /**
     * 智能互动与Banner卡片一一关联
     */
    public List<SmartInteraction> pairSmartInterToBanner(UserPurpose purpose, List<HomeViewPagerItem> recentInfo, List<SmartInteraction> smartInteractions) {
        // Delegates to the static pairing, so the result is the shared static list.
        return sortSmartInteraction(purpose, recentInfo, smartInteractions);
    }

    public void refreshDateHomeBanner(UserPurpose purpose, ConceptionRate conceptionRate) {
        if (purpose == UserPurpose.EARLY_PREGNANCY) {
            if (PeriodInfoManager.getInstance().getPregnantWeek(context) <= 12) {
                // Assumes the early-pregnancy list starts as just the picture card. A size below 2
                // means the temperature card is missing, so it is appended second.
                if (recentInformation.size() < 2) {
                    // 插入体温卡片
                    recentInformation.add(getBannerView(TemperatureViewGroup.class));
                }
            } else {
                // At size 2 the second card is the temperature card. The pool returns the same
                // instance, so removing it by equality takes out that entry.
                if (recentInformation.size() == 2) {
                    // 移除体温卡片
                    recentInformation.remove(getBannerView(TemperatureViewGroup.class));
                }
            }
        }
        // Each refresh re-reads current data, so it can be called again on date or goal changes
        // without rebuilding the cards.
        for (HomeViewPagerItem pager : recentInformation) {
            View v = pager.getBannerView();
            if (v instanceof TemperatureViewGroup) {
                // 可以在此做底部智能互动优化
            } else if (v instanceof PhysiologyDetailView) {
                ((PhysiologyDetailView) v).setConceptionRate(conceptionRate);
            } else if (v instanceof PhysiologicalCycleView) {
                ((PhysiologicalCycleView) v).initView();
            } else if (v instanceof EarlyPregnancyPicView) {
                PeriodInfo period = PeriodInfoManager.getInstance().getCurrentPeriod(context);
                pager.setTitle(BodyStatusUtil.getPregnantTitle(context, period, TimeUtil.getTimestamp(System.currentTimeMillis())));

                // Week and day come from the same current period and timestamp. Any day past a
                // full week rounds the shown week up: week 5 day 3 shows 6, while week 5 day 0
                // shows 5.
                int weekOfPregnancy = BodyStatusUtil.getWeeksOfPregnancy(period, TimeUtil.getTimestamp(System.currentTimeMillis()));
                int dayOfPregnancy = BodyStatusUtil.getDaysOfPregnancy(period, TimeUtil.getTimestamp(System.currentTimeMillis()));
                ((EarlyPregnancyPicView) v).setWeekOfPregnancy(dayOfPregnancy == 0 ? weekOfPregnancy : (weekOfPregnancy + 1));
            } else if (v instanceof BelvatixBarGroup) {
                ((BelvatixBarGroup) v).setData(PeriodInfoManager.getInstance().getPeriodDetailInfo(context).getConceptionRateList());
            }
        }
    }

    /**
     * 获取指定的banner视图
     */
    private <T extends View> HomeViewPagerItem<T> getBannerView(Class<T> cla) {
        // The pool is keyed by simple class name, so each card class maps to one shared item.
        HomeViewPagerItem<T> homeViewPagerItem;
        if (bannerPool.containsKey(cla.getSimpleName())) {
            homeViewPagerItem = bannerPool.get(cla.getSimpleName());
        } else {
            homeViewPagerItem = new HomeViewPagerItem<>(context);
            // Every card class needs a public constructor taking only a Context. Otherwise the
            // exception is caught and the item is returned without a banner view.
            try {
                Constructor<T> localConstructor = cla.getConstructor(Context.class);
                T t = localConstructor.newInstance(context);
                homeViewPagerItem.setBannerView(t);
                // Titles are set once, when the card is built. Pooled items keep that title until
                // something else changes it.
                initBannerItemData(homeViewPagerItem);
                // Only built items that succeeded enter the pool, so a failed class is tried again
                // on the next request.
                bannerPool.put(cla.getSimpleName(), homeViewPagerItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A pooled item may still sit in an old pager parent, and Android forbids adding a view
        // that already has a parent.
        removeParent(homeViewPagerItem);
        return homeViewPagerItem;
    }

    @SuppressWarnings("wrong constant")
    private void initBannerItemData(HomeViewPagerItem item) {
        // Both the detail card and the bar card get the conception-rate title. Any class not
        // listed gets a null title.
        if (item.getBannerView() instanceof PhysiologyDetailView) {
            item.setTitle(context.getString(R.string.home_card_text_conceptionrate));
            ((PhysiologyDetailView) item.getBannerView()).setPurpose(getPurpose());
        } else if (item.getBannerView() instanceof PhysiologicalCycleView) {
            item.setTitle(context.getString(R.string.home_card_text_recentcalendar));
        } else if (item.getBannerView() instanceof TemperatureViewGroup) {
            item.setTitle(context.getString(R.string.home_card_text_recentbbtcurve));
        }  else if (item.getBannerView() instanceof BelvatixBarGroup) {
            item.setTitle(context.getString(R.string.home_card_text_conceptionrate));
        } else {
            item.setTitle(null);
        }
    }

    private void removeParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private PhysiologyDetailView.Purpose getPurpose() {
        // Only users whose type equals the conception value get PREPARE; every other type, or a
        // missing match, falls back to CONTRACEPTION.
        return UserBusinessManager.getInstance().getUserModel(context).getType() == UserType.CONCEPTION.getValue() ? PhysiologyDetailView.Purpose.PREPARE : PhysiologyDetailView.Purpose.CONTRACEPTION;
    }


    /**
     * 智能互动与banner配对
     */
    public static List<SmartInteraction> sortSmartInteraction(UserPurpose purpose, List<HomeViewPagerItem> recentInfo, List<SmartInteraction> sourceSmartInteraction) {
        // Clearing the static list changes any list returned by an earlier call, from any
        // instance.
        newSmartInteraction.clear();
        for (HomeViewPagerItem item : recentInfo) {
            View v = item.getBannerView();
            if (v instanceof PhysiologicalCycleView) {
                // The calendar and early-pregnancy picture cards both take the CALENDAR panel's
                // interaction.
                newSmartInteraction.add(getSmartByPanel(sourceSmartInteraction, SmartInteraction.PanelType.CALENDAR.getValue()));
            } else if (v instanceof TemperatureViewGroup) {
                // Past week 12 of early pregnancy, a temperature card gets no entry. The result is
                // then shorter than the card list and no longer index-aligned with it.
                if ((purpose == UserPurpose.EARLY_PREGNANCY & PeriodInfoManager.getInstance().getPregnantWeek(FemometerApplication.getFemometerApplicationContext()) <= 12) || purpose != UserPurpose.EARLY_PREGNANCY) {
                    // 早孕中卡片体温,筛选条件:孕12周内显示
                    newSmartInteraction.add(getSmartByPanel(sourceSmartInteraction, SmartInteraction.PanelType.BBT.getValue()));
                }
            } else if (v instanceof BelvatixBarGroup) {
                newSmartInteraction.add(getSmartByPanel(sourceSmartInteraction, SmartInteraction.PanelType.CONCEPTION_RATE.getValue()));
            } else if (v instanceof EarlyPregnancyPicView) {
                newSmartInteraction.add(getSmartByPanel(sourceSmartInteraction, SmartInteraction.PanelType.CALENDAR.getValue()));
            } else if (v instanceof SetManagerTargetView) {
                // The set-target card takes the UNKNOWN panel's entry. Other card types, such as
                // the detail view, add nothing.
                newSmartInteraction.add(getSmartByPanel(sourceSmartInteraction, SmartInteraction.PanelType.UNKNOWN.getValue()));
            }
        }
        return newSmartInteraction;
    }

    /**
     * 根据面板获取一条智能互动
     */
    private static SmartInteraction getSmartByPanel(List<SmartInteraction> date, int panelType) {
        // The first match by panel type wins, so duplicates later in the source are ignored.
        for (SmartInteraction s : date) {
            if (s.getPanelType() == panelType) {
                return s;
            }
        }
        // A new empty interaction stands in when nothing matches, so callers never get null and
        // each matched card still has an entry.
        return new SmartInteraction();
    }
}
