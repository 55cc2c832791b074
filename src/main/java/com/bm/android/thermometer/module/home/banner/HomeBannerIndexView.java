/*
 * Row of three index icons for the home banner: temperature, LH and weight. The icons come from a
 * layout and are bound by ButterKnife. Construction gives each icon its white drawable, putting
 * the temperature icon in its target state and the other two in their default state. getIndexView
 * maps a page index to its icon so banner pages can hold the icon as their tag.
 */
package com.bm.android.thermometer.module.home.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

//体温 LH 体重
public class HomeBannerIndexView extends LinearLayout  {
	@BindView(R.id.iv_tem)
	IndexImageView ivTem;
	@BindView(R.id.iv_lh)
	IndexImageView ivLh;
	@BindView(R.id.iv_weight)
	IndexImageView ivWeight;
	private Context context;


	public HomeBannerIndexView(Context context) {
		this(context,null);
	}

	public HomeBannerIndexView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public HomeBannerIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		inflate(context, R.layout.ui_home_page_banner_index,this);
		ButterKnife.bind(this);
		initSource();
	}

	private void initSource() {
		ivTem.setTarget(getDrawable(R.drawable.icon_temp_white));
		// Only the temperature icon starts in the target state, matching the first banner page.
		ivTem.setTarget();
		ivLh.setTarget(getDrawable(R.drawable.icon_lh_white));
		ivLh.setDefault();
		ivWeight.setTarget(getDrawable(R.drawable.icon_weight_white_home));
		ivWeight.setDefault();

	}

	/**
	 * Index 0 returns ivTem and 1 returns ivLh; any other value, including a negative one, returns
	 * ivWeight.
	 */
	public View getIndexView(int index){
		if (index == 0){
			return ivTem;
		}else if (index == 1){
			return ivLh;
		}else{
			return ivWeight;
		}
	}



	/**
	 * Resolves the resource through the context saved by the constructor.
	 */
	private Drawable getDrawable(int sourceId){
		return context.getResources().getDrawable(sourceId);
	}

	private void setDefault(ImageView iv) {
		iv.setImageDrawable(getDrawable(R.drawable.shape_home_banner_index_item));

	}
}
