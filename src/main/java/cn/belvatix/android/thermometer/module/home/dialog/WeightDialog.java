/*
 * Lets the user edit the stored weight of the current family member in kilograms or pounds and
 * then upload it. initData loads the existing weight record, which may be null. bindView either
 * shows the stored weight or starts a fresh kilogram record. The two unit checkboxes convert the
 * typed number between units. The save button checks the number against the limit for the selected
 * unit before it uploads the record and closes the dialog.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;

public class WeightDialog extends FeoDialogConverter {

  /**
   * Upper limit for kilograms; a weight of 0 is the lower bound for both units.
   */
  private static final int MAX_WEIGHT_KG = 300;
  /**
   * Roughly the kilogram limit in pounds: 300 × 2.205 = 661.5, rounded up to 662.
   */
  private static final int MAX_WEIGHT_LB = 662;
  private static final int MIN_WEIGHT = 0;
  /**
   * Pounds per kilogram. switchUnit multiplies by this value when going to pounds and divides by
   * it when going to kilograms.
   */
  private static final double SCALE = 2.205;
  @BindView(R.id.edt_weight)
  EditText edtWeight;
  @BindView(R.id.cb_kg)
  CheckBox cbKg;
  @BindView(R.id.cb_lb)
  CheckBox cbLb;

  /**
   * The record shared by bindView, switchUnit and the save handler. Its unit decides which
   * checkbox is checked, and it is non-null once bindView has run.
   */
  private WeightInfo weightInfo;
  private int familyMemberId;

  public WeightDialog(Context context) {
    super(context);
  }

  @Override
  public void initData() {
    super.initData();
    familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
    weightInfo = BodyStatusUtil.getBodyStatusDetailCanNull(WeightInfo.class, familyMemberId, BodyStatus.StatusType.WEIGHT);
  }

  @Override
  public View createView(LayoutInflater layoutInflater) {
    return layoutInflater.inflate(R.layout.ui_short_dialog_weight, null);
  }

  @Override
  public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
    // Auto-dismiss is off, so an early return on bad input leaves the dialog open. The handler
    // calls dismiss() itself only after uploading.
    return builder.setCancelable(false)
      .setAutoDismiss(false)
      .setTitle(R.string.calendar_button_weight)
      .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
          // Accepts a comma as the decimal separator, so "62,5" is parsed as 62.5.
          String input = edtWeight.getText().toString().replace(",", ".");
          // An empty field clears the record: weight 0 and unit 0. bindView treats unit 0 as
          // having no weight and starts a fresh kilogram record next time.
          if (TextUtils.isEmpty(input)) {
            weightInfo.setWeight(0);
            weightInfo.setUnit(0);
          } else {
            double inputWeight = 0;
            try {
              // Text that is not a number shows the same out-of-range toast and keeps the dialog
              // open.
              inputWeight = Double.parseDouble(input);
            } catch (NumberFormatException e) {
              e.printStackTrace();
              Toast.makeText(context, R.string.toast_out_of_limit_weight, Toast.LENGTH_SHORT).show();
              return;
            }
            // 只能输入0-300KG，0-662lb
            if (!invalidateWeight(inputWeight)) {
              Toast.makeText(context, R.string.toast_out_of_limit_weight, Toast.LENGTH_SHORT).show();
              return;
            }
            // Entering 0 explicitly also resets the unit to 0, the same as an empty field.
            if (inputWeight == 0) {
              weightInfo.setUnit(0);
            }
            weightInfo.setWeight(inputWeight);
          }
          BodyStatusUtil.uploadBodyStatus(context, weightInfo, familyMemberId, BodyStatus.StatusType.WEIGHT);
          dismiss();
        }
      });
  }

  /**
   * Checks the weight against the limit of whichever unit box is checked. Negative values are
   * always rejected. For example, 400 passes with pounds checked (400 ≤ 662) but fails with
   * kilograms checked (400 > 300).
   */
  private boolean invalidateWeight(double weight) {
    if (weight < MIN_WEIGHT) {
      return false;
    }
    if (cbKg.isChecked() && weight <= MAX_WEIGHT_KG) {
      return true;
    }
    if (cbLb.isChecked() && weight <= MAX_WEIGHT_LB) {
      return true;
    }
    return false;
  }

  @Override
  public void bindView(View view) {
    ButterKnife.bind(this, view);
    // A unit of 0 marks a record without a weight, so it is replaced by a new kilogram record and
    // the field is left empty. Otherwise the stored weight is formatted into the field.
    if (weightInfo == null || weightInfo.getUnit() == 0) {
      weightInfo = new WeightInfo();
      weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
    } else {
      edtWeight.setText(CommonUtil.convertRate(CommonUtil.convertDoubleToFloat(weightInfo.getWeight())));
    }
    // Must come after weightInfo is settled, because it reads the record's unit to pick the
    // checked box.
    refreshSelectUnit();
  }

  @OnClick({R.id.cb_kg, R.id.cb_lb})
  void switchUnit(View anchor) {
    // Empty or unparsable text leaves inputWeight at 0, and the field is then not rewritten. For
    // example, typing 70 and tapping lb gives 70 × 2.205 = 154.35.
    String input = edtWeight.getText().toString().replace(",", ".");
    double inputWeight = 0;
    try {
      inputWeight = Double.parseDouble(input);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The tapped box is the target unit. refreshSelectUnit disables the box that is already
    // checked, so a tap arrives only on the other unit and the conversion runs in the right
    // direction.
    if (anchor == cbKg) {
      weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
      inputWeight = inputWeight / SCALE;
    } else if (anchor == cbLb) {
      weightInfo.setUnit(WeightInfo.Unit.POUND.getValue());
      inputWeight = inputWeight * SCALE;
    }
    refreshSelectUnit();
    if (inputWeight != 0)
      edtWeight.setText(CommonUtil.convertRate(CommonUtil.convertDoubleToFloat(inputWeight)));
  }

  /**
   * Keeps exactly one box checked and disables that box, so tapping it cannot uncheck it and leave
   * no unit selected.
   */
  private void refreshSelectUnit() {
    if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
      cbKg.setChecked(true);
      cbKg.setEnabled(false);
      cbLb.setChecked(false);
      cbLb.setEnabled(true);
    } else {
      cbKg.setChecked(false);
      cbKg.setEnabled(true);
      cbLb.setChecked(true);
      cbLb.setEnabled(false);
    }
  }
}
