/*
 * Connects RecordOvulationTestPaperDialog's annotated fields to views found in the inflated layout
 * and routes clicks on the photo row to takeOvulationPhoto. The constructor does all the lookups
 * and unbind reverses them. If a view is missing or has the wrong type, the ButterKnife lookup
 * throws during construction.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.AddRecordView;
import cn.belvatix.android.thermometer.module.home.widgets.OvulationPaperStatusView;

public class RecordOvulationTestPaperDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; unbind sets it to null to mark the bindings as cleared.
     */
    private RecordOvulationTestPaperDialog target;

    /**
     * Kept so unbind can detach the click listener from the photo row.
     */
    private View view2131297521;

    @UiThread
    public RecordOvulationTestPaperDialog_ViewBinding(final RecordOvulationTestPaperDialog target, View source) {
        this.target = target;

        View view;
        // The description string appears in ButterKnife's error message if the view is missing.
        view = Utils.findRequiredView(source, R.id.take_ovulatory_photo, "field 'takeOvulationPhoto' and method 'takeOvulationPhoto'");
        target.takeOvulationPhoto = Utils
                .castView(view, R.id.take_ovulatory_photo, "field 'takeOvulationPhoto'", AddRecordView.class);
        view2131297521 = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap does not
        // start the shooting activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeOvulationPhoto();
            }
        });

        target.tvOvulationTestTime = Utils
                .findRequiredViewAsType(source, R.id.tv_ovulation_test_time, "field 'tvOvulationTestTime'", TextView.class);
        // The array order (positive, weakly positive, negative) is the order
        // getSelectedPaperStatus relies on.
        target.ovulationPaperStatusViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.ovulation_status_positive, "field 'ovulationPaperStatusViews'",
                        OvulationPaperStatusView.class),
                Utils.findRequiredViewAsType(source, R.id.ovulation_status_weakly_positive, "field 'ovulationPaperStatusViews'",
                        OvulationPaperStatusView.class),
                Utils.findRequiredViewAsType(source, R.id.ovulation_status_negative, "field 'ovulationPaperStatusViews'",
                        OvulationPaperStatusView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordOvulationTestPaperDialog target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.takeOvulationPhoto = null;
        target.tvOvulationTestTime = null;
        target.ovulationPaperStatusViews = null;

        view2131297521.setOnClickListener(null);
        view2131297521 = null;
    }
}
