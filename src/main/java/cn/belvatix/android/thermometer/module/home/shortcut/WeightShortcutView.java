/*
 * Home shortcut for weight. It shows the weight icon and label, and each accepted tap opens a new
 * WeightDialog built with the view's context.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.dialog.WeightDialog;

/**
 * <p>体重</p>
 */
public class WeightShortcutView extends BaseShortcutView {

    public WeightShortcutView(Context context) {
        this(context, null);
    }

    public WeightShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a constant because the base constructor calls it before subclass fields are set.
     */
    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_weight;
    }

    @Override
    protected int getLabelId() {
        return R.string.calendar_text_weight;
    }

    @Override
    protected void doOnClick() {
        // No statistics event is logged for this shortcut; the dialog is created fresh on each
        // tap.
        WeightDialog dialog = new WeightDialog(context);
        dialog.show();
    }
}
