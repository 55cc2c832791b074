/*
 * An ImageView that every constructor makes non-clickable and INVISIBLE, so it keeps its layout
 * space but stays hidden until some caller changes its visibility.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 
 * 有红点的图片
 * 
 */
public class RedPointImageView extends ImageView {
	public RedPointImageView(Context context) {
		super(context);
		init();
	}

	public RedPointImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RedPointImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(false);
		setVisibility(View.INVISIBLE);
	}
}
