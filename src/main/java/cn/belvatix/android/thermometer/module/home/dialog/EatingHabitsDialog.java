/*
 * Records which of three diet habits (fruit, drinking water, folic acid) are selected, as bit
 * flags in a PregnantFoodInfo for the current family member. bindView reads the member id, binds
 * the three choice views and preselects them from any stored record. Clicking a choice toggles its
 * selected state. Save sums the selected flag values and uploads them, except when no record was
 * stored and nothing is selected.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

public class EatingHabitsDialog extends FeoDialogConverter {

    /**
     * Array order is fixed: index 0 is fruit, 1 is water and 2 is folic acid, and both
     * initSelectedFoods and getSelectFoodValue depend on it.
     */
    @BindViews({R.id.choice_fruit, R.id.choice_drink_water, R.id.choice_folic_acid})
    SimpleChoiceItem[] habitViews;

    /**
     * Set once a stored record is found; it lets save upload a value of 0 so an existing record
     * can be cleared.
     */
    private boolean isModify;
    private int familyMemberId;

    public EatingHabitsDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_short_dialog_eating_habits, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false)
                .setTitle(R.string.home_easyrecord_button_diets)
                .setIcon(R.drawable.icon_food_white)
                .setPositiveButton(R.string.common_button_save, positiveClickListener);
    }

    @Override
    public void bindView(View bindView) {
        // The id is read before initSelectedFoods, which uses it for the lookup.
        familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();

        ButterKnife.bind(this, bindView);
        initSelectedFoods();
    }

    private void initSelectedFoods() {
        PregnantFoodInfo pregnantFoodInfo = BodyStatusUtil.getBodyStatusDetailCanNull(PregnantFoodInfo.class, familyMemberId, BodyStatus.StatusType.PREGNANT_FOOD_INFO);
        if (pregnantFoodInfo != null) {
            isModify = true;
            int selectedValue = pregnantFoodInfo.getFood();
            habitViews[0].setSelected(isSelected(selectedValue, PregnantFoodInfo.Food.FRUIT));
            habitViews[1].setSelected(isSelected(selectedValue, PregnantFoodInfo.Food.WATER));
            habitViews[2].setSelected(isSelected(selectedValue, PregnantFoodInfo.Food.FOLIC_ACID));
        }
    }

    /**
     * True only when every bit of the flag's value is present in selectedValue.
     */
    private boolean isSelected(int selectedValue, PregnantFoodInfo.Food fruit) {
        return (selectedValue & fruit.getValue()) == fruit.getValue();
    }

    @OnClick({R.id.choice_fruit, R.id.choice_drink_water, R.id.choice_folic_acid})
    void chooseEating(View view) {
        view.setSelected(!view.isSelected());
    }

    private final FeoDialogInterface.OnClickListener positiveClickListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // A new entry with nothing selected is skipped; an existing record is always
            // re-uploaded, even with no habits ticked.
            if (isModify || getSelectFoodValue() != 0) {
                BelvatixStatistics.onEvent("PageHome_ButtonFoodRecordSave_Click");
                PregnantFoodInfo info = new PregnantFoodInfo();
                info.setFood(getSelectFoodValue());
                BodyStatusUtil.uploadBodyStatus(context, info, familyMemberId, BodyStatus.StatusType.PREGNANT_FOOD_INFO);
            }
        }
    };

    /**
     * Adds the value of each selected habit; for example, fruit and folic acid selected gives
     * FRUIT plus FOLIC_ACID, which isSelected later splits back into those two flags.
     */
    private int getSelectFoodValue() {
        int value = 0;
        if (habitViews[0].isSelected())
            value += PregnantFoodInfo.Food.FRUIT.getValue();
        if (habitViews[1].isSelected())
            value += PregnantFoodInfo.Food.WATER.getValue();
        if (habitViews[2].isSelected())
            value += PregnantFoodInfo.Food.FOLIC_ACID.getValue();
        return value;
    }
}
