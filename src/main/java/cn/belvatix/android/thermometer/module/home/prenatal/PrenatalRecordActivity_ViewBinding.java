/*
 * Connects PrenatalRecordActivity's view fields and click handling to its layout. The constructor
 * looks up each required view by id in a source view, casts it to the field's type and stores it
 * on the target. Six of these views also get a debouncing listener that sends every click to the
 * single target.click method, which therefore has to tell the views apart itself. Those six views
 * are kept here as well, so that unbind can detach their listeners and drop all references; unbind
 * may run only once.
 */
package cn.belvatix.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.AddRecordView;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.module.me.widgets.SelectButton;

public class PrenatalRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private PrenatalRecordActivity target;

    /**
     * References kept only so unbind can remove the click listeners set in the constructor.
     */
    private View viewCivTime;
    private View viewCivName;
    private View viewBtnNeedFasting;
    private View viewGroupContent;
    private View viewGroupDoctorAdvice;
    private View viewAddRecord;

    @UiThread
    public PrenatalRecordActivity_ViewBinding(PrenatalRecordActivity target) {
        // Binds against the activity's decor view, so the ids are searched across the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrenatalRecordActivity_ViewBinding(final PrenatalRecordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming this description if the id is
        // missing from source, so a layout change that removes the view fails here rather than
        // leaving a null field to break later.
        view = Utils.findRequiredView(source, R.id.civ_prenatal_time, "field 'civTime' and method 'click'");
        // castView checks the found view against CommonItemView and fails with the field
        // description if the type does not match.
        target.civTime = Utils.castView(view, R.id.civ_prenatal_time, "field 'civTime'", CommonItemView.class);
        viewCivTime = view;
        // DebouncingOnClickListener suppresses a rapid repeat click before passing the view to
        // doClick; the view is forwarded so click can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_prenatal_name, "field 'civName' and method 'click'");
        target.civName = Utils.castView(view, R.id.civ_prenatal_name, "field 'civName'", CommonItemView.class);
        viewCivName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_need_fasting, "field 'btnNeedFasting' and method 'click'");
        target.btnNeedFasting = Utils.castView(view, R.id.btn_need_fasting, "field 'btnNeedFasting'", SelectButton.class);
        viewBtnNeedFasting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_prenatal_content, "field 'groupContent' and method 'click'");
        target.groupContent = Utils.castView(view, R.id.ll_prenatal_content, "field 'groupContent'", ViewGroup.class);
        viewGroupContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // These content views, like the doctor-advice views and the RecyclerView below, are bound
        // without listeners, so they are not tracked for unbind.
        target.civContent = Utils.findRequiredViewAsType(source, R.id.civ_prenatal_content, "field 'civContent'", CommonItemView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_prenatal_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_doctor_advice, "field 'groupDoctorAdvice' and method 'click'");
        target.groupDoctorAdvice = Utils.castView(view, R.id.ll_doctor_advice, "field 'groupDoctorAdvice'", ViewGroup.class);
        viewGroupDoctorAdvice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.civDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.civ_doctor_advice, "field 'civDoctorAdvice'", CommonItemView.class);
        target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_record, "field 'addRecordView' and method 'click'");
        target.addRecordView = Utils.castView(view, R.id.add_record, "field 'addRecordView'", AddRecordView.class);
        viewAddRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrenatalRecordActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields releases the views from the activity once its layout is torn
        // down.
        target.civTime = null;
        target.civName = null;
        target.btnNeedFasting = null;
        target.groupContent = null;
        target.civContent = null;
        target.tvContent = null;
        target.groupDoctorAdvice = null;
        target.civDoctorAdvice = null;
        target.tvDoctorAdvice = null;
        target.addRecordView = null;
        target.recyclerView = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the anonymous listeners, which capture the target.
        viewCivTime.setOnClickListener(null);
        viewCivTime = null;
        viewCivName.setOnClickListener(null);
        viewCivName = null;
        viewBtnNeedFasting.setOnClickListener(null);
        viewBtnNeedFasting = null;
        viewGroupContent.setOnClickListener(null);
        viewGroupContent = null;
        viewGroupDoctorAdvice.setOnClickListener(null);
        viewGroupDoctorAdvice = null;
        viewAddRecord.setOnClickListener(null);
        viewAddRecord = null;
    }
}
