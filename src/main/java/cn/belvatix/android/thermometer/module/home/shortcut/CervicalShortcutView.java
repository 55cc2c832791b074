/*
 * Home shortcut for cervical mucus. It uses the cervical mucus icon and label, and each accepted
 * tap opens a new CMDialog built with the view's context.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.dialog.CMDialog;

/**
 * <p>宫颈粘液</p>
 */
public class CervicalShortcutView extends BaseShortcutView {
    public CervicalShortcutView(Context context) {
        this(context, null);
    }

    public CervicalShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CervicalShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a constant because the base constructor calls this before subclass fields are set.
     */
    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_cervical_mucus;
    }

    @Override
    protected int getLabelId() {
        return R.string.curve_text_cm;
    }

    @Override
    protected void doOnClick() {
        // A new dialog is created on each tap, not reused.
        CMDialog dialog = new CMDialog(context);
        dialog.show();
    }
}
