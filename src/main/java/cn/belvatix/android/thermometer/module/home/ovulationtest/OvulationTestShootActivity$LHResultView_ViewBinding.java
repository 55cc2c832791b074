/*
 * Connects an LHResultView to the views inside a given root. The constructor looks up each
 * required view by id, stores it in the target's fields, and adds click listeners that forward to
 * the target's refresh, confirm, repeal and chooseLHResult methods. Each clicked view is also kept
 * in this object, so that unbind can later detach its listener and clear every field it set on the
 * target. Construction has to come before unbind, and unbind can succeed only once.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;

public class OvulationTestShootActivity$LHResultView_ViewBinding implements Unbinder {
    /**
     * Holds the bound object until unbind, which also uses it as the marker that bindings are
     * still live.
     */
    private OvulationTestShootActivity.LHResultView target;

    /**
     * These six fields keep the views that got click listeners, so unbind can remove the listeners
     * without looking the views up again.
     */
    private View view2131296765;
    private View view2131296853;
    private View view2131296831;
    private View view2131296840;
    private View view2131297704;
    private View view2131296705;

    /**
     * Binds every field and listener of target from source, and has to run on the UI thread. A
     * view id missing from source makes the findRequired lookups throw, so the layout must contain
     * each id used here.
     */
    @UiThread
    public OvulationTestShootActivity$LHResultView_ViewBinding(final OvulationTestShootActivity.LHResultView target,
                                                               View source) {
        this.target = target;

        View view;
        target.groupTestResult = Utils.findRequiredViewAsType(source, R.id.ll_ovulation_test_result, "field 'groupTestResult'", ViewGroup.class);
        target.groupPaperShoot = Utils.findRequiredViewAsType(source, R.id.ll_ovulation_paper_shoot, "field 'groupPaperShoot'", ViewGroup.class);
        // The tv_refresh view is both stored in a field and given a click handler, so it is found
        // once and then cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'refresh'");
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        view2131297704 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive too close together, so a
        // double tap on refresh does not start two uploads.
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
        target.ivConfirm = Utils.castView(view, R.id.iv_confirm, "field 'ivConfirm'", ImageViewButton.class);
        view2131296705 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        target.ivTLine = Utils.findRequiredViewAsType(source, R.id.iv_t_line, "field 'ivTLine'", ImageView.class);
        target.ivCLine = Utils.findRequiredViewAsType(source, R.id.iv_c_line, "field 'ivCLine'", ImageView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        // The repeal view has only a click handler and no field on the target, so it is kept only
        // in this object for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_repeal, "method 'repeal'");
        view2131296765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repeal();
            }
        });
        // The peak, high and low rows share chooseLHResult and pass the clicked view, which the
        // target compares with its lhs array to tell them apart.
        view = Utils.findRequiredView(source, R.id.ll_peak, "method 'chooseLHResult'");
        view2131296853 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseLHResult(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_high, "method 'chooseLHResult'");
        view2131296831 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseLHResult(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_low, "method 'chooseLHResult'");
        view2131296840 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseLHResult(p0);
            }
        });
        // The array order (peak, high, low) is the order LHResultView relies on when it tags
        // lhs[0..2] and when it selects a row from the server's result type.
        target.lhs = Utils.arrayOf(Utils.findRequiredView(source, R.id.ll_peak, "field 'lhs'"), Utils.findRequiredView(source, R.id.ll_high, "field 'lhs'"), Utils.findRequiredView(source, R.id.ll_low, "field 'lhs'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        OvulationTestShootActivity.LHResultView target = this.target;
        // Calling unbind a second time finds target already null and throws, rather than failing
        // later on the null view fields.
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
        target.ivBackground = null;
        target.lhs = null;

        // Listeners are detached so the anonymous classes, which capture target, no longer hold it
        // through the views.
        view2131297704.setOnClickListener(null);
        view2131297704 = null;
        view2131296705.setOnClickListener(null);
        view2131296705 = null;
        view2131296765.setOnClickListener(null);
        view2131296765 = null;
        view2131296853.setOnClickListener(null);
        view2131296853 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
        view2131296840.setOnClickListener(null);
        view2131296840 = null;
    }
}
