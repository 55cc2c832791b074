/*
 * Abstract fragment base that tracks whether its view exists through two opposite flags, updated
 * after the superclass calls in onViewCreated and onDestroyView; subclasses implement show and
 * hide.
 */
package cn.belvatix.android.thermometer.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class BaseMainFragment extends BaseFragment {
    protected boolean initFlag;

    protected boolean isViewCreated;

    protected boolean isViewDestroy;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        isViewDestroy = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroy = true;
        isViewCreated = false;
    }

    public abstract void show();

    public abstract void hide();

    /**
     * No super call, so nothing is saved into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
