/*
 * Loads the image whose path arrives under clipImagePathKey into a clipping view through
 * ClipImageHelper. It returns the clipped bytes under clipResultKey when this activity's click
 * handler fires; that handler is the one handed to showDefaultActionBarRight.
 */
package cn.belvatix.android.thermometer.microclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.belvatix.android.thermometer.sys.widgets.imageview.ClipImageHelper;

import com.basic.activity.BaseActivity;
import com.basic.util.CommonUtil;

public class MCClipPictureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both keys are shared with ChooseImageActivity: it writes the path under the first key and
     * reads the bytes under the second.
     */
    public static String clipImagePathKey = "clip_img_path";
    public static String clipResultKey = "CLIP_PIC";
    /**
     * Holds the loaded image from load in onCreate until getClippedBytes in onClick.
     */
    private final ClipImageHelper clipHelper = new ClipImageHelper();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_clip);
        String clipImagePath = getIntent().getStringExtra(clipImagePathKey);
        ImageView image = (ImageView) findViewById(R.id.clip_img);
        clipHelper.load(this, image, clipImagePath);

        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.clip_head_icon));
        showDefaultActionBarRight(this);
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil.isFastDoubleClick()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(clipResultKey, clipHelper.getClippedBytes());
        // The result is always RESULT_OK here. A null byte array is turned into RESULT_CANCELED by
        // ChooseImageActivity.
        setResult(RESULT_OK, result);
        finish();
    }
}
