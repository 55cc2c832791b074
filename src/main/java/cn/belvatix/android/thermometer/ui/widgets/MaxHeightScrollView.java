/*
 * A ScrollView whose height is capped when measured. The cap starts at 300 px, and the constructor
 * replaces it with the max-height attribute when that attribute is positive. Each measure pass
 * then measures the children against that cap instead of the parent's limit.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.orhanobut.logger.Logger;

import com.bm.android.thermometer.R;

public class MaxHeightScrollView extends ScrollView {
	private float maxHeight = 300;

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);

		float newMaxHeight = a.getDimensionPixelSize(
				R.styleable.MaxHeightScrollView_max_height_scroll_view_max_height, -1);
		// An absent attribute yields -1 and a zero size is also skipped, so in both cases the 300
		// px default stays.
		if (newMaxHeight > 0) {
			maxHeight = newMaxHeight;
			Logger.d("max height is: " + maxHeight);
		}

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is thrown away, not combined. For example, a 500 px cap inside
		// a parent that offers EXACTLY 200 px still measures up to 500.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
