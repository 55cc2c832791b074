/*
 * Lets the user crop a picture, then uploads the cropped result and returns the server's answer to
 * the calling screen. Callers pass the source path, a save path, an optional height ratio and an
 * optional upload type as extras; initData hands the image to ClipPicture and fills in defaults.
 * Tapping save shows a locked loading dialog. After a short delay it writes the crop to the save
 * path and starts the upload. Progress arrives on belvatixHandler, and the outcome arrives on cb,
 * which sets the result and closes the screen.
 */
package cn.belvatix.android.thermometer.module.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.RemoteFileStorageManager;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.imageview.ClipPicture;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.UploadInfo;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;

/**
 * 头像修剪界面，修剪完成后将修剪后的图片上传到服务器
 */
public class FeoClipPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that callers use to configure this screen and to read its result;
     * RESULT_DATA holds the upload callback's value as a string.
     */
    public static String PATH = "clip_img_path";
    public static String SAVE_PATH = "save_img_path";
    public static String HEIGHT_PER = "height_per";
    public static String UPLOAD_TYPE = "upload_type";
    public static int REQUEST_CODE = 509;
    public static String RESULT_DATA = "RESULT_DATA";

    private final ClipPicture clipPicture = new ClipPicture();
    private String savePicPath;
    private BelvatixLoadingDialog pd;
    private int value;

    /**
     * Receives the upload outcome. On success the string form of the second argument is returned
     * under RESULT_DATA with RESULT_OK. On failure only a toast appears and the caller gets the
     * default canceled result. The screen finishes in both cases.
     */
    private final Callback cb = new Callback() {
        @Override
        public void doCallback(Boolean result, Object reason) {
            if (result) {//上传成功，将结果返回给上一个activity
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, reason.toString());
                setResult(RESULT_OK, intent);
            } else {
                Toast.makeText(context, getString(R.string.remind_network_not_connected), Toast.LENGTH_SHORT)
                        .show();
            }
            finish();
        }
    };
    private final BelvatixHandler belvatixHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            // Progress can arrive after the screen has started closing; the dialog is not touched
            // then.
            if (!isFinishing() && !isDestroyed()) {
                Double percent = (Double) msg.obj;
                int p = Double.valueOf(percent * 100).intValue();
                pd.setMessage(p + "%  " + getString(R.string.avatar_uploading));
            }
        }
    });

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_clip;
    }

    @Override
    protected void initData() {
        savePicPath = getIntent().getStringExtra(SAVE_PATH);
        float heightPer = getIntent().getFloatExtra(HEIGHT_PER, -1);
        value = getIntent().getIntExtra(UPLOAD_TYPE, -1);//上传类型，未传入时为头像
        ImageView srcPic = (ImageView) findViewById(R.id.clip_img);
        String picPath = getIntent().getStringExtra(PATH);
        // A height ratio above zero selects the init overload that takes it; a missing extra gives
        // -1 and the plain overload.
        if (heightPer > 0) {
            clipPicture.init(this, srcPic, picPath, heightPer);
        } else {
            clipPicture.init(this, srcPic, picPath);
        }
        // A missing or negative type falls back to the avatar upload type.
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
    protected void process() {

    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil reports as a fast double click are ignored.
        if (!CommonUtil.isFastDoubleClick()) {
            if (v.getId() == R.id.iv_back) {
                finish();
            } else {
                if (pd == null) {
                    pd = new BelvatixLoadingDialog(this);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                }
                pd.setMessage(getString(R.string.avatar_uploading));
                pd.show();
                // The crop, save and upload start 500 ms later on this thread's looper, after the
                // dialog has been shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        delayShow();
                    }
                }, 500);
            }
        }
    }

    private void delayShow() {
        Bitmap clipBitmap = clipPicture.getBitmap();
        // With no cropped bitmap the screen closes without setting a result; onDestroy then closes
        // the dialog.
        if (clipBitmap != null) {
            BitmapUtil.savePic(clipBitmap, savePicPath);
            // The bitmap is recycled right after being written to disk; the upload reads the saved
            // file by path.
            clipBitmap.recycle();
            clipPicture.destroy();
            RemoteFileStorageManager.getInstance()
                    .uploadFiles(this, savePicPath, UserBusinessManager.getInstance().getUserId(), value, belvatixHandler, cb);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the upload dialog is showing, back does nothing; the screen then closes only
        // through cb.
        if (pd == null || !pd.isShowing()) {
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
