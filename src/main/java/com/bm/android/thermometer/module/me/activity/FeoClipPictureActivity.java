/*
 * Crops a picture, saves the crop to a file and uploads it, returning the upload result to the
 * caller. initData reads the source path, the save path, an optional height ratio and an upload
 * type from the intent, and sets up ClipPicture on the image view. Tapping save shows a
 * non-cancellable loading dialog and, 500 ms later, crops, writes the bitmap to savePicPath and
 * starts the upload through RemoteFileStorageManager. Progress reaches belvatixHandler and
 * rewrites the dialog text, and cb delivers the final result and closes the screen. Back is
 * ignored while the dialog shows, and onDestroy dismisses it.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.be.model.UploadInfo;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.RemoteFileStorageManager;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.imageview.ClipPicture;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class FeoClipPictureActivity extends BaseActivity implements View.OnClickListener {

    private final ClipPicture clipPicture = new ClipPicture();

    public static String PATH = "clip_img_path";
    public static String SAVE_PATH = "save_img_path";
    public static String HEIGHT_PER = "height_per";
    public static String UPLOAD_TYPE = "upload_type";

    public static int REQUEST_CODE = 509;

    private String savePicPath;
    /**
     * Upload type passed to the upload call; a missing extra (-1) becomes the avatar type in
     * initData.
     */
    private int value;

    public static String RESULT_DATA = "RESULT_DATA";

    /**
     * On success the result's toString() goes back under RESULT_DATA with RESULT_OK. On failure
     * only a network toast is shown and no result is set, so the caller receives the default
     * canceled result. Both paths finish the screen.
     */
    private final Callback cb = new Callback() {
        @Override
        public void doCallback(Boolean result, Object obj) {
            if (result) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, obj.toString());
                setResult(RESULT_OK, intent);
            } else {
                Toast.makeText(context, getString(R.string.remind_network_not_connected), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    private BelvatixLoadingDialog pd;

    private final BelvatixHandler belvatixHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            // Progress that arrives after the screen has started closing is dropped instead of
            // touching the dialog.
            if (isFinishing() || isDestroyed()) return;
            Double percent = (Double) msg.obj;
            // msg.obj is a fraction of the upload; 0.375 becomes 37.5 and is truncated by intValue
            // to 37, so the dialog reads "37%" followed by the uploading text.
            int p = Double.valueOf(percent * 100).intValue();
            pd.setMessage(p + "%" + "  " + getString(R.string.avatar_uploading));
        }
    });

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_clip;
    }

    @Override
    protected void process() {

    }

    @Override
    protected void initData() {
        savePicPath = getIntent().getStringExtra(SAVE_PATH);
        // A ratio above 0 selects the four-argument init; a missing extra (-1) or 0 uses the
        // default crop.
        float heightPer = getIntent().getFloatExtra(HEIGHT_PER, -1f);
        value = getIntent().getIntExtra(UPLOAD_TYPE, -1);
        ImageView srcPic = (ImageView) findViewById(R.id.clip_img);
        String picPath = getIntent().getStringExtra(PATH);
        if (heightPer > 0) {
            clipPicture.init(this, srcPic, picPath, heightPer);
        } else {
            clipPicture.init(this, srcPic, picPath);
        }
        if (value < 0) {
            value = UploadInfo.Type.AVATAR.getValue();
        }
        View save = findViewById(R.id.tv_save);
        save.setOnClickListener(this);
        View tvBack = findViewById(R.id.iv_back);
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, which keeps one click from starting two uploads.
        if (CommonUtil.isFastDoubleClick()) return;
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            /**
             * 进行上传的进度提示
             */
            if (pd == null) {
                // The dialog is built once on first save and reused on later attempts.
                pd = new BelvatixLoadingDialog(this);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
            }
            pd.setMessage(getString(R.string.avatar_uploading));
            pd.show();

            // The crop, save and upload start 500 ms after the dialog is shown, on this same
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayShow();
                }
            }, 500);
        }
    }

    private void delayShow(){
        Bitmap b = clipPicture.getBitmap();
        if (b!=null) {
            // 保存图片
            BitmapUtil.savePic(b, savePicPath);
            // The bitmap is recycled and the clip view released once the file is written; from
            // here on the upload works only from savePicPath.
            b.recycle();
            clipPicture.destroy();

            RemoteFileStorageManager.getInstance().uploadFiles(this, savePicPath, UserBusinessManager.getInstance().getUserId(context),
                    value, belvatixHandler, cb);
        }else {
            // With no cropped bitmap, the screen closes without setting a result.
            finish();
        }
    }

    /**
     * 返回键的处理
     */
    @Override
    public void onBackPressed() {
        // While the upload dialog is up, back does nothing, so the screen cannot be left midway
        // through an upload.
        if (pd != null && pd.isShowing()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The upload dialog goes with the screen, whichever way the screen closes.
     */
    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
