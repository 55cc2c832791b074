/*
 * Connects OvulationTestShootActivity's annotated fields and click methods to the views of its
 * layout. The constructor looks up every required view, casts it to the field's type, and gives
 * the back, skip, capture and camera-mode buttons debouncing listeners that call back, skip,
 * capture and switchCameraMode. Only those four clickable views are kept in fields, because unbind
 * needs them to detach their listeners. The remaining views (title and camera groups, the two mode
 * tip groups, the shadow views, the CameraView and the result ViewStub) are only assigned. unbind
 * nulls every field it set and then detaches the four listeners, and it throws if called a second
 * time.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;

import com.google.android.cameraview.CameraView;

public class OvulationTestShootActivity_ViewBinding implements Unbinder {
  private OvulationTestShootActivity target;

  /**
   * Back button, kept so unbind can clear its listener.
   */
  private View view2131296377;

  /**
   * Skip text, kept so unbind can clear its listener.
   */
  private View view2131297720;

  /**
   * Capture button, kept so unbind can clear its listener.
   */
  private View view2131296383;

  /**
   * Camera-mode switch button, kept so unbind can clear its listener.
   */
  private View view2131296431;

  @UiThread
  public OvulationTestShootActivity_ViewBinding(OvulationTestShootActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OvulationTestShootActivity_ViewBinding(final OvulationTestShootActivity target,
      View source) {
    this.target = target;

    View view;
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", ViewGroup.class);
    // One lookup serves both the field and the click method, and the cast below throws if the view
    // is not an ImageViewButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageViewButton.class);
    view2131296377 = view;
    // Debouncing drops rapid repeat taps, so back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'skip'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    view2131297720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.groupCamera = Utils.findRequiredViewAsType(source, R.id.group_camera, "field 'groupCamera'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'btnCapture' and method 'capture'");
    target.btnCapture = Utils.castView(view, R.id.btn_capture, "field 'btnCapture'", ImageViewButton.class);
    view2131296383 = view;
    // Repeated quick taps on capture produce a single capture call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_camera_mode, "field 'btnSwitchCameraMode' and method 'switchCameraMode'");
    target.btnSwitchCameraMode = Utils.castView(view, R.id.btn_switch_camera_mode, "field 'btnSwitchCameraMode'", ImageViewButton.class);
    view2131296431 = view;
    // Mode switching is debounced in the same way as capture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCameraMode();
      }
    });
    // The views from here on have no listeners, so they are assigned to the activity and not kept
    // for unbind.
    target.groupCropModeTip = Utils.findRequiredViewAsType(source, R.id.group_crop_mode, "field 'groupCropModeTip'", ViewGroup.class);
    target.upShadow = Utils.findRequiredView(source, R.id.upperHalfShadow, "field 'upShadow'");
    target.downShadow = Utils.findRequiredView(source, R.id.lowerHalfShadow, "field 'downShadow'");
    target.groupFullModeTip = Utils.findRequiredViewAsType(source, R.id.group_full_mode, "field 'groupFullModeTip'", ViewGroup.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    // The stub stays unexpanded here; the field holds the ViewStub itself.
    target.stubTestResult = Utils.findRequiredViewAsType(source, R.id.stub_test_result, "field 'stubTestResult'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestShootActivity target = this.target;
    // Reading target before clearing it makes a repeated unbind fail fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset, so the activity holds no views after
    // unbinding.
    target.groupTitle = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvSkip = null;
    target.groupCamera = null;
    target.btnCapture = null;
    target.btnSwitchCameraMode = null;
    target.groupCropModeTip = null;
    target.upShadow = null;
    target.downShadow = null;
    target.groupFullModeTip = null;
    target.camera = null;
    target.stubTestResult = null;

    // Listeners are detached in the same order in which they were attached, and the stored views
    // are then released.
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131297720.setOnClickListener(null);
    view2131297720 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
  }
}
