/*
 * Shows one image, loaded from the "url" intent extra through BelvatixImageUtils with a
 * placeholder drawable, and closes when the image is tapped.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class ImageViewActivity extends BaseActivity {


    private ImageView ivImage;

    private String url;


    @Override
    protected int getPageLayoutID()
    {
        return R.layout.activity_microclass_imageview;
    }

    @Override
    protected void initData()
    {
        // Read in initData, which BaseActivity runs before initView, so the load below sees it; a
        // missing extra leaves it null.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView()
    {
        ivImage = (ImageView) findViewById(R.id.pic);
        BelvatixImageUtils.load(this, url, ivImage, R.drawable.logo_placehold);
    }

    @Override
    protected void initViewListener()
    {
        super.initViewListener();

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process() {

    }
}
