/*
 * Shows a swipeable, full-screen set of images described by a JSON ViewSetting passed in the
 * intent, and lets the user save the current one to the device. initData parses the setting and
 * turns its URL list into the array the pager adapter is built from. initView then opens the pager
 * at the requested page, shows the "n/total" label, and shows or hides the download icon and
 * caption. The page-change listener keeps curIndex and the label in step, and a download tap loads
 * that URL with Glide, writes it as a JPEG and reports the outcome in a toast.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoViewAdapter;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MicroClassPhotoViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is a ViewSetting serialized to JSON; initData reads it and
     * parses it back.
     */
    public static final String VIEW_SETTING = "VIEW_SETTING";
    private ViewPager viewPager;
    private ImageView downloadIcon;
    private TextView indexText;
    private ViewGroup descContainer;
    private TextView descText;

    /**
     * Zero-based index of the page on screen. saveImage uses it both to pick the URL and to build
     * the file name.
     */
    private int curIndex;

    private ViewSetting viewSetting;

    /**
     * Replaced in initData by the URLs from ViewSetting, so the pager, the index label and saving
     * all read the list the caller sent.
     */
    private String[] urls = new String[]{"http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg",
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg", "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg", "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg"};

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_mc_ppt_view;
    }

    @Override
    protected void initData() {
        // Gson maps JSON keys onto the ViewSetting field names (title, urls, curItem, desc,
        // showDownload), so the sender must serialize the same class.
        viewSetting = GsonUtil.getGson().fromJson(getIntent().getStringExtra(VIEW_SETTING), ViewSetting.class);
        // Converted to an array because BelvatixPhotoViewAdapter is built from a String[];
        // initView relies on this having run first.
        urls = viewSetting.getUrls().toArray(new String[viewSetting.getUrls().size()]);
    }

    @Override
    protected void initView() {
        downloadIcon = findViewById(R.id.pptDetailDownloadIcon);
        indexText = findViewById(R.id.pptDetailIndex);
        descContainer = findViewById(R.id.imageDesc);
        descText = findViewById(R.id.imageDescText);

        // The cast requires the layout's view_pager to be a BelvatixPhotoViewPager, even though
        // only the ViewPager API is used afterwards.
        viewPager = (BelvatixPhotoViewPager) findViewById(R.id.view_pager);
        BelvatixPhotoViewAdapter adapter = new BelvatixPhotoViewAdapter(urls);
        viewPager.setAdapter(adapter);
        // The page-change listener is only added in initViewListener, so selecting the start page
        // here does not update curIndex or the label; both are set by hand on the next lines.
        viewPager.setCurrentItem(viewSetting.getCurItem());
        curIndex = viewSetting.getCurItem();
        setIndexText(viewSetting.getCurItem());
        if (viewSetting.isShowDownload()) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
        // A null or empty description hides the whole caption container, not just the text.
        if (!TextUtils.isEmpty(viewSetting.getDesc())) {
            descContainer.setVisibility(View.VISIBLE);
            descText.setText(viewSetting.getDesc());
        } else {
            descContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        downloadIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the save target in step with swiping; e.g. swiping to position 2 makes a
                // later save use urls[2].
                curIndex = position;
                setIndexText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void process() {

    }

    private void setIndexText(int index) {
        // The label is one-based; index 0 with four URLs gives "1/4".
        String indexDesc = (index + 1) + "/" + urls.length;
        indexText.setText(indexDesc);
    }

    private void saveImage() {
        try {
            // The title becomes the file name, e.g. "ppt_2_" plus the current millisecond time for
            // page 2. The timestamp keeps repeated saves of the same page in separate files.
            exportPicture(this, urls[curIndex], "ppt_" + curIndex + "_" + System.currentTimeMillis(), new Callback() {
                @Override
                public void doCallback(Boolean aBoolean, Object o) {
                    if (aBoolean) {
                        Toast.makeText(MicroClassPhotoViewActivity.this, getString(R.string.feo_mc_save_image), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MicroClassPhotoViewActivity.this, getString(R.string.feo_mc_save_image_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Failures that escape here only reach the log; no toast is shown for them.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped, so a double tap starts
        // only one save.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.pptDetailDownloadIcon) {
            saveImage();
        }
    }

    /**
     * Loads the URL asynchronously with Glide and saves it as a JPEG. The callback runs once the
     * bitmap is ready, or with false if the load fails or starting the request throws.
     */
    public static void exportPicture(final Context context, String fileName, final String title, final Callback cb) {
        try {
            // SIZE_ORIGINAL asks Glide for the image at full resolution rather than scaled to any
            // view, so the saved file keeps the source size.
            Glide.with(context).asBitmap().load(fileName).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    boolean saved = exportPicture(context, bitmap, title);
                    cb.doCallback(saved, null);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    cb.doCallback(false, null);
                }
            });
        } catch (Exception e) {
            // Reporting false here means the caller still gets exactly one callback when the
            // request cannot even be started.
            e.printStackTrace();
            cb.doCallback(false, null);
        }
    }

    /**
     * Writes the bitmap to DCIM/Camera/<title>.jpg on external storage at JPEG quality 100 and
     * returns false if any step throws. The media scan is only started here and its result is
     * logged, so true can come back before the gallery has indexed the file.
     */
    private static boolean exportPicture(Context ctx, Bitmap bmp, String title) {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root.getAbsolutePath() + "/DCIM/Camera/" + title + ".jpg");
        boolean result = true;
        try {
            // The boolean result is ignored: an existing file is overwritten by the stream below,
            // while a missing DCIM/Camera folder makes this throw and the method return false.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The stream is closed before scanning so the scanner reads a complete file.
            fos.close();
            MediaScannerConnection.scanFile(ctx, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Data sent from the opening screen: urls is the page list, curItem the zero-based start page,
     * desc the optional caption and showDownload whether the save icon appears.
     */
    public static class ViewSetting {
        private String title;
        private List<String> urls;
        private int curItem;
        private String desc;
        private boolean showDownload;

        public ViewSetting() {
        }

        /**
         * The list is stored as given, not copied.
         */
        public ViewSetting(String title, List<String> urls, int curItem, String desc, boolean showDownload) {
            this.title = title;
            this.urls = urls;
            this.curItem = curItem;
            this.desc = desc;
            this.showDownload = showDownload;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public int getCurItem() {
            return curItem;
        }

        public void setCurItem(int curItem) {
            this.curItem = curItem;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isShowDownload() {
            return showDownload;
        }

        public void setShowDownload(boolean showDownload) {
            this.showDownload = showDownload;
        }
    }
}
