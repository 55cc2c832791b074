/*
 * Base for the bind-flow fragments. It holds the listener that a subclass calls when its step
 * ends, and each subclass names its own step through getBindStep.
 */
package cn.belvatix.android.thermometer.module.bind.fragment;

import android.support.v4.app.Fragment;

import cn.belvatix.android.thermometer.module.bind.BindStep;
import cn.belvatix.android.thermometer.module.bind.OnStepFinishListener;

public abstract class BaseBindFragment
        extends Fragment {
    protected OnStepFinishListener onStepFinishListener;

    public void setOnStepFinishListener(OnStepFinishListener onStepFinishListener) {
        this.onStepFinishListener = onStepFinishListener;
    }

    abstract protected BindStep getBindStep();
}
