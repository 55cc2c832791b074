/*
 * Base class for the home-page shortcut buttons, each an icon above a label. The constructor
 * inflates the shared layout, binds the views and then calls initData. initData fills the icon and
 * label from the subclass's getIconId and getLabelId. Clicks go through a fast-double-click filter
 * before reaching the subclass's doOnClick.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

import com.basic.util.CommonUtil;

/**
 * <p>首页快捷记录图标公共父类</p>
 */
public abstract class BaseShortcutView extends LinearLayout implements View.OnClickListener {

    /**
     * 图标
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    /**
     * 文字
     */
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * 上下文
     */
    protected Context context;

    public BaseShortcutView(Context context) {
        this(context, null);
    }

    public BaseShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflate, bind and the click listener run once per
     * view.
     */
    public BaseShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before ButterKnife.bind, or ivIcon and tvName would not be found.
        inflate(context, R.layout.ui_shortcut_chart, this);
        ButterKnife.bind(this);
        this.setOrientation(LinearLayout.VERTICAL);
        // 初始化数据
        initData();
        setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        ivIcon.setImageDrawable(context.getResources().getDrawable(getIconId()));
        tvName.setText(context.getResources().getString(getLabelId()));
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that CommonUtil treats as a fast double click are dropped, so doOnClick
        // does not run for them.
        if (!CommonUtil.isFastDoubleClick()) {
            doOnClick();
        }
    }

    /**************************复写方法**************************/

    /**
     * 执行点击的时候
     */
    protected abstract void doOnClick();

    /**
     * 获取图标的ID
     *
     * @return
     */
    protected abstract int getIconId();

    /**
     * 获取标签的ID
     *
     * @return
     */
    protected abstract int getLabelId();
}
