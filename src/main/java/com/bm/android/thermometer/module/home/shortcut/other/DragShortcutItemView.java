/*
 * A row view that shows one shortcut item: it inflates its layout, binds the name text and switch
 * with ButterKnife, and fills them from the item given to bindCustomItem. A tap on the switch
 * flips the item's selected flag in place and posts the same item object on the LollypopEventBus,
 * so subscribers see the changed item. bindCustomItem must run before any click, since click reads
 * the stored item.
 */
package com.bm.android.thermometer.module.home.shortcut.other;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.CustomShortcutActivity;
import com.bm.android.thermometer.module.me.widgets.SelectButton;

public class DragShortcutItemView extends LinearLayout {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sb_switch)
    SelectButton selectButton;

    private CustomShortcutActivity.CustomList.CustomItem item;

    public DragShortcutItemView(Context context) {
        this(context, null);
    }

    public DragShortcutItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragShortcutItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ui_drag_shortcut, this);
        ButterKnife.bind(this);
    }

    public void bindCustomItem(CustomShortcutActivity.CustomList.CustomItem i) {
        item = i;
        // getNameSource is used as a string resource id, so it must be a valid resource or
        // getString throws.
        setName(getContext().getResources().getString(i.getNameSource()));
        setItemSelected(i.isSelected());
    }

    private void setName(String name) {
        tvName.setText(name);
    }

    private void setItemSelected(final boolean isSelected) {
        // While getDiffWith returns 0, the call reschedules itself every 50 ms with the same
        // captured value, and applies it only once the value is nonzero.
        if(selectButton.getDiffWith()==0)  // 初次绘制时会触发该代码
        {
            // 延迟重绘本身
            postDelayed(new Runnable() { @Override public void run() { setItemSelected(isSelected); } }, 50);
        }else {
            if (isSelected) {
                selectButton.setOn();
            } else {
                selectButton.setOff();
            }
        }

    }

    @OnClick(R.id.sb_switch)
    void click() {
        // The new flag is the opposite of the switch's current isSelect state at the moment of the
        // tap.
        if (selectButton.isSelect()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }
        LollypopEventBus.post(new LollypopEvent<>(item));
    }


}
