// Stand-in for the unserved PhotoView library (the served 1.2.4 lacks onOutsidePhotoTap, which the
// program overrides): shows an ImageView's drawable placed by its scale type, zooms it by pinching
// or double tapping and pans it by dragging, and reports taps on or beside the photo.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        /** x and y: where the photo was tapped, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here toggles only between MIN_SCALE and MID_SCALE. The library
                // steps on from the middle scale to MAX_SCALE before it returns to the minimum.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                scaleBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is not clamped in this stub, so the photo can be pulled off the view.
                // The library keeps the photo against the view's edges while panning.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = getScale() * factor;
                if (next >= MIN_SCALE && next <= MAX_SCALE) {
                    scaleBy(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    void onTap(float x, float y) {
        if (photoTapListener == null) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            photoTapListener.onOutsidePhotoTap();
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        // A MATRIX type is quietly ignored here, where the library throws an
        // IllegalArgumentException.
        if (type != null && type != ImageView.ScaleType.MATRIX && type != scaleType) {
            scaleType = type;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        scaleBy(scale / getScale(), imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /** The drawn photo's bounds in the view, or null without a photo. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Places the photo anew by the scale type and forgets any zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && imageView.getWidth() > 0 && imageView.getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float scale;
            switch (scaleType) {
                case CENTER:
                    scale = 1f;
                    break;
                case CENTER_CROP:
                    scale = Math.max(viewW / dw, viewH / dh);
                    break;
                case CENTER_INSIDE:
                    scale = Math.min(1f, Math.min(viewW / dw, viewH / dh));
                    break;
                default:
                    // FIT_START, FIT_END and FIT_XY all land here and give a centred fit that
                    // keeps the aspect ratio. The library instead aligns FIT_START and FIT_END to
                    // an edge and stretches the photo for FIT_XY.
                    scale = Math.min(viewW / dw, viewH / dh);
                    break;
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
        }
        apply();
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
