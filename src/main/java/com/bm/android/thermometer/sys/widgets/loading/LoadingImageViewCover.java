/*
 * Draws a cover bitmap clipped to a growing pie wedge over an ImageView and animates the wedge by
 * redrawing. Each onDraw builds the mask from startAngle and currentDisAngle. refresh then
 * advances currentDisAngle by a step chosen from disAngleMap and calls invalidate, so drawing and
 * stepping repeat frame by frame while loading is true. start resets the sweep and sets the target
 * endDisAngle and the repeat count. When that count is reached the sweep is clamped to the target,
 * loading is cleared and the callback fires; stop and clear end the loop by clearing loading.
 */
package com.bm.android.thermometer.sys.widgets.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.belvatix.be.exception.BelvatixException;

import com.basic.util.Callback;
import com.bm.android.thermometer.sys.widgets.R;

import java.util.HashMap;
import java.util.Map;

public class LoadingImageViewCover extends ImageView {

    /**
     * Cover image decoded from the cover attribute; it stays null when the attribute is missing or
     * zero, and then the mask step throws and is only logged.
     */
    private Bitmap bmp;

    private float startAngle;

    /**
     * Number of times the sweep has reached endDisAngle since the last start; refresh compares it
     * with repeat.
     */
    protected int currentTime;
    protected float endDisAngle;
    protected float currentDisAngle;
    private float disAngle;   //每次绘制度
    private int repeat;  //重复次数
    protected boolean loading;

    private Callback callback;  //结束时回调

    /**
     * Keys are matched by identity, since Section does not override equals or hashCode, so a range
     * is found only through the same instance passed to setDisAngle.
     */
    private Map<Section, Float> disAngleMap = new HashMap<>(); //每次绘制的度，某个区间用的步长

    public LoadingImageViewCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public LoadingImageViewCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingImageViewCover);
        int cover = ta.getResourceId(R.styleable.LoadingImageViewCover_cover, 0);
        ta.recycle();

        // Resource ids are positive, so 0 here means the attribute was not set.
        if (cover > 0) {
            bmp = BitmapFactory.decodeResource(getContext().getResources(), cover);
        }

    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        try {
            canvas.drawBitmap(getMaskBmp(), 0, 0, null);
        } catch (BelvatixException e) {
            e.printStackTrace();
        }

        // refresh runs even if building the mask failed, and its invalidate schedules the next
        // onDraw, which is what keeps the animation going.
        refresh();

    }

    /**
     * 获取遮盖图片
     */
    private Bitmap getMaskBmp() throws BelvatixException {
        if (bmp == null) {
            throw new BelvatixException("cover resource id is null");
        }

        Bitmap maskBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBmp);
        canvas.drawBitmap(bmp, 0, 0, null);

        Paint paint = new Paint();
        // DST_IN keeps the cover's pixels only where the arc bitmap is opaque, so the cover shows
        // inside the wedge and is transparent elsewhere.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(createArc(), 0, 0, paint);
        return maskBmp;
    }


    private Bitmap createArc() {
        Bitmap maskBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBmp);
        Paint paint = new Paint();
        // The oval is twice the bitmap size and centered on it, so the wedge reaches every corner;
        // for a 100x100 cover it spans (-50,-50) to (150,150) around center (50,50). The default
        // Paint is opaque black, which is all DST_IN needs.
        RectF rf = new RectF(-bmp.getWidth() / 2, -bmp.getHeight() / 2,
                bmp.getWidth() + bmp.getWidth() / 2, bmp.getHeight() + bmp.getHeight() / 2);
        canvas.drawArc(rf, startAngle, currentDisAngle, true, paint);
        return maskBmp;
    }


    protected void refresh() {
        if (!loading) {
            return;
        }

        //根据区间选择动画步长
        for (Object mapKey : disAngleMap.keySet()) {
            if (!(mapKey instanceof Section)) {
                continue;
            }
            Section section = (Section) mapKey;
            if (currentDisAngle >= section.getStart() && currentDisAngle < section.getEnd()) {
                disAngle = disAngleMap.get(section);
                break;
            }
        }
        currentDisAngle += disAngle;


        // Example with endDisAngle 360, step 10 and repeat 2: after 36 frames the sweep hits 360,
        // currentTime becomes 1 and the sweep wraps to 0. After 36 more frames currentTime equals
        // 2, so the sweep is clamped to 360 and the callback gets true. A repeat of 0 or less
        // never ends.
        if (currentDisAngle >= endDisAngle) {
            if (repeat > 0) {
                currentTime ++;
                if (currentTime == repeat) {
                    currentDisAngle = endDisAngle;
                    stop();
                    if (callback != null) {
                        callback.doCallback(true, null);
                    }
                    return;
                }
            }
            // Overshoot carries into the next round: with end 100 and step 30 the sweep goes 30,
            // 60, 90, 120 and then 20.
            currentDisAngle -= endDisAngle;
        }
        invalidate();
    }


    /**
     *
     * @param startAngle 起始角度
     * @param endDisAngle 结束角度离开始角度距
     * @param disAngle 每次递增步长
     * @param repeat 重复次数
     * @param cb 所有动画结束回调(stop，clear不触发这个回调)
     */
    public void start(float startAngle, float endDisAngle, float disAngle,int repeat, Callback cb) {
        this.startAngle = startAngle;

        this.endDisAngle = endDisAngle;
        this.disAngle = disAngle;
        this.repeat = repeat;
        currentTime = 0;

        currentDisAngle = 0;
        loading = true;

        callback = cb;

        // Only schedules a redraw; the first onDraw shows a zero sweep and its refresh begins the
        // stepping.
        invalidate();
    }

    /**
     * Leaves the sweep where it is; the next onDraw still draws it, but refresh returns early so
     * no further frame is requested.
     */
    public void stop() {
        loading = false;
    }

    /**
     * Sets the sweep to last and draws it once without animating; the end callback is not called.
     */
    public void clear(float last) {
        currentDisAngle = last;
        loading = false;
        invalidate();
    }

    /**
     * 设置某一区间动画步长，步长越大，移动的越快，但不能大于角度
     * @param section 区间
     * @param disAngle 步长
     */
    public void setDisAngle(Section section, float disAngle) {
        disAngleMap.put(section, disAngle);
    }

    public class Section {
        private float start;
        private float end;

        public Section(float start, float end) {
            this.start = start;
            this.end = end;
        }

        public float getStart() {
            return start;
        }

        public float getEnd() {
            return end;
        }
    }
}
