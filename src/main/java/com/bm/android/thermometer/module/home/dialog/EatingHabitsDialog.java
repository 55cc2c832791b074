/*
 * Records which of three pregnancy diet habits apply, as bit flags in one PregnantFoodInfo value
 * stored under the user's own family-member id. bindView binds the three toggle views, reads any
 * stored record and selects the views whose bits are set. Tapping a view flips its selected state.
 * Save encodes the selections back into an int and uploads it, skipping the upload only when no
 * record existed and nothing is selected.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SimpleChoiceItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class EatingHabitsDialog extends FeoDialogConverter {

    /**
     * The order of this id list fixes the array order: index 0 fruit, 1 water, 2 folic acid. The
     * indexes used in initSelectedFoods and getSelectFoodValue match it.
     */
    @BindViews( {R.id.choice_fruit, R.id.choice_drink_water, R.id.choice_folic_acid}
    )  SimpleChoiceItem[] habitViews;

    private int             familyMemberId;
    /**
     * Set when a stored record was found. It lets a save with every habit cleared still upload
     * zero over the old record.
     */
    private boolean         isModify;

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
        familyMemberId = UserBusinessManager.getInstance().getSelfMemberId(context);
        ButterKnife.bind(this, bindView);

        initSelectedFoods();
    }

    private void initSelectedFoods() {
        PregnantFoodInfo pregnantFoodInfo =  BodyStatusUtil.getBodyStatusDetailCanNull(PregnantFoodInfo.class, familyMemberId, BodyStatus.StatusType.PREGNANT_FOOD_INFO);
        if (pregnantFoodInfo != null){
            isModify = true;
            int selectItems = pregnantFoodInfo.getFood();
            habitViews[0].setSelected(isSelected(selectItems, PregnantFoodInfo.Food.FRUIT));
            habitViews[1].setSelected(isSelected(selectItems, PregnantFoodInfo.Food.WATER));
            habitViews[2].setSelected(isSelected(selectItems, PregnantFoodInfo.Food.FOLIC_ACID));
        }
    }

    /**
     * True only when every bit of the food's value is set in selectItems. For example, a stored
     * value holding the FRUIT and WATER bits selects the first two views and not folic acid.
     */
    private boolean isSelected(int selectItems, PregnantFoodInfo.Food food){
        return ( food.getValue() & selectItems ) == food.getValue();
    }

    @OnClick( {R.id.choice_fruit, R.id.choice_drink_water, R.id.choice_folic_acid}
    )
    void chooseEating(View view) {
        view.setSelected(!view.isSelected());
    }

    private final FeoDialogInterface.OnClickListener positiveClickListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // Nothing to save when there was no record and nothing is selected
            if ( !isModify && getSelectFoodValue() == 0) {
                return;
            }else {
                PregnantFoodInfo pregnantFoodInfo = new PregnantFoodInfo();
                pregnantFoodInfo.setFood(getSelectFoodValue());
                BodyStatusUtil.uploadBodyStatus(context, pregnantFoodInfo, familyMemberId, BodyStatus.StatusType.PREGNANT_FOOD_INFO);
            }
        }
    };

    /**
     * Adds the value of each selected habit, or 0 when none is selected. When the three values are
     * distinct bits this equals OR-ing them, so isSelected decodes the result back to the same
     * selections.
     */
    private int getSelectFoodValue(){
        int foods = 0;
        if (habitViews[0].isSelected()){
            foods += PregnantFoodInfo.Food.FRUIT.getValue();
        }if (habitViews[1].isSelected()){
            foods += PregnantFoodInfo.Food.WATER.getValue();
        }if (habitViews[2].isSelected()){
            foods += PregnantFoodInfo.Food.FOLIC_ACID.getValue();
        }
        return foods;
    }
}
