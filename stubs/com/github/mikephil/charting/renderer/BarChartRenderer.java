// Stand-in for the unserved MPAndroidChart library: draws bar data sets: one rectangle per entry
// from zero to its value, then the value texts above (or inside) the bars.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected BarDataProvider mChart;
    protected RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    /**
     * The library builds one BarBuffer per data set here; this stub keeps no buffers and computes
     * each bar in barRect.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    /** The bar of an entry in pixels. */
    protected RectF barRect(BarEntry e, Transformer trans) {
        float halfWidth = mChart.getBarData().getBarWidth() / 2f;
        float y = e.getY() * mAnimator.getPhaseY();
        mBarRect.set(e.getX() - halfWidth, Math.max(y, 0f), e.getX() + halfWidth, Math.min(y, 0f));
        trans.rectValueToPixel(mBarRect);
        return mBarRect;
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        // The library also draws stacked entries as segments and bar borders; this stub draws one
        // rectangle per entry from zero to its y.
        for (int j = 0; j < dataSet.getEntryCount() * mAnimator.getPhaseX(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            RectF rect = barRect(e, trans);
            if (!mViewPortHandler.isInBoundsLeft(rect.right)) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(rect.left)) {
                break;
            }
            if (mChart.isDrawBarShadowEnabled()) {
                mRenderPaint.setColor(dataSet.getBarShadowColor());
                c.drawRect(rect.left, mViewPortHandler.contentTop(), rect.right, mViewPortHandler.contentBottom(), mRenderPaint);
            }
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(rect, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();
        float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
        boolean drawValueAboveBar = mChart.isDrawValueAboveBarEnabled();
        for (int i = 0; i < dataSets.size(); i++) {
            IBarDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet)) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            float valueTextHeight = Utils.calcTextHeight(mValuePaint, "8");
            float posOffset = drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus;
            float negOffset = drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus;
            for (int j = 0; j < dataSet.getEntryCount() * mAnimator.getPhaseX(); j++) {
                BarEntry e = dataSet.getEntryForIndex(j);
                RectF rect = barRect(e, trans);
                float x = rect.centerX();
                // Unlike the library, this stub ignores an inverted axis, the maximum visible
                // value count and values outside the y bounds.
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x)) {
                    continue;
                }
                float y = e.getY() >= 0 ? rect.top + posOffset : rect.bottom + negOffset;
                drawValue(c, dataSet.getValueFormatter(), e.getY(), e, i, x, y, dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) {
                continue;
            }
            RectF rect = barRect(e, mChart.getTransformer(set.getAxisDependency()));
            high.setDraw(rect.centerX(), rect.top);
            // The library fills the highlight in the set's highlight colour; this stub outlines it
            // in the bar colour.
            mHighlightPaint.setColor(set.getColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(rect, mHighlightPaint);
        }
    }
}
