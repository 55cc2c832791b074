/*
 * A compound view that shows the LH outcome of a test strip and switches between a failed style
 * and a success style. init caches a colon string and two colors, then inflates the row layout
 * into this view. showDetectFailed and showDetectSuccess set the text, color and dash-line
 * visibility, and the dash line's visibility also decides whether a tap opens the "what is LH"
 * dialog. showLH hides or shows all three parts at once.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;

/**
 * 排卵试纸检测结果，包括LH
 */

public class DetectResult extends LinearLayout implements View.OnClickListener {

    private TextView tvLHValue;
    private ImageView ivDashLine;
    private TextView tvLHResult;

    /**
     * These are read once in init so that each show call can reuse them instead of looking up
     * resources again.
     */
    private String colon;
    private int detectFailedColor;
    private int detectSuccessColor;

    public DetectResult(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        colon = getResources().getString(R.string.colon);
        detectFailedColor = getResources().getColor(R.color.ovulation_detect_failed);
        detectSuccessColor = getResources().getColor(R.color.primary_color);

        // Inflating with this view as the root attaches the layout's children directly, so later
        // lookups run against this view.
        View v = View.inflate(context, R.layout.widget_detect_result, this);
        tvLHValue = (TextView) v.findViewById(R.id.tv_lh_value);
        ivDashLine = (ImageView) v.findViewById(R.id.iv_dash_line);
        // 虚线使用软件绘制层
        ivDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvLHResult = (TextView) v.findViewById(R.id.tv_lh_result);

        // Both the label and the dash line route taps to onClick, which only acts while the dash
        // line is visible.
        tvLHValue.setOnClickListener(this);
        ivDashLine.setOnClickListener(this);
    }

    public void showLH(boolean show) {
        // INVISIBLE keeps the space the views take up, so the surrounding layout does not shift
        // when LH is hidden.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        tvLHValue.setVisibility(visibility);
        ivDashLine.setVisibility(visibility);
        tvLHResult.setVisibility(visibility);
    }

    /**
     * 显示"检测失败"
     *
     * @param isSelectLh 是否选中过LH
     *                   <br>false：没有选中
     */
    public void showDetectFailed(boolean isSelectLh) {
        tvLHResult.setTextColor(detectFailedColor);
        tvLHValue.setTextColor(detectFailedColor);
        // Hiding the dash line here also turns off the LH help dialog, because onClick checks this
        // visibility.
        ivDashLine.setVisibility(INVISIBLE);
        // If LH was chosen, the row reads as the LH label followed by the colon and the unknown
        // text; otherwise only the failure message appears and the result text is emptied.
        if (isSelectLh) {
            tvLHValue.setText(getResources().getString(R.string.lh));
            String text = colon + getResources().getString(R.string.lh_unknown);
            tvLHResult.setText(text);
        } else {
            tvLHValue.setText(R.string.ovulation_detect_failed);
            tvLHResult.setText("");
        }
    }

    /**
     * 显示检测成功的LH
     */
    public void showDetectSuccess(int lh) {
        tvLHResult.setTextColor(detectSuccessColor);
        tvLHValue.setTextColor(detectSuccessColor);
        // Showing the dash line again makes the label tappable for the help dialog.
        ivDashLine.setVisibility(VISIBLE);
        tvLHValue.setText(R.string.lh);
        // For example, when lh is 25 the result text becomes the colon string followed by "25".
        String text = colon + String.valueOf(lh);
        tvLHResult.setText(text);
    }

    private void showWhatIsLH() {
        // Because auto-dismiss is off, the OK handler below closes the dialog itself; cancelable
        // still lets a back press close it.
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
                }).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_lh_value:
            case R.id.iv_dash_line:
                // The dash line's visibility is the only gate here: it becomes visible through
                // showDetectSuccess or showLH(true), and it is hidden by showDetectFailed.
                if(ivDashLine.getVisibility() == VISIBLE){
                    showWhatIsLH();
                }
                break;
            default:
                break;
        }
    }
}
