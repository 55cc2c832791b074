/*
 * Row view that inflates ui_entrance, which holds a left icon, a text and a red dot, then fills
 * the icon and text from XML attributes. The two shorter constructors chain to the three-argument
 * one. That constructor must inflate before parsing, because parseAttrs writes into the views
 * initView finds.
 */
package com.bm.android.thermometer.sys.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EntranceView extends RelativeLayout {

    private Context context;

    private ImageView ivLeft;
    private ImageView redPoint;
    private TextView tvContent;

    public EntranceView(Context context) {
        this(context, null);
    }

    public EntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
        parseAttrs(context, attrs, defStyleAttr);
    }

    /**
     * 设置红点可见性
     * @param visibility true 显示，false 隐藏
     */
    public void setRedPointVisiblity(boolean visibility){
        // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift when the dot
        // toggles.
        if(visibility){
            redPoint.setVisibility(VISIBLE);
        } else {
            redPoint.setVisibility(INVISIBLE);
        }
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EntranceView, defStyleAttr, 0);

        // -1 marks the attribute as absent, which leaves the layout's own icon in place.
        int leftIcon = a.getResourceId(R.styleable.EntranceView_entranceView_left_drawable, -1);
        if(leftIcon != -1) {
            ivLeft.setImageDrawable(context.getResources().getDrawable(leftIcon));
        }

        // A missing content attribute yields null, which the TextView shows as empty text.
        String content = a.getString(R.styleable.EntranceView_entranceView_content);
        tvContent.setText(content);
        // Recycled after the last read so the TypedArray goes back to the shared pool.
        a.recycle();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.ui_entrance, this);

        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvContent = (TextView) findViewById(R.id.tv_content);
        redPoint = (ImageView) findViewById(R.id.iv_red_point);
    }

}
