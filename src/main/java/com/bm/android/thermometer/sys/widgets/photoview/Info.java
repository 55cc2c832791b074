package com.bm.android.thermometer.sys.widgets.photoview;

import android.graphics.RectF;

/**
 * Where a view stood on the screen, so that a PhotoView can grow out of it or shrink back into
 * it.
 */
public class Info {
    /** Bounds on the screen, in pixels. */
    final RectF rect = new RectF();

    public Info(RectF rect) {
        this.rect.set(rect);
    }

    public RectF getRect() {
        return new RectF(rect);
    }
}
