/*
 * Toolbar that inflates its own layout with a back icon, a title and two ViewStubs, then reads
 * custom XML attributes to set the title. It inflates the subtitle and right image only when their
 * attributes are present. The setters for these optional parts return false when the stub was
 * never inflated, so callers can tell the part is absent. By default the back icon walks the
 * Context wrappers to the hosting Activity and finishes it.
 */
package com.bm.android.thermometer.sys.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

public class BelvatixToolbar extends Toolbar implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView backIcon;
    private TextView tvSubTitle;
    private ViewStub vsSubTitle;
    private ImageView ivRightImage;
    private ViewStub vsRightImage;
    /**
     * Constructor context, kept for inflation and for finding the Activity to finish.
     */
    private Context context;

    public BelvatixToolbar(Context context) {
        this(context, null);
    }

    public BelvatixToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflateView must run before parseAttrs, which writes into the title view and inflates the
     * stubs it looks up.
     */
    public BelvatixToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView();
        parseAttrs(context, attrs, defStyleAttr);
    }

    private void inflateView() {
        LayoutInflater.from(context).inflate(R.layout.belvatix_toolbar, this);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        vsSubTitle = (ViewStub) findViewById(R.id.text_subtitle);
        vsRightImage = (ViewStub) findViewById(R.id.iv_image);
    }

    /**
     * A ViewStub can be inflated only once, and both are inflated only here in the constructor, so
     * tvSubTitle and ivRightImage stay null when the matching attribute is absent.
     */
    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BelvatixToolbar, defStyleAttr, 0);
        String title = a.getString(R.styleable.BelvatixToolbar_belvatix_toolbar_title);
        tvTitle.setText(title);

        String subTitle = a.getString(R.styleable.BelvatixToolbar_belvatix_toolbar_subtitle);
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubTitle = (TextView) vsSubTitle.inflate();
            tvSubTitle.setText(subTitle);
        }

        // -1 stands for an unset image attribute.
        int image = a.getResourceId(R.styleable.BelvatixToolbar_belvatix_toolbar_image, -1);
        if (image != -1) {
            ivRightImage = (ImageView) vsRightImage.inflate();
            ivRightImage.setImageDrawable(getResources().getDrawable(image));
        }
        backIcon.setOnClickListener(this);
        a.getBoolean(R.styleable.BelvatixToolbar_belvatix_toolbar_show_part_line, true);
        a.recycle();
    }

    public void setBelvatixTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * The subtitle takes priority, so when both parts exist only the subtitle gets the listener;
     * false means neither part was inflated.
     */
    public boolean setRightClickListener(OnClickListener clickListener) {
        boolean result = true;
        if (tvSubTitle != null) {
            tvSubTitle.setOnClickListener(clickListener);
        } else if (ivRightImage != null) {
            ivRightImage.setOnClickListener(clickListener);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Works only if the subtitle attribute was set at inflation; otherwise nothing changes and
     * false is returned.
     */
    public boolean setSubTitle(CharSequence subTitle) {
        boolean result;
        if (tvSubTitle != null) {
            tvSubTitle.setText(subTitle);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public boolean setRightImage(Drawable drawable) {
        boolean result;
        if (ivRightImage != null) {
            ivRightImage.setImageDrawable(drawable);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Replaces the toolbar's own listener, so the default finish-on-back no longer runs.
     */
    public void setBackIconClickListener(OnClickListener clickListener) {
        backIcon.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_back) {
            Context c = context;
            // A view built with a themed or otherwise wrapped Context does not hold the Activity
            // directly, so wrappers are unwrapped until an Activity or a non-wrapper Context is
            // reached.
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // If the chain ends at a Context that is not an Activity, the cast throws
            // ClassCastException, which is caught and printed, and the click does nothing.
            try {
                ((Activity) c).finish();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
}
