/*
 * Full-screen pager over a set of images, configured by a ViewSetting passed as a JSON string in
 * the intent under VIEW_SETTING. initData decodes that setting with Gson and replaces urls with
 * its list; initView relies on this having run, since the adapter, the starting page and the
 * counter all read urls and viewSetting. The counter text and curIndex follow the selected page,
 * and the optional download icon saves the image at curIndex through FileUtils.exportPicture,
 * reporting the outcome in a toast. A description panel shows only when the setting's desc is
 * non-empty.
 */
package cn.belvatix.android.thermometer.microclass.ui.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.microclass.R;
import cn.belvatix.android.thermometer.sys.widgets.photopicker.BelvatixPhotoViewAdapter;
import cn.belvatix.android.thermometer.sys.widgets.photopicker.BelvatixPhotoViewPager;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.FileUtils;
import com.basic.util.GsonUtil;

import java.util.List;

/**
 * 加载大图
 */
public class MicroClassPhotoViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; its value must be the JSON form of ViewSetting, whose keys match the field
     * names title, urls, curItem, desc and showDownload.
     */
    public static final String VIEW_SETTING = "VIEW_SETTING";

    /**
     * Position of the page on screen, kept in step by the page listener and read by saveImage to
     * pick the image to save.
     */
    private int curIndex;
    private ViewSetting viewSetting;
    private ViewPager viewPager;
    private TextView indexText;
    private ImageView downloadIcon;
    private ViewGroup descContainer;
    private TextView descText;
    /**
     * Initial value only; initData overwrites it with the setting's urls.
     */
    private String[] urls = new String[]{
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg", "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg", "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg",
            "http://pbs.twimg.com/media/Bist9mvIYAAeAyQ.jpg"
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_mc_ppt_view;
    }

    @Override
    protected void initData() {
        viewSetting = GsonUtil.getGson().fromJson(getIntent().getStringExtra(VIEW_SETTING), ViewSetting.class);
        // Copies the list into an array sized to it, as the pager adapter and the counter work on
        // the array.
        urls = viewSetting.urls.toArray(new String[viewSetting.urls.size()]);
    }

    @Override
    protected void initView() {
        downloadIcon = (ImageView) findViewById(R.id.pptDetailDownloadIcon);
        indexText = (TextView) findViewById(R.id.pptDetailIndex);
        descContainer = (ViewGroup) findViewById(R.id.imageDesc);
        descText = (TextView) findViewById(R.id.imageDescText);
        // The widget is a BelvatixPhotoViewPager but is held as a plain ViewPager, since only
        // ViewPager methods are used here.
        viewPager = (BelvatixPhotoViewPager) findViewById(R.id.view_pager);
        BelvatixPhotoViewAdapter adapter = new BelvatixPhotoViewAdapter(urls);
        viewPager.setAdapter(adapter);
        // The page listener is attached only in initViewListener, so the starting index is copied
        // into curIndex and the counter by hand here.
        viewPager.setCurrentItem(viewSetting.curItem);
        curIndex = viewSetting.curItem;
        setIndexText(viewSetting.curItem);

        if (viewSetting.showDownload) {
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so an absent desc hides the whole panel.
        if (!TextUtils.isEmpty(viewSetting.desc)) {
            descContainer.setVisibility(View.VISIBLE);
            descText.setText(viewSetting.desc);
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
                // Keeps curIndex matched to the visible page so a save takes the image being
                // viewed.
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

    /**
     * Shows a one-based position: index 2 of 4 images gives "3/4".
     */
    private void setIndexText(int index) {
        String indexDesc = (index + 1) + "/" + urls.length;
        indexText.setText(indexDesc);
    }

    // 保存图片
    private void saveImage() {
        try {
            // The name combines page index and current time, so saving the same page twice gives
            // two distinct names such as ppt_0_ followed by two different millisecond values.
            FileUtils.exportPicture(this, urls[curIndex], "ppt_" + curIndex + "_" + System.currentTimeMillis(), new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        Toast.makeText(MicroClassPhotoViewActivity.this, getString(R.string.feo_mc_save_image), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MicroClassPhotoViewActivity.this, getString(R.string.feo_mc_save_image_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MicroClassPhotoViewActivity.this, getString(R.string.feo_mc_save_image_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores a tap that CommonUtil.isFastDoubleClick reports as too close to the previous
        // one, so one press does not start two exports.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.pptDetailDownloadIcon) {
            saveImage();
        }
    }

    /**
     * 加载大图参数
     */
    public static class ViewSetting {

        /**
         * 标题
         */
        private String title;
        /**
         * 图片url
         */
        private List<String> urls;
        /**
         * 第一张展示的图片index
         */
        private int curItem;
        /**
         * 全文描述,为空则不显示
         */
        private String desc;
        /**
         * true 显示下载icon
         * false 不显示下载icon
         */
        private boolean showDownload;

        /**
         * No-argument constructor that Gson can use when decoding the intent extra.
         */
        public ViewSetting() {

        }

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
