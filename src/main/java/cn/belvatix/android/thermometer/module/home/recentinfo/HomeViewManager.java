/*
 * Builds the ordered list of shortcut views from the user's purpose and from whether the user is a
 * device user. Each shortcut class is created on first request through its Context constructor. It
 * is pooled by simple class name and handed out again on later calls, detached from any old
 * parent. getShortcutViews refills and returns the same list object each time, so the previous
 * result changes with every call.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.UserPurpose;
import cn.belvatix.android.thermometer.module.home.shortcut.CervicalShortcutView;
import cn.belvatix.android.thermometer.module.home.shortcut.EatingHabitsView;
import cn.belvatix.android.thermometer.module.home.shortcut.ManualBBTView;
import cn.belvatix.android.thermometer.module.home.shortcut.OvulationTestPaperView;
import cn.belvatix.android.thermometer.module.home.shortcut.PrenatalView;
import cn.belvatix.android.thermometer.module.home.shortcut.RecordMoreView;
import cn.belvatix.android.thermometer.module.home.shortcut.ReportShortcutView;
import cn.belvatix.android.thermometer.module.home.shortcut.SexLoveView;
import cn.belvatix.android.thermometer.module.home.shortcut.WeightShortcutView;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.UserType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeViewManager {

    /**
     * Keyed by getSimpleName, so each shortcut type has one shared instance for the manager's
     * lifetime.
     */
    private Map<String, View> shortcutPool = new HashMap<>();
    private List<View> shortcutViews = new ArrayList<>();
    private Context context;


    public HomeViewManager(Context context) {
        this.context = context;
    }

    public List<View> getShortcutViews(UserPurpose purpose) {

        shortcutViews.clear();
        // RecordMoreView always comes first; ManualBBTView comes second only when isDeviceUser
        // returns false.
        shortcutViews.add(getShortcutView(RecordMoreView.class));
        if (!UserBusinessManager.getInstance().isDeviceUser(context)){//非设备用户没有下面的基础体温的输入
            shortcutViews.add(getShortcutView(ManualBBTView.class));
        }

        // Example: a device user with EARLY_PREGNANCY gets RecordMoreView, PrenatalView,
        // EatingHabitsView, WeightShortcutView and ReportShortcutView. A non-device CONTRACEPTION
        // user gets RecordMoreView, ManualBBTView, SexLoveView, CervicalShortcutView and
        // OvulationTestPaperView.
        switch (purpose){
            case CONTRACEPTION:
            case FOR_PREGNANT:
                shortcutViews.add(getShortcutView(SexLoveView.class));
                shortcutViews.add(getShortcutView(CervicalShortcutView.class));
                shortcutViews.add(getShortcutView(OvulationTestPaperView.class));
                break;
            case EARLY_PREGNANCY:
                shortcutViews.add(getShortcutView(PrenatalView.class));
                shortcutViews.add(getShortcutView(EatingHabitsView.class));
                shortcutViews.add(getShortcutView(WeightShortcutView.class));
                shortcutViews.add(getShortcutView(ReportShortcutView.class));
                break;
            case MENSTRUAL_MANAGEMENT:
                // Cervical comes before SexLove here, the reverse of the other branches, and
                // WeightShortcutView takes the place of OvulationTestPaperView.
                shortcutViews.add(getShortcutView(CervicalShortcutView.class));
                shortcutViews.add(getShortcutView(SexLoveView.class));
                shortcutViews.add(getShortcutView(WeightShortcutView.class));
                break;
            default:
                // Any other purpose gets the same three shortcuts, in the same order, as
                // CONTRACEPTION and FOR_PREGNANT.
                shortcutViews.add(getShortcutView(SexLoveView.class));
                shortcutViews.add(getShortcutView(CervicalShortcutView.class));
                shortcutViews.add(getShortcutView(OvulationTestPaperView.class));
                break;

        }

        return shortcutViews;
    }

    private PhysiologyDetailView.Purpose getPurpose() {
        return UserBusinessManager.getInstance().getUserModel().getType().intValue() == UserType.CONCEPTION.getValue()
                ? PhysiologyDetailView.Purpose.PREPARE : PhysiologyDetailView.Purpose.CONTRACEPTION;
    }

    /**
     * Returns the pooled instance for the class, or builds one through its Context constructor and
     * pools it only when construction succeeds.
     */
    private <T extends View> View getShortcutView(Class<T> shortcutClass) {
        View shortView = null;
        if (shortcutPool.containsKey(shortcutClass.getSimpleName())) {
            shortView = shortcutPool.get(shortcutClass.getSimpleName());
        } else {

            try {
                // getConstructor finds only a public constructor that takes exactly one Context.
                Constructor<T> constructor = shortcutClass.getConstructor(Context.class);
                shortView = constructor.newInstance(context);
                shortcutPool.put(shortcutClass.getSimpleName(), shortView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A View can have only one parent, and adding a still-attached pooled view to a new
        // container would throw, so it is detached first.
        removeParent(shortView);
        return shortView;
    }


    private void removeParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

    }
}
