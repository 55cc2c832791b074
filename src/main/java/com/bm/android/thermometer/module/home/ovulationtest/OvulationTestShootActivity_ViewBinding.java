/*
 * Looks up the shoot screen's views in a root view and stores them in the activity's fields. Taps
 * on the back, skip, capture and camera-mode buttons are routed to the matching activity methods.
 * The constructor must run on the UI thread once the activity's layout is in place, because each
 * lookup throws if its id is absent. unbind() reverses this once: it nulls the activity's fields
 * and detaches the four listeners, and a second call throws.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.buttons.ImageViewButton;
import com.google.android.cameraview.CameraView;

public class OvulationTestShootActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private OvulationTestShootActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener; the three View fields below
   * do the same for their buttons.
   */
  private View btnBackView;

  private View tvSkipView;

  private View btnCaptureView;

  private View btnSwitchCameraModeView;

  @UiThread
  public OvulationTestShootActivity_ViewBinding(OvulationTestShootActivity target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OvulationTestShootActivity_ViewBinding(final OvulationTestShootActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message raised when the view is missing.
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", ViewGroup.class);
    // Looked up as a plain View first because the same view both fills a typed field and receives
    // a listener. castView then checks that it is an ImageViewButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageViewButton.class);
    btnBackView = view;
    // The debouncing listener ignores taps on any debounced view until a task it posts to the main
    // thread has run, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'skip'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.groupCamera = Utils.findRequiredViewAsType(source, R.id.group_camera, "field 'groupCamera'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'btnCapture' and method 'capture'");
    target.btnCapture = Utils.castView(view, R.id.btn_capture, "field 'btnCapture'", ImageViewButton.class);
    btnCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_camera_mode, "field 'btnSwitchCameraMode' and method 'switchCameraMode'");
    target.btnSwitchCameraMode = Utils.castView(view, R.id.btn_switch_camera_mode, "field 'btnSwitchCameraMode'", ImageViewButton.class);
    btnSwitchCameraModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCameraMode();
      }
    });
    target.groupCropModeTip = Utils.findRequiredViewAsType(source, R.id.group_crop_mode, "field 'groupCropModeTip'", ViewGroup.class);
    // The shadow views are bound as plain View, so no type check is made.
    target.upShadow = Utils.findRequiredView(source, R.id.upperHalfShadow, "field 'upShadow'");
    target.downShadow = Utils.findRequiredView(source, R.id.lowerHalfShadow, "field 'downShadow'");
    target.groupFullModeTip = Utils.findRequiredViewAsType(source, R.id.group_full_mode, "field 'groupFullModeTip'", ViewGroup.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.stubTestResult = Utils.findRequiredViewAsType(source, R.id.stub_test_result, "field 'stubTestResult'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestShootActivity target = this.target;
    // Throws on a second call instead of going on to dereference the nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed because each anonymous listener holds the activity; a view kept alive
    // elsewhere would otherwise keep the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    btnCaptureView.setOnClickListener(null);
    btnCaptureView = null;
    btnSwitchCameraModeView.setOnClickListener(null);
    btnSwitchCameraModeView = null;
  }
}
