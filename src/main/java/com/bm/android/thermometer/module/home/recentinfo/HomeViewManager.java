/*
 * Builds the ordered list of shortcut views for the home screen. The constructor scans the package
 * of BaseShortcutView for classes annotated with Custom, fills the static shortcutHome map by
 * class name, and sets a per-user preferences key. getShortcutViews turns a purpose into a list of
 * class names: RecordMoreView first, CustomShortcutView last, and in between either the saved
 * order or a default set for that purpose. It then creates each view by reflection, or reuses a
 * pooled one, and marks the matching shortcutHome entries as selected with their list index as
 * priority. Both statics are shared by every instance, and each new manager resets them.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsWithCacheUtil;
import com.bm.android.thermometer.UserPurpose;
import com.bm.android.thermometer.module.home.CustomShortcutActivity;
import com.bm.android.thermometer.module.home.shortcut.BaseShortcutView;
import com.bm.android.thermometer.module.home.shortcut.CervicalShortcutView;
import com.bm.android.thermometer.module.home.shortcut.CustomShortcutView;
import com.bm.android.thermometer.module.home.shortcut.EatingHabitsView;
import com.bm.android.thermometer.module.home.shortcut.HCGView;
import com.bm.android.thermometer.module.home.shortcut.ManualBBTView;
import com.bm.android.thermometer.module.home.shortcut.OvulationTestPaperView;
import com.bm.android.thermometer.module.home.shortcut.PrenatalView;
import com.bm.android.thermometer.module.home.shortcut.RecordMoreView;
import com.bm.android.thermometer.module.home.shortcut.ReportShortcutView;
import com.bm.android.thermometer.module.home.shortcut.SexLoveView;
import com.bm.android.thermometer.module.home.shortcut.WeightShortcutView;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.PackageUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeViewManager {
    /**
     * Keyed by full class name. Only registerShortcutHome fills it, and each call starts it from
     * empty.
     */
    public static Map<String, CustomShortcutActivity.CustomList.CustomItem> shortcutHome = new HashMap<>();
    private Map<String, View> shortcutPool = new HashMap<>();
    private List<View> shortcutViews = new ArrayList<>();
    private Context mContext;

    /**
     * Holds the user id, so each user keeps a separate saved shortcut order.
     */
    public static String shortcutListKey;

    public HomeViewManager(Context context) {
        this.mContext = context;
        registerShortcutHome();
        // Set after registration; getShortcutList reads it on every getShortcutViews call.
        shortcutListKey = "SHORTCUT_LIST_KEY_" + UserBusinessManager.getInstance().getUserId(context);
    }

    /**
     * 注册自定义的快捷方式
     */
    public void registerShortcutHome() {
        // A ClassNotFoundException ends the scan early, and the entries added before it stay in
        // the map.
        try {
            shortcutHome.clear();
            String packageName = BaseShortcutView.class.getPackage().getName();
            List<String> viewClassNames = PackageUtils.getClassName(mContext, packageName);
            for (String className : viewClassNames) {
                Class<?> shortcutClass = Class.forName(className);
                if (shortcutClass.isAnnotationPresent(Custom.class)) {
                    Custom custom = shortcutClass.getAnnotation(Custom.class);
                    // Each entry starts unselected; getShortcutViews sets its selection and
                    // priority later.
                    CustomShortcutActivity.CustomList.CustomItem item = new CustomShortcutActivity.CustomList.CustomItem(className, custom.label(), false, custom.order());
                    shortcutHome.put(className, item);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void clearShortcutHome() {
        Iterator<String> iterator = shortcutHome.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            shortcutHome.get(key).setSelected(false);
        }
    }

    public List<View> getShortcutViews(UserPurpose purpose) {
        this.shortcutViews.clear();
        // Selection is cleared first, so shortcuts dropped from the new list do not stay marked.
        clearShortcutHome();
        List<String> shortcutList = getShortcutList(purpose);
        for (int i = 0; i < shortcutList.size(); i++) {
            String shortcutName = shortcutList.get(i);
            // Each name must refer to a BaseShortcutView subclass, or the cast throws; names that
            // fail to build come back null and are skipped.
            BaseShortcutView shortcutView = (BaseShortcutView) getShortcutView(shortcutName);
            if (shortcutView == null) {
                continue;
            }
            this.shortcutViews.add(shortcutView);
            // The priority is the index in the full name list, RecordMoreView included. The first
            // middle shortcut therefore gets 1, and a skipped name still uses up its index.
            if (shortcutHome.containsKey(shortcutView.getClass().getName())) {
                shortcutHome.get(shortcutView.getClass().getName()).setSelected(true);
                shortcutHome.get(shortcutView.getClass().getName()).setSelectedPriority(i);
            }
        }
        // Runs after marking, so outside early pregnancy the PrenatalView entry leaves the map
        // until the next registerShortcutHome, even if its view was just added.
        speciallyHandler(purpose);
        return shortcutViews;
    }

    private void speciallyHandler(UserPurpose purpose) {
        if (purpose != UserPurpose.EARLY_PREGNANCY) {//处理早孕阶段才可以使用“孕产儿保健”
            shortcutHome.remove(PrenatalView.class.getName());
        }
    }

    /**
     * 获取相应流程的快捷方式列表
     */
    private List<String> getShortcutList(UserPurpose purpose) {
        List<String> shortcuts = new ArrayList<>();
        shortcuts.add(RecordMoreView.class.getName());

        //获取选中的快捷方式列表（有顺序）
        String shortcutListCache = SharePrefsWithCacheUtil.getInstance().getString(shortcutListKey, null);
        // With no saved order, ManualBBTView plus the purpose's defaults fill the middle of the
        // list.
        if (shortcutListCache == null || TextUtils.isEmpty(shortcutListCache)) {
            shortcuts.add(ManualBBTView.class.getName());
            switch (purpose) {
                case MENSTRUAL_MANAGEMENT: {//保养
                    shortcuts.add(CervicalShortcutView.class.getName());
                    shortcuts.add(SexLoveView.class.getName());
                    shortcuts.add(WeightShortcutView.class.getName());
                    break;
                }
                case CONTRACEPTION: {//避孕安全期
                    shortcuts.add(SexLoveView.class.getName());
                    shortcuts.add(CervicalShortcutView.class.getName());
                    shortcuts.add(OvulationTestPaperView.class.getName());
                    break;
                }
                case FOR_PREGNANT: {//备孕
                    shortcuts.add(SexLoveView.class.getName());
                    shortcuts.add(CervicalShortcutView.class.getName());
                    shortcuts.add(OvulationTestPaperView.class.getName());
                    shortcuts.add(HCGView.class.getName());
                    break;
                }
                case EARLY_PREGNANCY: {//早孕
                    shortcuts.add(PrenatalView.class.getName());
                    shortcuts.add(EatingHabitsView.class.getName());
                    shortcuts.add(WeightShortcutView.class.getName());
                    shortcuts.add(ReportShortcutView.class.getName());
                    break;
                }
                default: {//默认
                    shortcuts.add(SexLoveView.class.getName());
                    shortcuts.add(CervicalShortcutView.class.getName());
                    shortcuts.add(OvulationTestPaperView.class.getName());
                    break;
                }
            }
        } else {
            // The saved value is a JSON array of class names in the user's order. If parsing gives
            // null, only RecordMoreView and CustomShortcutView remain.
            List<String> shortcutList = GsonUtil.fromJsonArray(shortcutListCache, String.class);
            if (shortcutList != null) {
                shortcuts.addAll(shortcutList);
            }
        }
        shortcuts.add(CustomShortcutView.class.getName());
        return shortcuts;
    }

    private <T extends View> View getShortcutView(String className) {
        View shortView = null;
        // Views are created once per class name and reused. A failed creation is logged and not
        // pooled, so the same name is tried again on the next call.
        if (shortcutPool.containsKey(className)) {
            shortView = shortcutPool.get(className);
        } else {
            try {
                Constructor<T> constructor = (Constructor<T>) Class.forName(className).getConstructor(Context.class);
                shortView = constructor.newInstance(mContext);
                shortcutPool.put(className, shortView);
            } catch (Exception e) {
                Log.d("CustomShortcutActivity", "initView Error:" + className);
                e.printStackTrace();
            }
        }
        if (shortView != null) {
            // A reused view may still sit in an old parent, and Android's addView rejects a child
            // that already has a parent.
            removeParent(shortView);
        }
        return shortView;
    }

    /**
     * 移除View的父View
     */
    private void removeParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
