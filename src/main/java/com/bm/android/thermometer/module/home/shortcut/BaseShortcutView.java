/*
 * Base for home-screen shortcut buttons. The three-argument constructor inflates the
 * icon-and-label layout, binds its views, centers them vertically and then calls initData, which
 * loads the icon and text from the subclass's getIconId and getLabelId. The view listens to its
 * own clicks and passes them to doOnClick only when CommonUtil.isFastDoubleClick reports no rapid
 * repeat.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

public abstract class BaseShortcutView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Kept for subclasses, which use it to build dialogs and start activities.
     */
    protected Context context;

    public BaseShortcutView(Context context) {
        this(context, null);
    }

    public BaseShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ButterKnife.bind must follow inflate, or ivIcon and tvName stay unbound. initData runs
     * inside this super constructor, so subclass getIconId and getLabelId must not depend on the
     * subclass's own fields, which are not yet set.
     */
    public BaseShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_shortcut_chart, this);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initData();
        setOnClickListener(this);
    }

    protected void initData() {
        ivIcon.setImageDrawable(context.getResources().getDrawable(getIconId()));
        tvName.setText(context.getResources().getString(getLabelId()));
    }

    protected abstract int getIconId();

    protected abstract int getLabelId();

    protected abstract void doOnClick();

    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped, so one tap opens only one dialog or screen.
        if (!CommonUtil.isFastDoubleClick()) doOnClick();
    }
}
