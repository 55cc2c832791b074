/*
 * Lets the user attach a photo of a report, tag it with one report type, and save it. The intent's
 * "type" extra picks the path. Gallery and camera modes load the chosen image into a small preview
 * and a zoomable full view; saving compresses and uploads the file, builds a record of type T from
 * the returned url and passes the whole list to the subclass. Show-and-modify mode preselects a
 * tag, and saving calls modifyReport instead of uploading. State shared across steps is kept in
 * fields: photoPath, selectType, timeInMills and reportList. initData must fill type, position,
 * tagList and reportTagImpl before initView builds the adapter.
 */
package com.bm.android.thermometer.module;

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

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.LaboratoryReport;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;
import com.bm.android.passwordlock.PasswordManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.RemoteFileStorageManager;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.flowtag.FlowTagLayout;
import com.bm.android.thermometer.sys.widgets.flowtag.OnInitSelectedPosition;
import com.bm.android.thermometer.sys.widgets.flowtag.OnTagSelectListener;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.sys.widgets.photoview.Info;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.report.IReportTag;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * T is the report record kept in reportList; E is the tag value that IReportTag maps to and from
 * tag names. Subclasses supply the list, the tag mapping, record creation and the upload or modify
 * calls.
 */
public abstract class BaseReportActivity<T, E> extends BaseActivity {

    /**
     * Value of the "type" extra that preselects a tag and makes save call modifyReport rather than
     * upload a photo.
     */
    public static final int TYPE_SHOW_AND_MODIFY = 3;
    /**
     * Intent extra key for the tip text; when it is empty the tip falls back to
     * calendar_reports_toast.
     */
    public static final String EXTRA_TAG = "extra_tag";
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.iv_shadow_bg)
    ImageView ivShadowBg;
    @BindView(R.id.iv_photo)
    PhotoView ivPhoto;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_report_sheet)
    PhotoView ivReportSheet;
    @BindView(R.id.tag)
    FlowTagLayout tag;
    private String title;
    private String tagTip;

    /**
     * Read from the "type" extra, defaulting to TYPE_IMPORT_FROM_GALLERY; it picks the image
     * source in process and the branch in save.
     */
    private int type;
    private static final int TYPE_IMPORT_FROM_GALLERY = 1;
    private static final int TYPE_TAKE_PHOTO = 2;
    /**
     * 存在目录
     */
    private String photoPath;
    /**
     * Output target handed to the camera, read back when REQUEST_TAKE_PHOTO returns.
     */
    private Uri photoUri;
    /**
     * 进度条
     */
    private BelvatixLoadingDialog progressDialog;
    /**
     * Fade used when the zoomed view opens; out is its reverse. Both get a 300 ms duration in
     * initData.
     */
    private AlphaAnimation in = new AlphaAnimation(0f, 1f);
    private AlphaAnimation out = new AlphaAnimation(1f, 0f);
    /**
     * Bounds of the thumbnail, captured when zooming in so clickPhoto can animate back to the same
     * place.
     */
    private Info reportSheetInfo;
    /**
     * 报告时间
     */
    private long timeInMills;
    private BaseReportActivity<LaboratoryReport, LaboratoryReport.Type>.TagAdapter adapter;
    /**
     * 指标标签列表
     */
    protected List<String> tagList = new ArrayList<>();

    /**
     * Filled by initReportList; uploadPhotoSuccess appends the new record and hands over the whole
     * list.
     */
    protected List<T> reportList;
    /**
     * 报告类型
     */
    protected E selectType;
    /**
     * From the "position" extra, default 0; passed to getDefaultTagIndex and dealShowAndModify.
     */
    protected int position;
    protected IReportTag<E> reportTagImpl;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_report_sheet;
    }

    @Override
    protected void initData() {
        // Set first because tagList below and the tag listener both read reportTagImpl.
        reportTagImpl = getReportTagImpl();
        initReportList();
        type = getIntent().getIntExtra("type", TYPE_IMPORT_FROM_GALLERY);
        // Report date; defaults to now when the extra is absent.
        timeInMills = getIntent().getLongExtra("timeInMills", System.currentTimeMillis());
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.calendar_record_reports);
        }
        tagTip = getIntent().getStringExtra(EXTRA_TAG);
        if (TextUtils.isEmpty(tagTip)) {
            tagTip = getString(R.string.calendar_reports_toast);
        }
        tagList = reportTagImpl.getReportTagList(this);
        in.setDuration(300);
        out.setDuration(300);
    }


    @Override
    protected void initView() {
        titleBar.setTitle(title);
        tvTip.setText(tagTip);
        // The small preview does not respond to zoom gestures; only the full-screen ivPhoto does.
        ivReportSheet.disenable();
        ivPhoto.enable();
        progressDialog = new BelvatixLoadingDialog(this);
        progressDialog.setCancelable(false);
        // 单选模式
        tag.setTagCheckedMode(1);
        initAdapter();
        tag.setAdapter(adapter);
        adapter.setData(tagList);
    }

    private void initAdapter() {
        // Only show mode preselects. For example, if getDefaultTagIndex returns 2,
        // isSelectedPosition(2) is true and no other position is.
        if (type == TYPE_SHOW_AND_MODIFY) {
            int index = getDefaultTagIndex(position);
            adapter = new BaseReportActivity.TagAdapter(this, index);
        } else {
            adapter = new BaseReportActivity.TagAdapter(this);
        }
    }

    @Override
    protected void initViewListener() {
        tag.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Deselecting clears selectType, so save shows the tip again until a tag is
                // picked.
                if (selectedList.isEmpty()) {
                    selectType = null;
                } else {
                    selectType = reportTagImpl.getTagByName(BaseReportActivity.this, tagList.get(selectedList.get(0)));
                }
            }
        });
    }

    /**
     * 对报告单进行放大或缩小
     */
    @OnClick(R.id.iv_report_sheet)
    void scaleReportSheet() {
        // Take the thumbnail's bounds before ivPhoto animates from them to full size.
        reportSheetInfo = ivReportSheet.getInfo();
        ivShadowBg.startAnimation(in);
        ivShadowBg.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
        ivPhoto.animaFrom(reportSheetInfo);
    }

    /**
     * 对报告单进行放大或缩小
     */
    @OnClick({R.id.shadow, R.id.iv_shadow_bg, R.id.iv_photo})
    void clickPhoto() {
        // The background fades at once, but the shadow is hidden only after animaTo finishes,
        // through the Runnable.
        ivShadowBg.startAnimation(out);
        ivPhoto.animaTo(reportSheetInfo, new Runnable() {
            @Override
            public void run() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击保存按钮后
     */
    @OnClick(R.id.btn_save)
    void save() {
        // Rapid repeat taps are ignored. The checks run in order: network first, then a selected
        // tag.
        if (!CommonUtil.isFastDoubleClick()) {
            if (!CommonUtil.hasNetwork(this)) {
                ToastManager.showToastShort(this, R.string.toast_text_networkunavailable);
            } else if (selectType == null) {
                ToastUtil.showDefaultToast(R.string.calendar_reports_toast);
            } else {
                // Disabled to stop duplicate submits; the upload path turns it back on in its
                // completion callback.
                btnSave.setEnabled(false);
                if (type == TYPE_SHOW_AND_MODIFY) {
                    modifyReport(timeInMills);
                } else {
                    uploadPhoto(photoPath);
                }
            }
        }
    }

    @Override
    protected void process() {
        // Each known type launches its own source; any other value does nothing here.
        if (type == TYPE_IMPORT_FROM_GALLERY) {
            openGallery();
        } else if (type == TYPE_TAKE_PHOTO) {
            openCamera();
        } else if (type == TYPE_SHOW_AND_MODIFY) {
            // 展示报告单，并且可以修改
            dealShowAndModify(position);
        }
    }

    // 展示标签和报告单
    protected abstract void dealShowAndModify(int position);

    /**
     * Request code matched in onActivityResult to route the result to selectPhoto.
     */
    private static final int REQUEST_IMPORT_FROM_GALLERY = 0X00E9;

    @Override
    public void onBackPressed() {
        // While the zoomed view is open, back closes it instead of leaving the screen.
        if (shadow.getVisibility() == View.VISIBLE) {
            clickPhoto();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result before any branching, including cancels.
        PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);
        // Cancelling the camera or the picker closes the whole screen, since there is no image to
        // tag.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    loadPhoto(photoUri);
                    break;
                case REQUEST_IMPORT_FROM_GALLERY:
                    selectPhoto(data);
                    break;
                default:
                    break;
            }
        }
    }


    private static final int REQUEST_TAKE_PHOTO = 2;

    // 2. 打开相机
    private void openCamera() {
        // Null when the Pictures directory neither exists nor can be created.
        photoUri = getMediaFileUri();
        //打开相机
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(i, REQUEST_TAKE_PHOTO);
    }

    /**
     * Create a file Uri for saving an image
     */
    private Uri getMediaFileUri() {
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Uri uri = null;
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            // The file name comes from the clock, for example IMG_<millis>.jpg, so each capture
            // gets a new file.
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
            // Kept so loadPhoto(Uri) and uploadPhoto can read the image by file path after the
            // camera returns.
            photoPath = mediaFile.getPath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mediaFile);
            } else {
                uri = Uri.fromFile(mediaFile);
            }
        }
        return uri;
    }

    // 1. 从相册中选择照片
    private void openGallery() {
        // One photo only, with no camera tile and with preview on.
        BelvatixPhotoPicker.builder().setPhotoCount(1).setShowCamera(false).setPreviewEnabled(true).start(this);
    }

    /**
     * Extra key under which the picker returns the selected file paths.
     */
    private static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private void selectPhoto(Intent data) {
        //展示从图库中返回的图片
        if (data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(SELECTED_PHOTOS);
            // The picker is limited to one photo, so the first path is the selection.
            photoPath = photos.get(0);
            loadPhoto(photoPath);
        }
    }

    /**
     * 加载图片
     */
    protected void loadPhoto(String photoPath) {
        //底部展示原图
        BelvatixImageUtils.loadAsCornerRadiusImage(this, CommonUtil.dpToPx(5), photoPath, ivReportSheet, R.drawable.logo_placehold);
        //放大展示原图
        BelvatixImageUtils.load(this, photoPath, ivPhoto);
    }

    /**
     * 加载图片
     */
    private void loadPhoto(Uri photoUri) {
        // The thumbnail loads from the Uri with 5 dp rounded corners. The full view decodes from
        // photoPath, downsampled and turned upright.
        BelvatixImageUtils.loadAsCornerRadiusImage(this, CommonUtil.dpToPx(5), photoUri, ivReportSheet, R.drawable.logo_placehold);
        ivPhoto.setImageBitmap(BitmapUtil.getPortraitBitmap(photoPath, BitmapUtil.getInSampleSizeOptions(photoPath)));
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(final String photoPath) {
        // The dialog cannot be cancelled and stays until the upload callback dismisses it.
        progressDialog.setMessage(getString(R.string.remind_please_wait));
        progressDialog.show();
        // Decoding and encoding run on the named pool thread. The upload then starts back on the
        // UI thread.
        BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
            @Override
            public void run() {
                final byte[] data = compressBitmapData(photoPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBitmapToQiniu(data);
                    }
                });
            }
        });
    }

    /**
     * 压缩图片
     *
     * @return 压缩后的图片数据
     */
    private byte[] compressBitmapData(final String photoPath) {
        // PNG is lossless and ignores the quality value 100. The size cut comes from the sample
        // size used in decoding.
        Bitmap bitmap = BitmapUtil.getPortraitBitmap(photoPath, BitmapUtil.getInSampleSizeOptions(this.photoPath));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 把照片上传到七牛
     */
    private void uploadBitmapToQiniu(byte[] data) {
        // Sends the bytes under the current user id and upload type. The handler reports progress,
        // and the callback gets the result.
        RemoteFileStorageManager.getInstance().uploadFiles(
                this,
                data,
                UserBusinessManager.getInstance().getUserId(BaseReportActivity.this),
                getUploadType().getValue(),
                new BelvatixHandler(new BelvatixHandlerInterface() {
                    @Override
                    public void handleMessage(Message msg) {
                        // msg.obj is a fraction. For example, 0.425 * 100 = 42.5 truncates to 42,
                        // shown as "42%  " plus the upload text.
                        Double percent = (Double) msg.obj;
                        int p = Double.valueOf(percent * 100).intValue();
                        progressDialog.setMessage(p + "%  " + getString(R.string.feo_ovulation_paper_upload));
                    }
                }),
                new Callback() {
                    @Override
                    public void doCallback(Boolean noException, Object o) {
                        // On success o is the url. On failure no record is added. In both cases
                        // the button is re-enabled and the dialog closed.
                        if (noException) {
                            uploadPhotoSuccess(o.toString());
                        }
                        btnSave.setEnabled(true);
                        progressDialog.dismiss();
                    }
                }
        );
    }

    /**
     * 上传成功
     *
     * @param url 照片url
     */
    private void uploadPhotoSuccess(String url) {
        Logger.d("original url = " + UriUtil.getFullString(getUploadType(), url));
        // The date comes from timeInMills and the time of day from now. For example, a report day
        // at 00:00 saved at 14:05:30 becomes that day at 14:05:30. Hour, minute and second are
        // read before setTimeInMillis overwrites them.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        calendar.setTimeInMillis(timeInMills);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // Append the new record, then hand the full list to the subclass for upload.
        reportList.add(getReport(calendar, url));
        uploadReportList(timeInMills, reportList);
    }

    // 初始化报告单列表
    protected abstract void initReportList();

    // 获取IReportTag的实现类
    protected abstract IReportTag<E> getReportTagImpl();

    // 上传并修改现有的报告单，包括报告时间和类型
    protected abstract void modifyReport(long time);

    // 上传报告单列表
    protected abstract void uploadReportList(long time, List<T> reportList);

    // 获取创建T类型，报告单的对象
    protected abstract T getReport(Calendar calendar, String url);

    // 获取UploadType
    protected abstract UploadInfo.Type getUploadType();

    // 获取默认标签所对应的index
    protected abstract int getDefaultTagIndex(int position);

    /**
     * 标签适配器
     */
    public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {
        /**
         * Null when built with the one-argument constructor; isSelectedPosition then returns false
         * for every position.
         */
        private int[] selectPositions;
        private Context context;
        private List<String> dateList = new ArrayList<>();

        public TagAdapter(Context context) {
            this.context = context;
        }

        public TagAdapter(Context context, int... selectPositions) {
            this.context = context;
            this.selectPositions = selectPositions;
        }

        public void setData(List<String> list) {
            // Keeps the given list itself, not a copy, and refreshes the tag views.
            this.dateList = list;
            this.notifyDataSetChanged();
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
            // Inflates a fresh tag view for every position.
            View view = View.inflate(context, R.layout.layout_report_sheet_tag, null);
            TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
            tvTag.setText(dateList.get(position));
            return view;
        }

        @Override
        public boolean isSelectedPosition(int position) {
            // Linear scan of the preselected positions.
            if (selectPositions != null)
                for (int pos : selectPositions) {
                    if (pos == position)
                        return true;
                }
            return false;
        }
    }
}
