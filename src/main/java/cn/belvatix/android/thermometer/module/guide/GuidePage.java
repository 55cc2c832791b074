/*
 * A LinearLayout that inflates the tutorial page layout into itself and binds its image, title and
 * description views; callers fill a page through set.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

public class GuidePage extends LinearLayout {

    @BindView(R.id.iv_tutorial) ImageView ivTutorial;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_description) TextView tvDescription;

    public GuidePage(Context context) {
        super(context);
        // Both constructors route through init, so a page built in code and a page built from XML
        // inflate the same layout.
        init(context, null);
    }

    public GuidePage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View.inflate(context, R.layout.page_tutorial, this);
        // Binding must follow the inflate, because the bound ids only exist once page_tutorial has
        // been added as children.
        ButterKnife.bind(this);
    }

    public void set(int background, String title, String description) {
        // background is a drawable resource id that is applied as the image view's background, not
        // as its image source.
        ivTutorial.setBackgroundResource(background);
        tvTitle.setText(title);
        tvDescription.setText(description);
    }
}
