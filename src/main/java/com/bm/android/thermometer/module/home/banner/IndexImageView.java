/*
 * Index indicator that swaps between a default image and a scalable target image. setTarget with a
 * drawable stores it and loads it into the target image; setScale then hides the target below a
 * small threshold and otherwise shows it at that scale. Without a stored drawable the target image
 * never replaces the default one.
 */
package com.bm.android.thermometer.module.home.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class IndexImageView extends RelativeLayout {

    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.iv_target)
    ImageView ivTarget;
    /**
     * Remembers whether a target drawable was ever set; a null here blocks the switch in
     * setTarget().
     */
    private Drawable targetSource;

    public IndexImageView(Context context) {
        this(context, null);
    }

    public IndexImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_item_home_page_banner_index, this);
        ButterKnife.bind(this);
    }

    public void setTarget(Drawable target) {
        this.targetSource = target;
        ivTarget.setImageDrawable(target);
    }

    public void setTarget() {
        // With no target drawable nothing changes, so the default image stays visible.
        if (targetSource != null) {
            ivDefault.setVisibility(INVISIBLE);
            ivTarget.setVisibility(VISIBLE);
        }
    }

    public void setDefault() {
        ivDefault.setVisibility(VISIBLE);
        ivTarget.setVisibility(INVISIBLE);
    }

    public void setScale(float scale) {
        // Values under 0.05 count as hidden: 0.03 shows the default image, while 0.5 shows the
        // target at half size.
        if (scale < 0.05) {
            setDefault();
        } else {
            setTarget();
            ivTarget.setScaleX(scale);
            ivTarget.setScaleY(scale);
        }
    }
}
