/*
 * Copies the report screen's views from a source view tree into fields of a BaseReportActivity and
 * attaches debounced click listeners that call back into it. The constructor looks up each
 * required id, casts it to the field's type, and, for clickable views, keeps the view locally.
 * unbind reverses this: it clears the target's fields, removes the listeners from the kept views
 * and drops them, and may be called only once per binding.
 */
package cn.belvatix.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.flowtag.FlowTagLayout;
import cn.belvatix.android.thermometer.sys.widgets.photoview.PhotoView;

public class BaseReportActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is what marks the binding as already
   * cleared.
   */
  private BaseReportActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners. Views without listeners
   * (shadow, tvTip, tag) are not kept here.
   */
  private View titleBarView;
  private View ivShadowBgView;
  private View ivPhotoView;
  private View btnSaveView;
  private View ivReportSheetView;

  @UiThread
  public BaseReportActivity_ViewBinding(BaseReportActivity target) {
    // Uses the window's decor view as the source, so the ids are searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseReportActivity_ViewBinding(final BaseReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names both the field
    // and the handler, so a failing lookup reports which binding broke.
    view = Utils.findRequiredView(source, R.id.titlebar, "field 'titleBar' and method 'clickPhoto'");
    target.titleBar = Utils.castView(view, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    titleBarView = view;
    // Each listener calls back into the captured target, so the target stays reachable from the
    // view until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPhoto();
      }
    });
    // Bound as a plain View, with no cast and no click handler.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    // titleBar, ivShadowBg and ivPhoto all route to the same clickPhoto handler.
    view = Utils.findRequiredView(source, R.id.iv_shadow_bg, "field 'ivShadowBg' and method 'clickPhoto'");
    target.ivShadowBg = Utils.castView(view, R.id.iv_shadow_bg, "field 'ivShadowBg'", ImageView.class);
    ivShadowBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'clickPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", PhotoView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save();
      }
    });
    // Looked up and cast in one step because no listener needs the untyped view.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_report_sheet, "field 'ivReportSheet' and method 'scaleReportSheet'");
    target.ivReportSheet = Utils.castView(view, R.id.iv_report_sheet, "field 'ivReportSheet'", PhotoView.class);
    ivReportSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scaleReportSheet();
      }
    });
    // Bound without a listener, so no view reference is kept for unbind.
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", FlowTagLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReportActivity target = this.target;
    // A second unbind call fails here instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.shadow = null;
    target.ivShadowBg = null;
    target.ivPhoto = null;
    target.btnSave = null;
    target.tvTip = null;
    target.ivReportSheet = null;
    target.tag = null;

    // The listeners are removed after the fields are cleared because each one still holds the
    // target captured by the constructor.
    titleBarView.setOnClickListener(null);
    titleBarView = null;
    ivShadowBgView.setOnClickListener(null);
    ivShadowBgView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivReportSheetView.setOnClickListener(null);
    ivReportSheetView = null;
  }
}
