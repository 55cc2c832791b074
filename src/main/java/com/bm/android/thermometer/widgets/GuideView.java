/*
 * Draws a full-screen overlay that darkens everything except a hole around a target view and
 * places a custom view beside that hole. A Builder writes the settings straight into the
 * GuideView, and build adds the custom view as a child. show attaches the overlay to the
 * activity's decor view. On each layout, computeHole turns the target's window position into this
 * view's coordinates and fills both the hole bounds and the path; onLayout then positions the
 * custom view from those bounds. onDraw paints the mask and erases the path with a CLEAR paint,
 * which depends on the software layer set in the constructor.
 */
package com.bm.android.thermometer.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen guide over the current activity: a dark mask with a clear hole around the target
 * view, and a custom view placed beside the hole. A tap anywhere calls the OnClickCallback, or
 * hides the guide when there is none.
 */
public class GuideView extends FrameLayout {

    /** Where the custom view stands relative to the hole. */
    public enum Direction {
        /**
         * BOTTOM and TOP centre the custom view under or above the hole; the ALIGN values put it
         * under the hole, lined up with the hole's left or right edge.
         */
        TOP, BOTTOM, ALIGN_LEFT_BOTTOM, ALIGN_RIGHT_BOTTOM
    }

    /** Shape of the hole. */
    public enum MyShape {
        CIRCULAR, RECTANGULAR, RECTANGULAR_FILL_SCREEN, ARC
    }

    public interface OnClickCallback {
        void onClickedGuideView(GuideView guideView);
    }

    /**
     * ARGB colour of the mask drawn over everything outside the hole.
     */
    private static final int MASK_COLOR = 0xcc000000;

    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    /**
     * Corner radius in pixels, used only by the RECTANGULAR shape; 0 gives square corners.
     */
    private int corner;
    /**
     * Circle radius: for CIRCULAR, 0 or less means half of the target's larger side; ARC uses it
     * as given.
     */
    private int radius;
    private int offsetX;
    private int offsetY;
    /**
     * Rectangle part of the ARC shape; when null, the target's own bounds are used instead.
     */
    private RectF arcRect;
    /**
     * Set by setCenter; without it the circle is centred on the target (CIRCULAR) or on the middle
     * of its bottom edge (ARC).
     */
    private boolean hasCenter;
    private int centerX;
    private int centerY;
    /**
     * Extra height below the target, counted in target heights, used only by
     * RECTANGULAR_FILL_SCREEN.
     */
    private double bottomHighMultiple;
    private OnClickCallback onClickCallback;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Bounds of the hole in this view's coordinates. */
    private final RectF hole = new RectF();
    /**
     * Exact outline erased from the mask; rebuilt on every layout.
     */
    private final Path holePath = new Path();

    private GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the mask is drawn there.
        setWillNotDraw(false);
        // Drawing into its own software layer lets CLEAR make the hole transparent instead of
        // erasing the window behind it to black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(MASK_COLOR);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The whole overlay is clickable, so taps do not reach the views underneath, including the
        // target inside the hole.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView(GuideView.this);
                } else {
                    hide();
                }
            }
        });
    }

    public static Builder newInstance(Context context) {
        return new Builder(context);
    }

    /**
     * Adds the guide over the whole window of the activity that the context belongs to.
     */
    public void show() {
        // Already attached: nothing to do, because adding a view that has a parent would throw.
        if (getParent() != null) {
            return;
        }
        // The context must be an Activity; any other context makes this cast throw.
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hole must be computed first, because the custom view's position below is taken from
        // it. A target that moves later is only followed on the next layout.
        computeHole();
        if (customGuideView == null) {
            return;
        }
        // Measured sizes come from FrameLayout's measure pass with the WRAP_CONTENT params set in
        // build.
        int w = customGuideView.getMeasuredWidth();
        int h = customGuideView.getMeasuredHeight();
        int x;
        int y;
        switch (direction) {
            case TOP:
                x = (int) hole.centerX() - w / 2;
                y = (int) hole.top - h;
                break;
            case ALIGN_LEFT_BOTTOM:
                x = (int) hole.left;
                y = (int) hole.bottom;
                break;
            case ALIGN_RIGHT_BOTTOM:
                x = (int) hole.right - w;
                y = (int) hole.bottom;
                break;
            case BOTTOM:
            default:
                x = (int) hole.centerX() - w / 2;
                y = (int) hole.bottom;
                break;
        }
        // Only x is clamped, to keep the custom view within the width; for example, width 1080, w
        // 400 and x 900 give 680. A view wider than the overlay is placed at 0.
        x = Math.max(0, Math.min(x + offsetX, getWidth() - w));
        y += offsetY;
        customGuideView.layout(x, y, x + w, y + h);
    }

    private void computeHole() {
        holePath.reset();
        if (targetView == null) {
            hole.setEmpty();
            return;
        }
        // Both positions are taken in window coordinates and subtracted, which gives the target's
        // place inside this view.
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationInWindow(own);
        targetView.getLocationInWindow(target);
        float left = target[0] - own[0];
        float top = target[1] - own[1];
        float width = targetView.getWidth();
        float height = targetView.getHeight();
        switch (shape) {
            case CIRCULAR: {
                // Example: a 100x60 target at (20,40) with no centre and radius 0 gives the centre
                // (70,70), r 50 and the hole (20,20,120,120).
                float cx = hasCenter ? left + centerX : left + width / 2;
                float cy = hasCenter ? top + centerY : top + height / 2;
                float r = radius > 0 ? radius : Math.max(width, height) / 2;
                hole.set(cx - r, cy - r, cx + r, cy + r);
                holePath.addCircle(cx, cy, r, Path.Direction.CW);
                break;
            }
            case RECTANGULAR_FILL_SCREEN:
                // Full width, from the target's top down through its height plus
                // bottomHighMultiple heights; height 100 and multiple 1.5 give a hole 250 px tall.
                hole.set(0, top, getWidth(), top + height + (float) (height * bottomHighMultiple));
                holePath.addRect(hole, Path.Direction.CW);
                break;
            case ARC: {
                // arcRect is copied, so the offset below does not change the caller's rectangle.
                RectF rect = arcRect != null ? new RectF(arcRect) : new RectF(left, top, left + width, top + height);
                rect.offset(-own[0], -own[1]);
                holePath.addRect(rect, Path.Direction.CW);
                // The circle is added with the radius as given, so a radius of 0 leaves only the
                // rectangle.
                float cx = left + (hasCenter ? centerX : width / 2);
                float cy = top + (hasCenter ? centerY : height);
                holePath.addCircle(cx, cy, radius, Path.Direction.CW);
                // The hole is the bounding box of both parts, used only to place the custom view.
                hole.set(rect);
                hole.union(cx - radius, cy - radius, cx + radius, cy + radius);
                break;
            }
            case RECTANGULAR:
            default:
                hole.set(left, top, left + width, top + height);
                holePath.addRoundRect(hole, corner, corner, Path.Direction.CW);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask has to be painted before the path is cleared, or there would be nothing to
        // erase.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawPath(holePath, clearPaint);
    }

    /**
     * Each setter writes straight into the GuideView it holds and returns the builder for
     * chaining; build finishes by attaching the custom view.
     */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setCustomGuideView(View customGuideView) {
            guideView.customGuideView = customGuideView;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setCorner(int corner) {
            guideView.corner = corner;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /**
         * Moves the custom view by these pixels from its place beside the hole.
         */
        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        /**
         * Rectangle of the ARC shape, in window coordinates.
         */
        public Builder setArcRect(RectF arcRect) {
            guideView.arcRect = arcRect;
            return this;
        }

        /**
         * Centre of the circle, relative to the target's top left corner.
         */
        public Builder setCenter(int x, int y) {
            guideView.hasCenter = true;
            guideView.centerX = x;
            guideView.centerY = y;
            return this;
        }

        /**
         * Extends the RECTANGULAR_FILL_SCREEN hole below the target by this many target heights.
         */
        public Builder setBottomHighMultiple(double multiple) {
            guideView.bottomHighMultiple = multiple;
            return this;
        }

        /**
         * A set callback replaces the default hide on tap, so the callback has to call hide itself
         * to dismiss the guide.
         */
        public Builder setOnClickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            if (guideView.customGuideView != null) {
                // A view can have only one parent, so it is taken from any earlier parent first;
                // addView would throw otherwise.
                if (guideView.customGuideView.getParent() != null) {
                    ((ViewGroup) guideView.customGuideView.getParent()).removeView(guideView.customGuideView);
                }
                // WRAP_CONTENT makes the measured size the custom view's own size, which onLayout
                // uses to place it.
                guideView.addView(guideView.customGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return guideView;
        }
    }
}
