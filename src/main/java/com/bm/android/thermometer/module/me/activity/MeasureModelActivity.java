/*
 * Lets the user switch the basal thermometer between a normal and a fast measure model and sends
 * the choice to the device over BLE. process reads the current model, checks the matching item and
 * then sets isInit, so later check changes count as user choices. Each choice shows a wait dialog
 * and calls setMeasureModel on the device. The registered callback closes that dialog and either
 * toasts success or, through setFail, moves the selection back to the other item and shows a
 * failure alert; onDestroy unregisters the callback.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;

import cn.belvatix.be.model.DeviceType;

import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.utils.MeasureModelServiceUtils;
import com.bm.android.thermometer.module.home.measure.MeasureHabitActivity;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.utils.MeasureModelUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class MeasureModelActivity extends BaseActivity {

  @BindView(R.id.sc_normal)
  SingleChoiceItem scNormal;
  @BindView(R.id.sc_fast)
  SingleChoiceItem scFast;

  private MeasureModelInstructionDialog measureModelInstructionDialog;
  private BelvatixBleDevice bleDevice;
  private BelvatixLoadingDialog pd;
  /**
   * Guards both check listeners: while false, setChecked calls made by process or setFail do not
   * send a new request to the device.
   */
  private boolean isInit = false;

  /**
   * Device results arrive here; only SET_MEASURE_MODEL and OPERATE_FAIL are acted on, and any
   * other status is ignored.
   */
  private final BleCallback bleCallback = new BleCallback() {
    @Override
    public void callback(BleStatus bleStatus, Object object) {
      switch (bleStatus) {
        case SET_MEASURE_MODEL:
          setSuc();
          break;
        case OPERATE_FAIL:
          setFail();
          break;
        default:break;
      }
    }
  };

  @Override protected int getPageLayoutID() {
    return R.layout.activity_measure_model;
  }

  /**
   * If no basal thermometer is found or BLE is unsupported, the exception is only logged and
   * bleDevice stays null, which setMeasureModer then treats as a failure.
   */
  @Override protected void initData() {
    try {
      bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
      bleDevice.registerBleCallback(bleCallback);
    } catch (NoDeviceExistException e) {
      e.printStackTrace();
    } catch (NotSupportBleException e) {
      e.printStackTrace();
    }
  }

  @Override protected void initView() {
    scFast.setTitleDrawableEnd(getResources().getDrawable(R.drawable.btn_info),
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            showInstructionDialog();
          }
        });

    scFast.setNeedInterTouch(false);
    scNormal.setNeedInterTouch(false);
    // Only a change to checked counts; the unchecked event that setFast or setNormal causes on the
    // other item fails the isChecked test.
    scNormal.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked && isInit) {
          //已有快速,点击常规,切快速为常规
          setNormal();
          setMeasureModer(BelvatixBleDevice.MeasureModel.NORMAL);
        }
      }
    });

    scFast.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked && isInit) {
          //已有常规,点击快速,切常规为快速
          setFast();
          setMeasureModer(BelvatixBleDevice.MeasureModel.FAST);
        }
      }
    });
  }

  /**
   * Makes fast the selected and locked item: normal is unchecked and enabled so it can be picked,
   * while fast is disabled so tapping it again sends nothing.
   */
  private void setFast() {
    scNormal.setChecked(false);
    scNormal.setCheckEnable(true);
    scFast.setCheckEnable(false);
  }

  /**
   * Same as setFast with the roles swapped, leaving normal selected and locked.
   */
  private void setNormal() {
    scFast.setChecked(false);
    scNormal.setCheckEnable(false);
    scFast.setCheckEnable(true);
  }

  /**
   * Restores the model held before the attempt: the checked item is the one just chosen, so the
   * other item is checked again. isInit is cleared around that setChecked so the rollback sends no
   * request. Example: the user taps fast and the write fails; scNormal is unchecked, so normal is
   * checked and locked again, and the alert is shown.
   */
  private void setFail() {
    connectEnd();
    isInit = false;
    if (scNormal.isChecked()) {
      scFast.setChecked(true);
      setFast();
    } else {
      scNormal.setChecked(true);
      setNormal();
    }
    isInit = true;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.connect_fail))
        .setCancelable(false)
        .setPositiveButton(R.string.common_ok, null)
        .show();
  }

  /**
   * The items already show the new model, so only the dialog is closed and a toast confirms.
   */
  private void setSuc() {
    connectEnd();
    Toast.makeText(this, getString(R.string.common_success), Toast.LENGTH_SHORT).show();
  }

  /**
   * Built on first use and reused afterwards.
   */
  private void showInstructionDialog() {
    if (measureModelInstructionDialog == null) {
      measureModelInstructionDialog = new MeasureModelInstructionDialog(this);
    }
    measureModelInstructionDialog.show();
  }

  /**
   * A value matching neither the fast nor the normal code shows an error toast and closes the
   * page.
   */
  @Override protected void process() {
    int measureModel = MeasureModelUtil.getCurrentMeasureModel(context);
    if (measureModel == MeasureModelServiceUtils.MeasureModel.FAST.getValue()) {
      scFast.setChecked(true);
      setFast();
    } else if (measureModel == MeasureModelServiceUtils.MeasureModel.NORMAL.getValue()) {
      scNormal.setChecked(true);
      setNormal();
    } else {
      ToastManager.showToastShort(context, "error");
      finish();
    }
    // Set only after the initial check so that the listeners ignore the setChecked calls above.
    isInit = true;
  }

  /**
   * Builds the wait dialog once and treats cancelling it as a failure. The model is sent only when
   * the device exists and is connected; otherwise setFail runs at once. On success the result
   * arrives later through bleCallback.
   */
  private void setMeasureModer(BelvatixBleDevice.MeasureModel measureModel) {
    if (pd == null) {
      pd = new BelvatixLoadingDialog(this);
      pd.setMessage(getString(R.string.remind_please_wait));
      pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          setFail();
        }
      });
      pd.setCanceledOnTouchOutside(false);
    }
    if (!pd.isShowing()) {
      pd.show();
    }
    if (null != bleDevice && bleDevice.isConnected()) {
      bleDevice.setMeasureModel(measureModel);
    } else {
      setFail();
    }
  }

  /**
   * Does nothing if the dialog was never built or is already hidden.
   */
  private void connectEnd() {
    if (null != pd && pd.isShowing()) {
      pd.dismiss();
    }
  }

  /**
   * Unregistering stops device results from reaching this page after it is destroyed.
   */
  @Override protected void onDestroy() {
    if (pd != null) {
      pd.dismiss();
    }
    if (bleDevice != null) {
      bleDevice.unregisterBleCallback(bleCallback);
    }
    super.onDestroy();
  }

  /**
   * Shows the model instruction layout with a start button that opens MeasureHabitActivity; auto
   * dismiss is off, so the button handler closes the dialog itself.
   */
  public class MeasureModelInstructionDialog extends FeoDialogConverter {

    public MeasureModelInstructionDialog(Context context) {
      super(context);
    }

    @Override public View createView(LayoutInflater inflater) {
      return inflater.inflate(R.layout.ui_dialog_measure_model_instruction, null);
    }

    @Override public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
      return builder.setAutoDismiss(false).setTitle(R.string.common_instruction_title)
          .setPositiveButton(R.string.habbittest_button_start, new FeoDialogInterface.OnClickListener() {
            @Override public void onClick(FeoDialogInterface dialog, int which) {
              startActivity(new Intent(MeasureModelInstructionDialog.this.context, MeasureHabitActivity.class));
              dialog.dismiss();
            }
          });
    }

    @Override public void bindView(View bindView) {

    }
  }
}
