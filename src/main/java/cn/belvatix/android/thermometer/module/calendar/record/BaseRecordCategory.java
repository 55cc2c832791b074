/*
 * Builds a vertical LinearLayout that groups calendar record item views under an optional header.
 * The constructor runs a fixed template. It stores the context and casts it to an Activity, then
 * adds a title TextView when the subclass returns a nonzero string id. Next the subclass loads its
 * data and fills recordItemList, and each item is appended as a child in list order.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;

import com.basic.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecordCategory extends LinearLayout {

    protected Context context;
    protected Activity activity;

    protected List<View> recordItemList = new ArrayList<>();

    /**
     * These hooks run inside the super constructor, before any field initializer of the subclass
     * has run. The hooks can rely on recordItemList and the fields set in init.
     */
    public BaseRecordCategory(Context context) {
        super(context);
        init(context);

        initTitle(context);

        initData();

        initRecordItem();
        for (View view : recordItemList) {
            addView(view);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the view is created with an Activity as its
        // context.
        activity = (Activity) context;
        setOrientation(VERTICAL);
    }

    /**
     * 初始化标题
     *
     * @param context 上下文
     */
    private void initTitle(Context context) {
        // A return of 0 means no header. Otherwise the title becomes child 0, ahead of every
        // record item.
        if (getCategory() != 0) {
            TextView tvTitle = new TextView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tvTitle.setLayoutParams(params);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setBackgroundResource(R.drawable.bg_record_category_bottom_divider_line);

            tvTitle.setPadding(CommonUtil.dpToPx(20), CommonUtil.dpToPx(20), 0, CommonUtil.dpToPx(5));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvTitle.setTextColor(getResources().getColor(R.color.black_transparent_35));
            tvTitle.setText(getCategory());
            addView(tvTitle);
        }
    }

    /**
     * 获取当前分类标题 字符串的id
     *
     * @return 字符串资源id，为0时不显示标题
     */
    protected abstract int getCategory();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化分类项的显示隐藏
     */
    protected abstract void initRecordItem();

    /**
     * 加工
     */
    protected void process() {

    }

    /**
     * 获取当前分类在其 父view 中的 Y 坐标
     *
     * @return float
     */
    public float getInnerScrollY() {
        // With a title, the title's measured height is added so the value points at the first
        // record item. For example, getY 300 plus a title height of 60 gives 360. The result is
        // only meaningful after measuring.
        return getCategory() == 0 ? super.getY() : super.getY() + getChildAt(0).getMeasuredHeight();
    }
}
