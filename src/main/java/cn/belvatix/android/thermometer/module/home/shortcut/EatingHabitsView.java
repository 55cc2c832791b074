/*
 * Home shortcut for eating habits. It shows the food icon and label. Each accepted tap logs a
 * statistics event and then opens a new EatingHabitsDialog.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.dialog.EatingHabitsDialog;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;

/**
 * <p>
 * 饮食习惯
 * </p>
 */
public class EatingHabitsView extends BaseShortcutView {

    /**
     * Calls super directly rather than this(...), which gives the same result because the base
     * constructors chain themselves.
     */
    public EatingHabitsView(Context context) {
        super(context);
    }

    public EatingHabitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EatingHabitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_food;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_diets;
    }

    @Override
    protected void doOnClick() {
        // The event is logged before the dialog is shown, so it is counted for each tap that gets
        // past the double-click filter.
        BelvatixStatistics.onEvent("PageHome_ButtonFoodRecord_Click");
        EatingHabitsDialog dialog = new EatingHabitsDialog(context);
        dialog.show();
    }
}
