/*
 * Image view that zooms and pans by keeping a scale and a pan offset and turning them into an
 * image matrix on top of a fit-centre layout. A scale detector and a gesture detector feed those
 * values, but only after enable(); until then touches go to ImageView as usual. animaFrom and
 * animaTo work on the view's own translation and scale, with the pivot at the top-left, so that it
 * lines up with another view's screen bounds in an Info. Before either animation the zoom is reset
 * so the image matrix does not add to the move.
 */
package com.bm.android.thermometer.sys.widgets.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that, once enabled, zooms with a pinch or a double tap and pans while zoomed. It can
 * grow out of another view's place on the screen (animaFrom) and shrink back into it (animaTo).
 */
public class PhotoView extends ImageView {

    private static final long ANIMA_DURATION = 300;
    /**
     * Pinch zoom is clamped to between 1 and this value, and a double tap zooms in to half of it,
     * 1.5.
     */
    private static final float MAX_SCALE = 3f;

    private boolean enabled;
    private float scale = 1f;
    private float panX;
    private float panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors build up on the current scale, so a pinch of 1.2 at scale 2 asks
                // for 2.4, and zoomTo clamps that to at most 3.
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Clicks fire only once the double-tap timeout has passed, so a double tap zooms
                // without also clicking.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                panX = 0;
                panY = 0;
                // From a zoomed state a double tap goes back to scale 1; otherwise it zooms to
                // 1.5. Either way it starts from a centred image, because the pan is cleared.
                zoomTo(scale > 1f ? 1f : MAX_SCALE / 2);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored at scale 1 so the image stays centred. The distance is the
                // previous position minus the current one, so subtracting it moves the image with
                // the finger.
                if (scale > 1f) {
                    panX -= distanceX;
                    panY -= distanceY;
                    applyZoom();
                }
                return true;
            }
        });
    }

    /** Turns the zoom and pan gestures on. */
    public void enable() {
        enabled = true;
    }

    /** Turns the zoom and pan gestures off; taps still click. */
    public void disenable() {
        enabled = false;
    }

    /**
     * Where this view stands on the screen now.
     */
    public Info getInfo() {
        return getImageViewInfo(this);
    }

    public static Info getImageViewInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds are the view's screen position plus its laid-out width and height, e.g. at (20,
        // 300) and 200x100 the rect is (20, 300, 220, 400).
        return new Info(new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
    }

    /**
     * Starts at the bounds in info and grows to this view's own bounds.
     */
    public void animaFrom(Info info) {
        // The view is first placed over info's bounds with no transition, then animated back to
        // its own place at full size.
        resetZoom();
        moveToInfo(info);
        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(ANIMA_DURATION).withEndAction(null).start();
    }

    /**
     * Shrinks into the bounds in info, then runs completeCallback and restores this view.
     */
    public void animaTo(Info info, final Runnable completeCallback) {
        resetZoom();
        RectF target = targetOf(info);
        // Translation and scale come from targetOf, whose rect holds the translation in left/top
        // and the scale in right/bottom.
        animate().translationX(target.left).translationY(target.top).scaleX(target.right).scaleY(target.bottom)
                .setDuration(ANIMA_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Once the view has shrunk into place it goes back to its own layout, so
                        // it shows normally if it is reused.
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1f);
                        setScaleY(1f);
                        if (completeCallback != null) {
                            completeCallback.run();
                        }
                    }
                }).start();
    }

    private void moveToInfo(Info info) {
        RectF target = targetOf(info);
        setTranslationX(target.left);
        setTranslationY(target.top);
        setScaleX(target.right);
        setScaleY(target.bottom);
    }

    /**
     * Translation (left, top) and scale (right, bottom) that put this view over info's bounds.
     */
    private RectF targetOf(Info info) {
        // A pivot of 0 makes scaling grow from the top-left corner, so translating to the target's
        // left/top lines the corners up. Example: target 100x100 at (50, 200) and view 1000x2000
        // at (0, 0) give a translation of (50, 200) and a scale of 0.1 by 0.05.
        setPivotX(0);
        setPivotY(0);
        int[] location = new int[2];
        getLocationOnScreen(location);
        float sx = getWidth() == 0 ? 1f : info.rect.width() / getWidth();
        float sy = getHeight() == 0 ? 1f : info.rect.height() / getHeight();
        return new RectF(info.rect.left - location[0], info.rect.top - location[1], sx, sy);
    }

    private void zoomTo(float newScale) {
        // The result always lies between 1 and 3. Back at 1, the pan is dropped so the image
        // returns to the centre.
        scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
        if (scale == 1f) {
            panX = 0;
            panY = 0;
        }
        applyZoom();
    }

    private void resetZoom() {
        scale = 1f;
        panX = 0;
        panY = 0;
        // A view that was never zoomed keeps its original scale type, because the matrix is
        // applied only once MATRIX is already in use.
        if (getScaleType() == ScaleType.MATRIX) {
            applyZoom();
        }
    }

    private void applyZoom() {
        setScaleType(ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // First the image is fitted inside the view and centred, then scaled about the view's
        // centre and panned. Example: a 500x1000 image in a 1000x1000 view fits at 1 with a 250px
        // left margin. Without a drawable or a size, the identity matrix is used.
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            float dw = getDrawable().getIntrinsicWidth();
            float dh = getDrawable().getIntrinsicHeight();
            float fit = Math.min(getWidth() / dw, getHeight() / dh);
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            matrix.postTranslate(panX, panY);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
