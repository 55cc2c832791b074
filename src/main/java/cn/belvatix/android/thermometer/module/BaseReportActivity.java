/*
 * Abstract screen for adding or editing a report image with a single-choice tag. The intent picks
 * one of three modes. Gallery import and camera capture get a photo in process and show it both in
 * a small preview and in a zoomable full view, while show-and-modify hands display to the
 * subclass. Saving needs a network and a selected tag. A new photo is decoded and PNG-compressed
 * on a pooled worker thread, then uploaded with percentage progress. The subclass turns it into a
 * report, which is appended to reportList before the whole list is passed to uploadReportList.
 */
package cn.belvatix.android.thermometer.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.passwordlock.PasswordManager;
import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.RemoteFileStorageManager;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.flowtag.FlowTagLayout;
import cn.belvatix.android.thermometer.sys.widgets.flowtag.OnInitSelectedPosition;
import cn.belvatix.android.thermometer.sys.widgets.flowtag.OnTagSelectListener;
import cn.belvatix.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import cn.belvatix.android.thermometer.sys.widgets.photoview.Info;
import cn.belvatix.android.thermometer.sys.widgets.photoview.PhotoView;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.report.IReportTag;
import cn.belvatix.be.model.UploadInfo;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 上传化验单的Activity
 */
public abstract class BaseReportActivity<T, E> extends BaseActivity {

    /**
     * Intent key for the tip text shown above the tags; when the extra is empty a string resource
     * is used instead.
     */
    public static final String EXTRA_TAG = "extra_tag";
    /**
     * 从相册导入并保存
     */
    private static final int TYPE_IMPORT_FROM_GALLERY = 1;
    /**
     * 拍照并保存
     */
    private static final int TYPE_TAKE_PHOTO = 2;
    /**
     * 显示并编辑
     */
    public static final int TYPE_SHOW_AND_MODIFY = 3;
    /**
     * 当前报告类型
     */
    protected E selectType;
    /**
     * 当前Activity的类型
     */
    private int type;
    /**
     * 记录时间
     */
    private long timeInMills;
    /**
     * 图片地址
     */
    private String photoPath;
    /**
     * 图片uri
     */
    private Uri photoUri;

    /**
     * Fade-in and fade-out for the dimmed background behind the full photo; initData gives both a
     * 300 ms duration.
     */
    private AlphaAnimation in = new AlphaAnimation(0, 1);
    private AlphaAnimation out = new AlphaAnimation(1, 0);

    @BindView(R.id.titlebar) TitleBar titleBar;
    @BindView(R.id.tv_tip) TextView tvTip;

    @BindView(R.id.iv_report_sheet) PhotoView ivReportSheet;
    @BindView(R.id.iv_photo) PhotoView ivPhoto;

    @BindView(R.id.shadow) View shadow;
    @BindView(R.id.iv_shadow_bg) ImageView ivShadowBg;

    @BindView(R.id.btn_save) Button btnSave;

    @BindView(R.id.tag) FlowTagLayout tag;

    /**
     * Position and size of the preview, captured when zooming, so the full view can animate out
     * from it and back to the same place.
     */
    private Info reportSheetInfo;

    private BelvatixLoadingDialog progressDialog;

    protected IReportTag<E> reportTagImpl;

    private TagAdapter adapter;

    private String title;
    private String tagTip;

    /**
     * Filled by the subclass in initReportList; a successful upload appends one report and sends
     * the whole list.
     */
    protected List<T> reportList;

    /**
     * initData replaces this with the tag implementation's list; indices from the tag layout are
     * looked up in it.
     */
    protected List<String> tagList = new ArrayList<>();

    /**
     * 列表中的位置
     */
    protected int position;

    /**
     * 显示内容
     */
    protected abstract void dealShowAndModify(int position);

    /**
     * Index of the tag preselected for the entry at position in show-and-modify mode.
     */
    protected abstract int getDefaultTagIndex(int position);

    /**
     * 上传图片到七牛之后根据资源url生成报告
     */
    protected abstract T getReport(Calendar timeInMills, String url);

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_report_sheet;
    }

    @Override
    protected void initData() {
        reportTagImpl = getReportTagImpl();

        initReportList();

        Intent intent = this.getIntent();
        // Defaults to gallery import when no mode is passed.
        type = intent.getIntExtra("type", TYPE_IMPORT_FROM_GALLERY);
        // Day the report belongs to, defaulting to now when the extra is missing; for new reports
        // uploadPhotoSuccess replaces its hour, minute and second.
        timeInMills = intent.getLongExtra("timrInMills", System.currentTimeMillis());
        position = intent.getIntExtra("position", 0);

        title = intent.getStringExtra(Intent.EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) title = getString(R.string.calendar_record_reports);

        tagTip = intent.getStringExtra(EXTRA_TAG);
        if (TextUtils.isEmpty(tagTip)) tagTip = getString(R.string.calendar_reports_toast);

        tagList = reportTagImpl.getReportTagList(this);

        in.setDuration(300);
        out.setDuration(300);
    }

    protected abstract IReportTag<E> getReportTagImpl();

    protected abstract void initReportList();

    @Override
    protected void initView() {
        titleBar.setTitle(title);
        tvTip.setText(tagTip);

        ivReportSheet.disenable();
        ivPhoto.enable();

        progressDialog = new BelvatixLoadingDialog(this);
        progressDialog.setCancelable(false);

        // single-choice tag mode
        tag.setTagCheckedMode(1);

        // The adapter must exist before it is attached and filled, and the choice depends on type,
        // so initData has to run first.
        initAdapter();

        tag.setAdapter(adapter);
        adapter.setData(tagList);
    }

    private void initAdapter() {
        // Only edit mode preselects a tag; new reports start with none selected, and save refuses
        // to continue while selectType is null.
        if (type == TYPE_SHOW_AND_MODIFY) {
            int index = getDefaultTagIndex(position);
            adapter = new TagAdapter(this, index);
        } else {
            adapter = new TagAdapter(this);
        }
    }

    @Override
    protected void initViewListener() {
        tag.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Deselecting the only tag clears selectType; otherwise the first selected index
                // is mapped to its name in tagList and then to a report type.
                if (selectedList.isEmpty()) {
                    selectType = null;
                } else {
                    selectType = reportTagImpl.getTagByName(BaseReportActivity.this, tagList.get(selectedList.get(0)));
                }
            }
        });
    }

    @OnClick(R.id.iv_report_sheet)
    void scaleReportSheet() {
        // Records the preview's geometry so ivPhoto can grow from it here and shrink back to it in
        // clickPhoto.
        reportSheetInfo = ivReportSheet.getInfo();
        ivShadowBg.startAnimation(in);
        ivShadowBg.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);

        ivPhoto.animaFrom(reportSheetInfo);
    }

    @OnClick({R.id.titlebar, R.id.iv_shadow_bg, R.id.iv_photo})
    void clickPhoto() {
        ivShadowBg.startAnimation(out);

        // The shadow layer is hidden only after the shrink animation finishes.
        ivPhoto.animaTo(reportSheetInfo, new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.btn_save)
    void save() {
        // Rapid repeat taps are dropped before any other check runs.
        if (CommonUtil.isFastDoubleClick()) return;

        if (!CommonUtil.hasNetwork(BaseReportActivity.this)) {
            ToastManager.showToastShort(BaseReportActivity.this, R.string.toast_text_networkunavailable);
        } else if (selectType == null) {
            ToastUtil.showDefaultToast(R.string.calendar_reports_toast);
        } else {
            // For new photos the upload callback re-enables the button, whether or not the upload
            // succeeded.
            btnSave.setEnabled(false);
            if (type == TYPE_SHOW_AND_MODIFY) {
                modifyReport(timeInMills);
            } else {
                // photoPath was set by selectPhoto for gallery imports or by getMediaFileUri when
                // the camera was opened.
                uploadPhoto(photoPath);
            }
        }
    }

    @Override
    protected void process() {
        if (type == TYPE_IMPORT_FROM_GALLERY) {
            openGallery();
        } else if (type == TYPE_TAKE_PHOTO) {
            openCamera();
        } else if (type == TYPE_SHOW_AND_MODIFY) {
            dealShowAndModify(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-size photo if it is open.
        if (shadow.getVisibility() == View.VISIBLE) {
            clickPhoto();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);
        // 处理返回事件
        if (resultCode == RESULT_CANCELED) {
            // Any cancelled result closes the screen, so backing out of the picker or the camera
            // also leaves this activity.
            finish();
        } else {
            switch (requestCode) {
                // photo picker result
                case 233:
                    selectPhoto(data);
                    break;
                // The camera request uses TYPE_TAKE_PHOTO as its request code, and the image is
                // read from the file written at photoUri.
                case TYPE_TAKE_PHOTO:
                    loadPhoto(photoUri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        BelvatixPhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .start(this);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        photoUri = getMediaFileUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, TYPE_TAKE_PHOTO);
    }

    /**
     * 创建一个照片文件
     */
    private Uri getMediaFileUri() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        Uri mediaFileUri = null;
        // When the pictures directory neither exists nor can be created, null is returned and used
        // as the camera output.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return mediaFileUri;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        // Saved as a side effect so the later preview decode and the compression read the captured
        // file from this path.
        photoPath = mediaFile.getPath();
        // From API 24 on, file uris must go through the FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .provider and must match a FileProvider
            // declared for the app.
            mediaFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mediaFile);
        } else {
            mediaFileUri = Uri.fromFile(mediaFile);
        }
        return mediaFileUri;
    }

    private void selectPhoto(Intent data) {
        if (data != null) {
            //获取选择器返回的数据
            List<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first path is used, which fits the picker's photo count of 1.
            photoPath = images.get(0);
            loadPhoto(photoPath);
        }
    }

    /**
     * 从本地加载图片
     */
    protected void loadPhoto(String filePath) {
        // The preview gets 5 dp rounded corners and a placeholder, while the full view loads the
        // plain image.
        BelvatixImageUtils.loadAsCornerRadiusImage(this, CommonUtil.dpToPx(5), filePath, ivReportSheet, R.drawable.logo_placehold);
        BelvatixImageUtils.load(this, filePath, ivPhoto);
    }

    /**
     * 从uri加载图片
     */
    private void loadPhoto(Uri uri) {
        BelvatixImageUtils.loadAsCornerRadiusImage(this, CommonUtil.dpToPx(5), uri, ivReportSheet, R.drawable.logo_placehold);
        // The full view is decoded from photoPath rather than from the uri, with sampling options
        // computed for that file.
        ivPhoto.setImageBitmap(BitmapUtil.getPortraitBitmap(photoPath, BitmapUtil.getInSampleSizeOptions(photoPath)));
    }

    /**
     * 压缩图片并上传
     */
    private void uploadPhoto(String path) {
        progressDialog.setMessage(getString(R.string.remind_please_wait));
        progressDialog.show();
        // Decoding and compression run on the named pool thread, and the upload is then started
        // back on the UI thread.
        BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
            @Override
            public void run() {

                final byte[] compressBytes = compressBitmapData(path);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBitmapToQiniu(compressBytes);
                    }
                });
            }
        });
    }

    private byte[] compressBitmapData(String path) {
        // Sampling options come from the photoPath field, not the path argument; save passes
        // photoPath, so both are the same there.
        Bitmap bitmap = BitmapUtil.getPortraitBitmap(path, BitmapUtil.getInSampleSizeOptions(photoPath));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG ignores the quality value, so any size reduction comes only from the sampled decode.
        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
        return baos.toByteArray();
    }

    /**
     * 将bitmap对应的byte[]数组上传至七牛
     */
    private void uploadBitmapToQiniu(byte[] bytes) {
        RemoteFileStorageManager.getInstance().uploadFiles(BaseReportActivity.this, bytes, UserBusinessManager.getInstance().getUserId(), getUploadType().getValue(), new BelvatixHandler(new BelvatixHandlerInterface() {
            @Override
            public void handleMessage(Message message) {
                // Progress arrives as a fraction; for example 0.437 becomes 43 after intValue
                // truncation.
                Double percent = (Double) message.obj;
                int p = Double.valueOf(percent * 100).intValue();
                progressDialog.setMessage(p + "%  " + getString(R.string.feo_ovulation_paper_upload));
            }
        }), new Callback() {
            @Override
            public void doCallback(Boolean isSuccess, Object obj) {
                // On failure nothing is added; in both cases the button is re-enabled and the
                // dialog closed.
                if (isSuccess) {
                    uploadPhotoSuccess(obj.toString());
                }
                btnSave.setEnabled(true);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 图片上传成功之后
     */
    private void uploadPhotoSuccess(String url) {
        Logger.d("original url = " + UriUtil.getFullString(getUploadType(), url));
        // create a report instance
        Calendar instance = Calendar.getInstance();
        // Keeps the current hour, minute and second but moves the date to timeInMills. For
        // example, a record day of the 3rd saved at 14:05:09 gives the 3rd at 14:05:09, with the
        // milliseconds kept from timeInMills.
        int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);

        instance.setTimeInMillis(timeInMills);
        instance.set(Calendar.HOUR_OF_DAY, hourOfDay);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, second);

        // 加入到reportList
        reportList.add(getReport(instance,  url));

        // 上传到服务器
       uploadReportList(timeInMills, reportList);
    }

    protected abstract UploadInfo.Type getUploadType();

    protected abstract void uploadReportList(long timeInMills, List<T> reportList);

    protected abstract void modifyReport(long timeInMills);

    /**
     * Adapter for the tag layout that inflates one text view per tag name and reports preselected
     * indices through isSelectedPosition.
     */
    public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {


        private Context context;

        private List<String> dateList = new ArrayList<>();
        /**
         * Null when the one-argument constructor is used, so no tag starts selected.
         */
        private int[] selectPositions;

        public TagAdapter(Context context) {
            this.context = context;
        }

        public TagAdapter(Context context, int... selectedPositions) {
            this.context = context;
            this.selectPositions = selectedPositions;
        }

        public void setData(List<String> data) {
            // Keeps a reference to the passed list, so tagList and this adapter share one list.
            this.dateList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dateList == null ? 0 : dateList.size();
        }

        @Override
        public Object getItem(int position) {
            return dateList == null ? null : dateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call, and convertView is not reused.
            View v = View.inflate(context, R.layout.layout_report_sheet_tag, null);
            TextView tvTag = (TextView) v.findViewById(R.id.tv_tag);
            tvTag.setText(dateList.get(position));
            return v;
        }

        @Override
        public boolean isSelectedPosition(int position) {
            // Linear scan over the preselected indices; for example {2} returns true only for
            // position 2.
            if (selectPositions != null) {
                for (int i : selectPositions)
                    if (i == position) return true;
            }
            return false;
        }

    }
}
