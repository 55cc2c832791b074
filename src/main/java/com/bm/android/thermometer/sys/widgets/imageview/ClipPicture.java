/*
 * init decodes the file scaled down to about twice the screen's longer side and shows it with a
 * matrix scale type. It also adds a mask overlay and wires touch so that one finger drags and two
 * fingers pinch. Every change to the shared matrix goes through applyMatrix, which grows and
 * shifts the picture so it covers the frame. layoutFrame needs the view's size, so it runs after
 * layout. getBitmap and getBytes redraw the picture through the same matrix into a frame-sized
 * bitmap, and destroy detaches everything and recycles the picture.
 */
package com.bm.android.thermometer.sys.widgets.imageview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Lets the user move and pinch a picture in an ImageView under a clip frame, then gives the part
 * inside the frame. The frame spans the view's width and is heightPer times as high, centred.
 */
public class ClipPicture {

    private static final int MASK_COLOR = 0x99000000;

    private ImageView imageView;
    private Bitmap source;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private float heightPer = 1f;
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private final FrameMask mask = new FrameMask();

    /**
     * A heightPer of 1 gives a square frame.
     */
    public void init(Activity activity, ImageView imageView, String path) {
        init(activity, imageView, path, 1f);
    }

    public void init(Activity activity, final ImageView imageView, String path, float heightPer) {
        this.imageView = imageView;
        this.heightPer = heightPer;
        int maxSide = Math.max(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        source = decode(path, maxSide);
        // When the file can't be decoded nothing is set up, and getBitmap returns null.
        if (source == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(source);
        imageView.getOverlay().add(mask);
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point; applyMatrix then undoes any shrinking
                // below the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // When a finger lifts, the drag continues from the finger that stays, so the
                    // picture does not jump. Only pointers 0 and 1 are considered.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    applyMatrix();
                }
                return true;
            }
        });
        // Before layout the view has no size, so the frame is set once layout has run, and at once
        // as well if the view is already sized.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                layoutFrame();
            }
        });
        if (imageView.getWidth() > 0) {
            layoutFrame();
        }
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most twice maxSide. An
        // 8000-pixel side with maxSide 1920 gives 8000 and 4000, both over 3840, then 2000, so the
        // sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Places the frame in the middle of the view and fits the picture to cover it.
     */
    private void layoutFrame() {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // The frame never exceeds the view's height: width 1080 and heightPer 0.75 give a height
        // of 810, centred vertically.
        float frameHeight = Math.min(width * heightPer, height);
        frame.set(0, (height - frameHeight) / 2, width, (height + frameHeight) / 2);
        mask.setBounds(0, 0, width, height);
        // Taking the larger ratio makes the picture cover both sides of the frame. A 2000 by 1000
        // picture in a 1080 by 1080 frame takes max(0.54, 1.08) = 1.08 and is then centred in the
        // view.
        float scale = Math.max(frame.width() / source.getWidth(), frame.height() / source.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        applyMatrix();
    }

    /**
     * Keeps the picture at least as large as the frame and covering it, then shows it.
     */
    private void applyMatrix() {
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        matrix.mapRect(bounds);
        // A picture smaller than the frame on either side is scaled up about the frame's centre,
        // and its bounds are mapped again.
        if (bounds.width() < frame.width() || bounds.height() < frame.height()) {
            float grow = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            bounds.set(0, 0, source.getWidth(), source.getHeight());
            matrix.mapRect(bounds);
        }
        // Once the picture covers the frame, at most one edge per axis can lie inside it, and that
        // edge is pulled back to the frame's edge.
        float dx = bounds.left > frame.left ? frame.left - bounds.left : bounds.right < frame.right ? frame.right - bounds.right : 0;
        float dy = bounds.top > frame.top ? frame.top - bounds.top : bounds.bottom < frame.bottom ? frame.bottom - bounds.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    /**
     * The part of the picture inside the frame, or null when no picture could be read.
     */
    public Bitmap getBitmap() {
        if (source == null || source.isRecycled() || frame.isEmpty()) {
            return null;
        }
        // Sized to the frame, cut to whole pixels. The translate followed by the matrix reproduces
        // the on-screen placement in frame coordinates.
        Bitmap clipped = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return clipped;
    }

    /**
     * The clipped part as JPEG bytes, or null when there is none.
     */
    public byte[] getBytes() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The intermediate bitmap is recycled once its bytes are written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * After this getBitmap returns null, since source is cleared.
     */
    public void destroy() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.getOverlay().clear();
            imageView.setImageDrawable(null);
        }
        if (source != null) {
            source.recycle();
            source = null;
        }
    }

    /**
     * Dims the view outside the frame.
     */
    private class FrameMask extends Drawable {
        private final Paint paint = new Paint();

        FrameMask() {
            paint.setColor(MASK_COLOR);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Only the bands above and below the frame are dimmed, because the frame spans the
            // full width.
            canvas.drawRect(0, 0, bounds.right, frame.top, paint);
            canvas.drawRect(0, frame.bottom, bounds.right, bounds.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
