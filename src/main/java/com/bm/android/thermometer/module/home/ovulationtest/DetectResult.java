/*
 * Compound view that shows the outcome of a strip test as a label and a value, with a dashed line
 * under the label. The dashed line appears only for ovulation (LH) tests. Callers must call
 * setStatusType first, because showLH, showDetectSuccess and showDetectFailed read the cached type
 * and the dashed-line flag. The success and failure methods set the texts and colours. showLH only
 * toggles visibility. Tapping the label or the dashed line opens an explanation dialog, and only
 * while the dashed line is visible.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class DetectResult extends LinearLayout implements View.OnClickListener {
    private ImageView ivDashLine;
    private TextView tvLHResult;
    private TextView tvLHValue;
    /**
     * Derived in setStatusType; true only for OVULATION_TEST, so hCG results never show the dashed
     * line.
     */
    private boolean showDashLine;
    private BodyStatus.StatusType statusType;

    /**
     * Prefixed to every result text, so a value of 25 is shown as the colon string followed by
     * "25".
     */
    private String colon;
    private int detectFailedColor;   //检测失败的颜色
    private int detectSuccessColor;   //检测成功的颜色

    public DetectResult(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        colon = getResources().getString(R.string.colon);
        detectFailedColor = getResources().getColor(R.color.colorPrimary);
        detectSuccessColor = getResources().getColor(R.color.colorPrimary);
        // Inflating with this view as the parent attaches the layout's children directly, so the
        // lookups below search inside this view.
        View root = View.inflate(context, R.layout.widget_detect_result, this);
        tvLHValue = (TextView) root.findViewById(R.id.tv_lh_value);
        ivDashLine = (ImageView) root.findViewById(R.id.iv_dash_line);
        ivDashLine.setLayerType(LAYER_TYPE_SOFTWARE, null);
        tvLHResult = (TextView) root.findViewById(R.id.tv_lh_result);
        tvLHValue.setOnClickListener(this);
        ivDashLine.setOnClickListener(this);
    }

    /**
     * Must precede any show call; until then statusType is null and showDashLine is false.
     */
    public void setStatusType(BodyStatus.StatusType statusType) {
        this.statusType = statusType;
        this.showDashLine = statusType == BodyStatus.StatusType.OVULATION_TEST;
    }

    public void showLH(boolean show) {
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when
        // the result is hidden.
        int visibility = show ? VISIBLE : INVISIBLE;
        // Both conditions are needed: hiding the result hides the line, and a non-LH test never
        // shows it.
        ivDashLine.setVisibility(show && showDashLine ? VISIBLE : INVISIBLE);
        tvLHValue.setVisibility(visibility);
        tvLHResult.setVisibility(visibility);
    }

    /**
     * With a selected result the label shows LH or hCG and the value shows the "unknown" text.
     * Without a selection the label becomes the detection-failed message and the value is cleared.
     * The dashed line is hidden in both cases, which also turns off the explanation dialog.
     */
    public void showDetectFailed(boolean isSelectLh) {
        tvLHResult.setTextColor(detectFailedColor);
        tvLHValue.setTextColor(detectFailedColor);
        ivDashLine.setVisibility(INVISIBLE);
        if (isSelectLh) {
            if (statusType == BodyStatus.StatusType.OVULATION_TEST){
                tvLHValue.setText(getResources().getString(R.string.lh));
            }else {
                tvLHValue.setText(getResources().getString(R.string.hcg));
            }
            String text = colon + getResources().getString(R.string.lh_unknown);
            tvLHResult.setText(text);
        } else {
            tvLHValue.setText(R.string.ovulation_detect_failed);
            tvLHResult.setText("");
        }
    }

    /**
     * Shows the given reading after the colon. For an ovulation test the dashed line comes back,
     * so the "what is LH" dialog can be opened again.
     */
    public void showDetectSuccess(int lh) {
        tvLHResult.setTextColor(detectSuccessColor);
        tvLHValue.setTextColor(detectSuccessColor);
        ivDashLine.setVisibility(showDashLine ? VISIBLE : INVISIBLE);
        if (statusType == BodyStatus.StatusType.OVULATION_TEST){
            tvLHValue.setText(R.string.lh);
        }else {
            tvLHValue.setText(R.string.hcg);
        }
        String text = colon + String.valueOf(lh);
        tvLHResult.setText(text);
    }

    private void showWhatIsLH() {
        // Auto-dismiss is off, so the OK listener has to call dismiss itself. Being cancelable
        // still lets back or an outside tap close the dialog.
        new FeoDialog.Builder(getContext())
                .setTitle(R.string.what_is_lh)
                .setView(R.layout.dialog_what_is_lh)
                .setAutoDismiss(false)
                .setCancelable(true)
                .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lh_value:
            case R.id.iv_dash_line:
                // The visibility check ties the dialog to the dashed line, so taps do nothing
                // after a failure or for hCG tests.
                if (ivDashLine.getVisibility() == VISIBLE) {
                    showWhatIsLH();
                }
                break;
        }
    }
}
