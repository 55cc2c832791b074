/*
 * Clipping screen: it takes an image path from the PATH extra, lets ClipPicture drive the clip on
 * the ImageView, and on save returns the clipped bytes under CLIP_PIC with RESULT_OK.
 * ChooseImageActivity starts it with request 123 and reads CLIP_PIC from the result.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.sys.widgets.imageview.ClipPicture;

public class MCClipPictureActivity extends BaseActivity {

    /**
     * Key of the source image path that callers put in the intent.
     */
    public static String PATH = "clip_img_path";

    public static String CLIP_PIC = "CLIP_PIC";

    private final ClipPicture clipPicture = new ClipPicture();

    private String path;

    private ImageView ivBack;

    private TextView tvSave;

    private ImageView ivImage;

    @Override
    protected int getPageLayoutID()
    {
        return R.layout.activity_clip;
    }

    @Override
    protected void initData()
    {
        path = getIntent().getStringExtra(PATH);
    }

    @Override
    protected void initView()
    {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSave = (TextView) findViewById(R.id.tv_save);

        ivImage = (ImageView) findViewById(R.id.clip_img);
        clipPicture.init(this, ivImage, path);
    }

    @Override
    protected void initViewListener()
    {
        super.initViewListener();

        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
            }
        });

        this.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The bytes are taken before destroy is called, so they are in the intent before
                // ClipPicture is torn down.
                intent.putExtra(CLIP_PIC, clipPicture.getBytes());

                clipPicture.destroy();

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void process()
    {

    }
}
