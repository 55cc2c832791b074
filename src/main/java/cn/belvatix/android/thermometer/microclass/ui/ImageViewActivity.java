/*
 * Full-screen viewer for a single image: it loads the URL from the image_url extra into a
 * pinch-zoom view and closes when the image is tapped.
 */
package cn.belvatix.android.thermometer.microclass.ui;

import android.os.Bundle;
import android.view.View;

import cn.belvatix.android.thermometer.microclass.R;
import cn.belvatix.android.thermometer.sys.widgets.imageview.PinchImageView;

import com.basic.activity.BaseActivity;
import com.basic.util.BelvatixImageUtils;

public class ImageViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microclass_imageview);
        PinchImageView imageView = (PinchImageView) findViewById(R.id.pic);
        String url = getIntent().getStringExtra("image_url");
        BelvatixImageUtils.load(this, url, imageView);
        // A tap on the image finishes the activity and returns to the previous screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewActivity.this.finish();
            }
        });
    }
}
