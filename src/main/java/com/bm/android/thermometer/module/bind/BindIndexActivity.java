/*
 * Entry screen of the bind flow with three actions. Binding the thermometer opens the device
 * description screen, buying opens the market web page with a suffix string extra, and skipping
 * finishes this screen. Each click handler builds a join point from a static part prepared once at
 * class load and hands it to the analytics click tracker in a finally block. It then rethrows any
 * failure unchanged through sneakyThrow.
 */
package com.bm.android.thermometer.module.bind;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MarketWebActivity;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindIndexActivity extends BaseBindActivity
{
    // join points reported to the analytics click tracker
    private static JoinPoint.StaticPart bindFemometerJoinPoint = null;
    private static JoinPoint.StaticPart buyClickJoinPoint = null;
    private static JoinPoint.StaticPart skipClickJoinPoint = null;

    @BindView(R.id.toolbar)
    TitleBar toolbar;

    @BindView(R.id.btn_buy)
    Button btnBuy;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * Must stay below the field declarations: static initializers run in source order, and the
     * null initializers would otherwise overwrite the join points.
     */
    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("BindIndexActivity.java", BindIndexActivity.class);
        bindFemometerJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "bindFemometer", "com.bm.android.thermometer.module.bind.BindIndexActivity",
                "", "", "", "void"), 38);
        buyClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onBuyClick", "com.bm.android.thermometer.module.bind.BindIndexActivity", "",
                "", "", "void"), 44);
        skipClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "onSkipClick", "com.bm.android.thermometer.module.bind.BindIndexActivity",
                "", "", "", "void"), 52);
    }

    @Override
    protected int getPageLayoutID()
    {
        return R.layout.activity_bind_index;
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void initView()
    {
        toolbar.showLeftIcon(true);
    }

    @Override
    protected void process()
    {

    }

    @OnClick(R.id.bind_femometer)
    void bindFemometer()
    {
        try
        {
            // Built before the body so the finally block can report the click even when starting
            // the activity throws.
            JoinPoint point = Factory.makeJP(bindFemometerJoinPoint, this, this);
            try
            {
                Intent intent = new Intent(this, BindDeviceDescActivity.class);
                // This screen is not finished, so it stays below the description screen.
                startActivity(intent);
            }
            finally
            {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(point);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    @OnClick(R.id.btn_buy)
    void onBuyClick()
    {
        try
        {
            JoinPoint point = Factory.makeJP(buyClickJoinPoint, this, this);
            try
            {
                // Uses the inherited context field rather than this to build and start the intent.
                Intent intent = new Intent(context, MarketWebActivity.class);
                // Passes a fixed suffix string under the SA_SUFFIX key.
                intent.putExtra("SA_SUFFIX", "utm_campagin=mall&utm_source=appDevicePage");
                context.startActivity(intent);
            }
            finally
            {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(point);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    @OnClick(R.id.tv_skip)
    void onSkipClick()
    {
        try
        {
            JoinPoint point = Factory.makeJP(skipClickJoinPoint, this, this);
            try
            {
                // Skipping only closes this screen and changes no binding state.
                finish();
            }
            finally
            {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(point);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is;
        // the return type only lets callers' throw statements type-check.
        throw (T) thrown;
    }
}
