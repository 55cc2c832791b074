/*
 * Connects BaseReportActivity's annotated fields to views in the layout and routes their clicks. A
 * tap on the shadow, the shadow background or the full photo calls clickPhoto, the save button
 * calls save, and the report sheet calls scaleReportSheet. unbind clears every field and listener,
 * and may run only once.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.flowtag.FlowTagLayout;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;

public class BaseReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind.
   */
  private BaseReportActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners.
   */
  private View shadowView;
  private View ivShadowBgView;
  private View ivPhotoView;
  private View btnSaveView;
  private View ivReportSheetView;

  @UiThread
  public BaseReportActivity_ViewBinding(BaseReportActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseReportActivity_ViewBinding(final BaseReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadow' and method 'clickPhoto'");
    target.shadow = view;
    shadowView = view;
    // ButterKnife's debouncing listener filters repeated clicks before calling the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shadow_bg, "field 'ivShadowBg' and method 'clickPhoto'");
    // castView checks the view's class against the field type and names the field when it does not
    // match.
    target.ivShadowBg = Utils.castView(view, R.id.iv_shadow_bg, "field 'ivShadowBg'", ImageView.class);
    ivShadowBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'clickPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", PhotoView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_report_sheet, "field 'ivReportSheet' and method 'scaleReportSheet'");
    target.ivReportSheet = Utils.castView(view, R.id.iv_report_sheet, "field 'ivReportSheet'", PhotoView.class);
    ivReportSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scaleReportSheet();
      }
    });
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", FlowTagLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReportActivity target = this.target;
    // A second unbind throws, since target is already null.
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

    // Listeners are removed so the views keep no reference to the activity.
    shadowView.setOnClickListener(null);
    shadowView = null;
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
