/*
 * Builds a horizontal row of equally weighted TextView segments that work as a single-choice
 * selector. Attributes give the segment count, the mode and the colours; if a count is set the
 * segments are built at construction, otherwise setShowTexts or setShowIcons builds them from the
 * given content. Each segment owns a mutated GradientDrawable kept in gradientDrawableList at the
 * same index as its TextView in textViewList, so selection can recolour it in place. A click looks
 * up the segment's index and repaints every segment, the chosen one with the selected colours and
 * the rest with the unselected ones; getSelectItem reports that index, or -1 before any choice.
 */
package com.bm.android.thermometer.sys.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.android.thermometer.sys.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class BelvatixSegmentsButtons extends LinearLayout implements View.OnClickListener{

    public static final int MODE_SHOW_PICTURE = 0;
    public static final int MODE_SHOW_TEXT = 1;

    private static final float DEFAULT_WEIGHT = 1.0f;
    private static final int SELECTED_TEXT_COLOR = 0xffffffff;
    private static final int UNSELECTED_TEXT_COLOR = 0xff000000;
    private static final int SELECTED_BACKGROUND = 0xff000000;
    private static final int UNSELECTED_BACKGROUND = 0xffffffff;


    private int showMode = MODE_SHOW_TEXT;
    /**
     * Index of the selected segment, or -1 for none; every rebuild in initButton resets it to -1.
     */
    private int selectItem = -1;

    private int selectedTextColor;
    private int unselectedTextColor;
    private int selectedBackground;
    private int unselectedBackground;


    /**
     * Segment count; -1 means the count attribute was absent, so the constructor builds no
     * segments.
     */
    private int showNumber = -1;

    private Context context;
    /**
     * Instance initializers run after the super constructor returns, so getResources is usable
     * here; the radius is only put on the outer corners of the first and last segments.
     */
    private float minCornerRadius = getResources().getDimension(R.dimen.segments_button_min_corner_radius);
    //每个按键的圆角矩形背景
    private List<GradientDrawable> gradientDrawableList = new ArrayList<>();
    //保存每个按键的textView
    private List<TextView> textViewList = new ArrayList<>();
    //保存按键显示内容的列表
    private List<CharSequence> contentList = new ArrayList<>();


    public BelvatixSegmentsButtons(Context context) {
        this(context, null);
    }

    public BelvatixSegmentsButtons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelvatixSegmentsButtons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
        parseAttrs(context, attrs, defStyleAttr);
        // With only the count attribute set, the segments exist but stay empty until setShowTexts
        // or setShowIcons supplies content.
        if (showNumber != -1){
            initButton(context);
        }

    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        //得到所有属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BelvatixSegmentsButtons, defStyleAttr, 0);

        showMode = a.getInteger(R.styleable.BelvatixSegmentsButtons_belvatixSegments_show_mode, MODE_SHOW_TEXT);
        showNumber = a.getInteger(R.styleable.BelvatixSegmentsButtons_belvatixSegments_show_number, -1);
        selectedTextColor = a.getColor(R.styleable.BelvatixSegmentsButtons_belvatixSegments_selected_text_color, SELECTED_TEXT_COLOR);
        unselectedTextColor = a.getColor(R.styleable.BelvatixSegmentsButtons_belvatixSegments_unselected_text_color, UNSELECTED_TEXT_COLOR);
        selectedBackground = a.getColor(R.styleable.BelvatixSegmentsButtons_belvatixSegments_selected_background, SELECTED_BACKGROUND);
        unselectedBackground = a.getColor(R.styleable.BelvatixSegmentsButtons_belvatixSegments_unselected_background, UNSELECTED_BACKGROUND);
        a.recycle();
    }


    /**
     * 初始化按键
     */
    private void initButton(Context context) {
        //每个按键占用的权重
        float itemWeight = DEFAULT_WEIGHT;
        getResources().getDimensionPixelOffset(R.dimen.segments_button_margins);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.segments_button_padding_left);
        int padding_right = getResources().getDimensionPixelOffset(R.dimen.segments_button_padding_right);

        TextView mTextView;
        GradientDrawable mGradientDrawable;
        // The segments built before are replaced, so none of them stays selected.
        removeAllViews();
        textViewList.clear();
        gradientDrawableList.clear();
        selectItem = -1;
        for (int i = 0; i < showNumber; i++) {
            mTextView = new TextView(context);
            // Width is WRAP_CONTENT with weight 1 for every segment, so each gets its content
            // width plus an equal share of the leftover space: in a 300 px row with contents of 40
            // and 60 px, the 200 px left gives each 100 more, for 140 and 160.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, itemWeight);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setPadding(paddingHorizontal, 0, padding_right,0);


            mTextView.setLayoutParams(layoutParams);
            textViewList.add(mTextView);

            // mutate gives this segment its own drawable state, so setColor on one segment does
            // not recolour others loaded from the same resource.
            mGradientDrawable = ((GradientDrawable) getResources().getDrawable(R.drawable.black_shape_customed).mutate());
            //初始化背景属性
            initGradientDrawableProperty(mGradientDrawable, i);
            // Added in step with textViewList, so index i in both lists always refers to the same
            // segment.
            gradientDrawableList.add(mGradientDrawable);
            mTextView.setBackground(mGradientDrawable);


            mTextView.setOnClickListener(this);
            this.addView(mTextView);
        }


    }

    /**
     * 初始化背景各种属性
     */
    private void initGradientDrawableProperty(GradientDrawable gradientDrawable, int i) {
        // Every segment starts unselected, and the outline uses the selected fill colour so the
        // border matches a selected segment.
        gradientDrawable.setColor(unselectedBackground);

        int outlineWidth = getResources().getDimensionPixelOffset(R.dimen.segments_button_outline_width);
        gradientDrawable.setStroke(outlineWidth, selectedBackground);
        //设置圆角弧度,只有第一个和最后一个按键有圆角
        //注意顺序为:
        // top_left, top_right, bottom_right, bottom_left
        if (i == 0){
            // The array holds an x and y radius per corner, so the first segment is rounded
            // top-left and bottom-left, the last top-right and bottom-right, and middle segments
            // keep the shape resource's own corners.
            gradientDrawable.setCornerRadii(new float[]{minCornerRadius, minCornerRadius,0, 0,0,0,  minCornerRadius, minCornerRadius});
        } else if (i == showNumber -1){
            gradientDrawable.setCornerRadii(new float[]{0, 0,minCornerRadius, minCornerRadius,minCornerRadius, minCornerRadius,0,0});
        }
    }

    /**
     * 设置按键内容
     */
    private void setTextViewContent() {
        // Needs contentList to hold at least showNumber entries; both setters set showNumber from
        // contentList.size() just before this runs.
        for (int i = 0; i < showNumber; i++) {
            textViewList.get(i).setText(contentList.get(i));
            //只有在为显示文字模式的时候才设置文字颜色,显示图标也有可能设置颜色,特此说明
            if (showMode == MODE_SHOW_TEXT) textViewList.get(i).setTextColor(unselectedTextColor);
        }
    }

    private void selectItem(int selectItem) {
        // Clicking the segment that is already selected returns here, so nothing is repainted and
        // a selection cannot be cleared by clicking.
        if (this.selectItem == selectItem) return;
        for (int i = 0; i < textViewList.size(); i++) {
            if (i == selectItem){
                setSelected(i);
            }else {
                setUnselected(i);
            }
        }

    }

    private void setSelected(int position) {
        selectItem = position;
        // In picture mode only the background changes, because the icons are not recoloured
        // through the text colour.
        if (showMode == MODE_SHOW_TEXT){
            textViewList.get(position).setTextColor(selectedTextColor);
        }
        gradientDrawableList.get(position).setColor(selectedBackground);
    }

    private void setUnselected(int position) {
        if (showMode == MODE_SHOW_TEXT){
            textViewList.get(position).setTextColor(unselectedTextColor);
        }
        gradientDrawableList.get(position).setColor(unselectedBackground);
    }

    /**
     * 设置显示的文字,调用这个函数,showMode自动调整到MODE_SHOW_TEXT
     */
    public void setShowTexts(List<CharSequence> titles) {
        showMode = MODE_SHOW_TEXT;
        // Titles are appended to what contentList already holds; updateShowTexts clears it first
        // so the row shows only the new titles.
        contentList.addAll(titles);
        showNumber = contentList.size();
        // initButton must run before setTextViewContent, since the content is written into the
        // TextViews it creates.
        initButton(context);
        setTextViewContent();
    }

    /**
     * 设置显示的图标,调用这个函数,showMode自动调整到MODE_SHOW_PICTURE
     */
    public void setShowIcons(List<Drawable> drawableList) {
        showMode = MODE_SHOW_PICTURE;
        //显示图标的初始化
        String img = "r";
        for (int i = 0; i < drawableList.size(); i++) {
            // The one-character string is fully covered by an ImageSpan, so the TextView draws the
            // icon in place of the character.
            SpannableString spannableString = new SpannableString(img);
            //注意这个mutate方法
            Drawable d = drawableList.get(i).mutate();
            // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
            // size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(d);
            spannableString.setSpan(span, 0, img.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            contentList.add(spannableString);
        }
        showNumber = contentList.size();
        initButton(context);
        setTextViewContent();

    }

    /**
     * 更新显示的文字,调用这个函数,showMode自动调整到MODE_SHOW_TEXT
     * 也就是看setShowTexts()
     */
    public void updateShowTexts(List<CharSequence> titles){
        contentList.clear();
        setShowTexts(titles);
    }

    /**
     * 更新显示的图标,调用这个函数,showMode自动调整到MODE_SHOW_PICTURE
     * 也就是看setShowIcons()
     */
    public void updateShowIcons(List<Drawable> drawableList){
        contentList.clear();
        setShowIcons(drawableList);
    }


    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's position in textViewList is the segment index handed to selectItem.
        selectItem(textViewList.indexOf(v));
    }
}
