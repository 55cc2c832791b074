/*
 * Binds the views of an inflated result panel onto the fields of an
 * OvulationTestShootActivity.LHResultView and sends its clicks to that object's methods. The
 * constructor looks up each view under the source view, casts it and stores it on the target. It
 * also keeps each clickable view in a field of its own. unbind later nulls the target's fields and
 * removes those listeners. The constructor must run before the target touches any bound field, and
 * unbind may run only once.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class OvulationTestShootActivity$LHResultView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats a null value here as proof that bindings were already
   * released.
   */
  private OvulationTestShootActivity.LHResultView target;

  /**
   * Kept only so unbind can detach the refresh listener; the other view-named fields below do the
   * same for confirm, repeal and the three result tabs.
   */
  private View view2131297594;

  private View view2131296785;

  private View view2131296848;

  private View view2131296949;

  private View view2131296923;

  private View view2131296935;

  @UiThread
  public OvulationTestShootActivity$LHResultView_ViewBinding(
      final OvulationTestShootActivity.LHResultView target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so each of those views is
    // looked up once.
    View view;
    // A required lookup: if the inflated layout lacks this id, ButterKnife throws here instead of
    // leaving the field null.
    target.groupTestResult = Utils.findRequiredViewAsType(source, R.id.ll_ovulation_test_result, "field 'groupTestResult'", ViewGroup.class);
    target.groupPaperShoot = Utils.findRequiredViewAsType(source, R.id.ll_ovulation_paper_shoot, "field 'groupPaperShoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'refresh'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    view2131297594 = view;
    // The debouncing listener ignores a rapid repeat click, so a quick double tap calls refresh
    // once rather than starting two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    target.tvSmartDetect = Utils.findRequiredViewAsType(source, R.id.tv_smart_detect, "field 'tvSmartDetect'", TextView.class);
    target.tvConfirmLocationTips = Utils.findRequiredViewAsType(source, R.id.tv_confirm_location_tips, "field 'tvConfirmLocationTips'", TextView.class);
    target.ivTestPaperShoot = Utils.findRequiredViewAsType(source, R.id.iv_test_paper_shoot, "field 'ivTestPaperShoot'", ImageView.class);
    target.detectResult = Utils.findRequiredViewAsType(source, R.id.widget_detect_result, "field 'detectResult'", DetectResult.class);
    target.tvResultTip = Utils.findRequiredViewAsType(source, R.id.tv_result_tip, "field 'tvResultTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'ivConfirm' and method 'confirm'");
    target.ivConfirm = Utils.castView(view, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.ivTLine = Utils.findRequiredViewAsType(source, R.id.iv_t_line, "field 'ivTLine'", ImageView.class);
    target.ivCLine = Utils.findRequiredViewAsType(source, R.id.iv_c_line, "field 'ivCLine'", ImageView.class);
    target.highImg = Utils.findRequiredViewAsType(source, R.id.ll_high_img, "field 'highImg'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    // Repeal gets only a click binding and no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_repeal, "method 'repeal'");
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeal();
      }
    });
    // All three tabs share chooseLHResult and pass the clicked view, which the target compares by
    // identity against its lhs array.
    view = Utils.findRequiredView(source, R.id.ll_peak, "method 'chooseLHResult'");
    view2131296949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLHResult(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_high, "method 'chooseLHResult'");
    view2131296923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLHResult(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_low, "method 'chooseLHResult'");
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLHResult(p0);
      }
    });
    // Order matters: index 0 is peak, 1 high, 2 low, matching the tags and texts LHResultView sets
    // by index. These ids are the same ones as the tab click bindings, so lhs holds the very views
    // that receive those clicks.
    target.lhs = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ll_peak, "field 'lhs'"), 
        Utils.findRequiredView(source, R.id.ll_high, "field 'lhs'"), 
        Utils.findRequiredView(source, R.id.ll_low, "field 'lhs'"));
    // Same peak, high, low order as lhs, so llValues[i] belongs to lhs[i].
    target.llValues = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ll_peak_value, "field 'llValues'"), 
        Utils.findRequiredView(source, R.id.ll_high_value, "field 'llValues'"), 
        Utils.findRequiredView(source, R.id.ll_low_value, "field 'llValues'"));
    target.llTexts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_peak_txt, "field 'llTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_high_txt, "field 'llTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_low_txt, "field 'llTexts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestShootActivity.LHResultView target = this.target;
    // A second unbind throws here, before anything is dereferenced, rather than failing later on
    // the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupTestResult = null;
    target.groupPaperShoot = null;
    target.tvRefresh = null;
    target.tvSmartDetect = null;
    target.tvConfirmLocationTips = null;
    target.ivTestPaperShoot = null;
    target.detectResult = null;
    target.tvResultTip = null;
    target.ivConfirm = null;
    target.ivTLine = null;
    target.ivCLine = null;
    target.highImg = null;
    target.ivBackground = null;
    target.lhs = null;
    target.llValues = null;
    target.llTexts = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views
    // stop holding the result panel after unbind.
    view2131297594.setOnClickListener(null);
    view2131297594 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131296923.setOnClickListener(null);
    view2131296923 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
  }
}
