/*
 * Failure screen of the bind flow with two actions: retry, which reopens the search screen, and
 * back to home, which opens the bind index screen. Both actions finish this screen, and the back
 * key is ignored. Each click handler reports its execution to the analytics click tracker through
 * a prebuilt join point.
 */
package com.bm.android.thermometer.module.bind;

import android.content.Intent;

import butterknife.OnClick;

import com.bm.android.thermometer.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindFailedActivity extends BaseBindActivity
{
    // join points reported to the analytics click tracker
    private static JoinPoint.StaticPart repairJoinPoint = null;
    private static JoinPoint.StaticPart backToHomeJoinPoint = null;

    /**
     * Runs after the null field initializers above, because static initializers execute in source
     * order; placed before them, the join points would be reset to null.
     */
    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("BindFailedActivity.java", BindFailedActivity.class);
        repairJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "repair", "com.bm.android.thermometer.module.bind.BindFailedActivity", "",
                "", "", "void"), 32);
        backToHomeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "backToHome", "com.bm.android.thermometer.module.bind.BindFailedActivity",
                "", "", "", "void"), 38);
    }

    @Override
    protected int getPageLayoutID()
    {
        return R.layout.activity_bind_failed;
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void process()
    {

    }


    @OnClick(R.id.btn_repair)
    void repair()
    {
        try
        {
            // The join point is built before the body runs, and the finally block reports the
            // click even if starting the activity throws.
            JoinPoint point = Factory.makeJP(repairJoinPoint, this, this);
            try
            {
                startActivity(new Intent(this, BindDeviceSearchActivity.class));
                this.finish();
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

    @OnClick(R.id.tv_back_to_home)
    void backToHome()
    {
        try
        {
            JoinPoint point = Factory.makeJP(backToHomeJoinPoint, this, this);
            try
            {
                startActivity(new Intent(this, BindIndexActivity.class));
                // Same wrapping as repair, but it goes to the index screen instead of the search
                // screen.
                this.finish();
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

    @Override
    public void onBackPressed()
    {

    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so the throwable is thrown as it is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
