/*
 * A LinearLayout page that inflates page_tutorial into itself and binds its image and two text
 * views. Both constructors share init, so one set call fills a page with an image resource, title
 * and description.
 */
package com.bm.android.thermometer.module.guide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class GuidePage extends LinearLayout {

    @BindView(R.id.iv_tutorial)
    ImageView ivTutorial;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    public GuidePage(Context context) {
        super(context);
        init(context, null);
    }

    public GuidePage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's views to this page, which must happen
        // before bind can find them.
        View.inflate(context, R.layout.page_tutorial, this);
        ButterKnife.bind(this);
    }

    public void set(int res, String title, String description) {
        // The resource is applied as the view's background rather than its image content.
        ivTutorial.setBackgroundResource(res);
        tvTitle.setText(title);
        tvDescription.setText(description);
    }

}
