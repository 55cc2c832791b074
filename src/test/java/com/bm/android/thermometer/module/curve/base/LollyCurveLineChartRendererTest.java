/*
 * Checks the renderer's point-image cache. Entries with the same circle settings share one cached
 * bitmap, and a dashed entry gets a different bitmap from a plain one. A selected entry gets a
 * wider bitmap, which the cache also keeps in its selected-circle map under that entry's key.
 */
package com.bm.android.thermometer.module.curve.base;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LollyCurveLineChartRendererTest {

    /**
     * Every entry sits at x 1, y 36.5 with the same circle colors and radii, so two entries differ
     * only in the dash and selection flags passed in.
     */
    private static BelvatixEntry entry(boolean dashed, boolean selected) {
        BelvatixEntry entry = new BelvatixEntry(1f, 36.5f);
        entry.setCircleColor(Color.RED);
        entry.setCircleRadius(4f);
        entry.setCircleHoleColor(Color.WHITE);
        entry.setCircleHoleRadius(2f);
        entry.setDashCircle(dashed);
        entry.setSelected(selected);
        return entry;
    }

    @Test
    public void pointBitmapFollowsSelectionThenDashThenPlain() {
        // A null chart is passed, since the test uses only the renderer's imageCache.
        LollyCurveLineChartRenderer renderer = new LollyCurveLineChartRenderer(null, new ChartAnimator(), new ViewPortHandler());
        BelvatixEntry plain = entry(false, false);
        BelvatixEntry dashed = entry(true, false);
        BelvatixEntry selectedDashed = entry(true, true);
        // Only the plain entry is prepared; the dashed and selected bitmaps are asked for without
        // a prepare call of their own.
        renderer.imageCache.prepare(plain);

        Bitmap plainBitmap = renderer.imageCache.getBitmap(plain);
        Bitmap dashedBitmap = renderer.imageCache.getBitmap(dashed);
        Bitmap selectedBitmap = renderer.imageCache.getBitmap(selectedDashed);
        // Entries that look alike share the bitmaps built once.
        assertSame(plainBitmap, renderer.imageCache.getBitmap(entry(false, false)));
        assertNotSame(plainBitmap, dashedBitmap);
        // A selected point is drawn larger, even when it is an estimated (dashed) one.
        assertTrue(selectedBitmap.getWidth() > dashedBitmap.getWidth());
        assertSame(selectedBitmap, renderer.imageCache.selectedCircleMap.get(renderer.imageCache.getBelvatixEntryKey(selectedDashed)));
    }
}
