/*
 * Home shortcut for recording intercourse. It shows the sex icon and label. Each accepted tap logs
 * a statistics event and then opens a new SexLoveDialog.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.dialog.SexLoveDialog;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;

/**
 * <p> 性爱</p>
 */
public class SexLoveView extends BaseShortcutView {

    public SexLoveView(Context context) {
        this(context, null);
    }

    public SexLoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SexLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constant drawable ID, read once during the base constructor's initData.
     */
    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_sex;
    }

    @Override
    protected int getLabelId() {
        return R.string.calendar_text_sex;
    }

    @Override
    protected void doOnClick() {
        // The event is logged before the dialog is shown.
        BelvatixStatistics.onEvent("PageHome_ButtonSexRecord_Click");
        // A new dialog is made on each accepted tap.
        SexLoveDialog dialog = new SexLoveDialog(context);
        dialog.show();
    }
}
