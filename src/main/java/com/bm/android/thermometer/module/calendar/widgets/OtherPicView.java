/*
 * Shows a list of daily-note image names inside itself, inflated from ui_other_pic and bound with
 * ButterKnife. A null or empty list hides the whole view, one image goes into a single ImageView,
 * and two or more go into a GridView whose size is computed in dp. Names are turned into full
 * addresses through UriUtil with the DAILY_NOTES_IMAGES type. A tap opens LollyPreviewManager on
 * all the images, starting at the tapped one.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.UploadInfo;

import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.preview.LollyPreviewManager;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OtherPicView extends RelativeLayout {
    @BindView(R.id.gv_pics)
    GridView gridView;
    @BindView(R.id.iv_single)
    ImageView ivSingle;

    public OtherPicView(Context context) {
        this(context, null);
    }

    public OtherPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_other_pic, this);
        ButterKnife.bind(this);
    }

    /**
     * Sizes are in dp. Exactly SPECIAL_SIZE images get a square 2-column grid, and any other count
     * above one gets 3 columns.
     */
    private static final int NORMAL_COL = 3;
    private static final int SPECIAL_COL = 2;
    private static final int ITEM_SIZE = 80;
    private static final int ITEM_SPACE = 15;
    private static final int SPECIAL_SIZE = 4;

    public void setImages(final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (urls.size() == 1) {
                ivSingle.setVisibility(VISIBLE);
                gridView.setVisibility(GONE);
                BelvatixImageUtils.load(getContext(), UriUtil.getFullString(UploadInfo.Type.DAILY_NOTES_IMAGES, urls.get(0)), ivSingle);
                ivSingle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preview(urls, 0);
                    }
                });
            } else {
                ivSingle.setVisibility(GONE);
                gridView.setVisibility(VISIBLE);
                // The cast needs the grid's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams l = (LayoutParams) gridView.getLayoutParams();
                if (urls.size() == SPECIAL_SIZE) {
                    // 2*80 + 1*15 = 175 dp wide, and the same height, so four images form a 2x2
                    // square.
                    l.width = (int) Utils.convertDpToPixel(SPECIAL_COL * ITEM_SIZE + (SPECIAL_COL - 1) * ITEM_SPACE);
                    l.height = l.width;
                    gridView.setNumColumns(SPECIAL_COL);
                } else {
                    l.width = (int) Utils.convertDpToPixel(NORMAL_COL * ITEM_SIZE + (NORMAL_COL - 1) * ITEM_SPACE);
                    // Rows round up. For example, 5 images give (5-1)/3+1 = 2 rows, a height of
                    // 2*80 + 15 = 175 dp, and a width of 3*80 + 2*15 = 270 dp.
                    int line = (urls.size() - 1) / NORMAL_COL + 1;
                    l.height = (int) Utils.convertDpToPixel(line * ITEM_SIZE + (line - 1) * ITEM_SPACE);
                    gridView.setNumColumns(NORMAL_COL);
                }
                gridView.setLayoutParams(l);
                gridView.setAdapter(new PicAdapter(getContext(), urls));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        preview(urls, i);
                    }
                });
            }
        }
    }

    /**
     * Every name is expanded, not just the tapped one, so the preview can page through all images
     * starting at position.
     */
    private void preview(List<String> urls, int position) {
        List<String> realUrls = new ArrayList<>();
        for (String url : urls) {
            realUrls.add(UriUtil.getFullString(UploadInfo.Type.DAILY_NOTES_IMAGES.getValue(), url));
        }
        // The cast needs this view's context to be an Activity.
        LollyPreviewManager.preview((Activity) getContext(), realUrls, position);
    }

    /**
     * Grid cells for the image names. getItem returns the index, not the name.
     */
    public static class PicAdapter extends BaseAdapter {
        private List<String> urls = new ArrayList<>();
        private Context context;

        public PicAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView imageView;
            // A recycled cell is reused as it is, and only a new cell gets CENTER_CROP.
            if (view == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) view;
            }
            // The 80 dp cell size is set on every call, matching the grid size computed in
            // setImages.
            imageView.setLayoutParams(new AbsListView.LayoutParams((int) Utils.convertDpToPixel(ITEM_SIZE), (int) Utils.convertDpToPixel(ITEM_SIZE)));
            BelvatixImageUtils.load(context, UriUtil.getFullString(UploadInfo.Type.DAILY_NOTES_IMAGES.getValue(), urls.get(i)), imageView);
            return imageView;
        }
    }
}
