/*
 * Draws the horizontal y-axis grid lines shortened at both ends. Each line is inset by a dp width
 * from the left offset and from the right edge of the content area.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo.barchart;

import android.graphics.Path;

import cn.belvatix.android.thermometer.module.curve.Utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y轴网格线左右缩短绘制
 */
public class BelvatixBarYRender extends YAxisRenderer {

    // 左右各减少的宽度
    private int reduceLineWidth;


    /**
     * reduceLineWidth is in dp and is converted on every call to linePath.
     */
    public BelvatixBarYRender(int reduceLineWidth, ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.reduceLineWidth = reduceLineWidth;
    }

    /**
     * 绘制线条
     *
     * @param p
     * @param i
     * @param positions
     * @return
     */
    @Override
    protected Path linePath(Path p, int i, float[] positions) {

        // positions holds interleaved x, y pairs, so index i + 1 is this line's y; for example, at
        // density 2 each end is cut by 20px.
        p.moveTo(mViewPortHandler.offsetLeft() + Utils.convertDpToPixel(reduceLineWidth), positions[i + 1]);
        p.lineTo(mViewPortHandler.contentRight() - Utils.convertDpToPixel(reduceLineWidth), positions[i + 1]);

        return p;
    }
}
