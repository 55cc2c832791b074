/*
 * A display-only variant of EditTextLineBelow that overrides the initAttributes hook to replace
 * the parent's default line, text and hint colors with fixed translucent black values. It applies
 * those colors, decodes a pull-down arrow bitmap once and then calls resetState. When drawing, it
 * adds the arrow in the bottom-right corner whenever the inherited showLine flag is set.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.basic.util.CommonUtil;

import cn.belvatix.android.thermometer.res.Color;
import cn.belvatix.android.thermometer.res.Drawable;

/**
 * 只是显示文字的类似EditText样式，方便特殊需求
 */
public class TextViewLineBelow extends EditTextLineBelow {

	protected Bitmap pullDownBitmap;

	public TextViewLineBelow(Context context) {
		super(context);
	}

	public TextViewLineBelow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initAttributes(Context context, AttributeSet attrs) {
		// The parent runs first, so the color assignments below overwrite whatever defaults it
		// set.
		super.initAttributes(context, attrs);

		lineColorDefault = CommonUtil.getColor(context, Color.black_transparent_87);
		textColorDefault = CommonUtil.getColor(context, Color.black_transparent_87);
		textHintColorDefault = CommonUtil.getColor(context, Color.black_transparent_30);
		applyColors(lineColorDefault, textColorDefault, textHintColorDefault);

		pullDownBitmap = BitmapFactory.decodeResource(context.getResources(), Drawable.icon_remind_btn_pull_down);
		resetState();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showLine) {
			// The arrow's right edge sits flush with the view and its bottom sits 15 px above the
			// view's bottom. For example, a 40x20 arrow in a 300x100 view is drawn at (260, 65).
			canvas.drawBitmap(pullDownBitmap, getWidth() - pullDownBitmap.getWidth(),
					getHeight() - pullDownBitmap.getHeight() - 15, null);
		}
	}
}
