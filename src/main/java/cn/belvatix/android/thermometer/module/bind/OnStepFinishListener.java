package cn.belvatix.android.thermometer.module.bind;

/**
 * Bind fragments call this from end() when their step completes.
 */
public interface OnStepFinishListener {
    /**
     * 连接步骤结束
     *
     * @param step          当前步骤
     * @param finishOrRetry 完成或重试
     */
    void onStepFinish(BindStep step, boolean finishOrRetry);
}
