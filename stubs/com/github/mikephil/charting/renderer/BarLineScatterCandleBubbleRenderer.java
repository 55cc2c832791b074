// Stand-in for the unserved MPAndroidChart library: base of the renderers for charts with axes; it
// finds the range of entries that lies in the visible x range.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    protected boolean shouldDrawValues(IDataSet<?> set) {
        return set.isVisible() && set.isDrawValuesEnabled();
    }

    /** True when the entry's x lies in the data set's drawn range. */
    protected <T extends Entry> boolean isInBoundsX(T e, IDataSet<T> set) {
        if (e == null) {
            return false;
        }
        int index = set.getEntryIndex(e);
        return index >= 0 && index < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Indices of the first (min) and last (max) entries to draw, and their distance (range). */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet<? extends Entry> dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            Entry entryFrom = dataSet.getEntryForXValue(low, Float.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(high, Float.NaN, DataSet.Rounding.UP);
            min = entryFrom == null ? 0 : indexOf(dataSet, entryFrom);
            max = entryTo == null ? 0 : indexOf(dataSet, entryTo);
            range = (int) ((max - min) * phaseX);
        }

        @SuppressWarnings("unchecked")
        private int indexOf(IDataSet<? extends Entry> dataSet, Entry e) {
            return ((IDataSet<Entry>) dataSet).getEntryIndex(e);
        }
    }
}
