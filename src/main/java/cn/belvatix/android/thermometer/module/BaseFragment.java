/*
 * Base fragment that stores its host activity as a context in onCreate and lazily builds a single
 * loading dialog that touches outside it do not cancel. The show and hide helpers reuse that
 * dialog while the host activity is not destroyed. On each resume the fragment's context goes to
 * the language manager before the superclass resume runs.
 */
package cn.belvatix.android.thermometer.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;

import com.basic.controller.LanguageManager;

public class BaseFragment extends Fragment {
    protected Context context;
    protected BelvatixLoadingDialog pd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog helpers depend on this value, so they must run after onCreate, and they cast
        // it to Activity.
        context = getActivity();
    }

    @Override
    public void onResume() {
        LanguageManager.getInstance().onAttach(getContext());
        super.onResume();
    }

    protected void showPd() {
        if (context != null && !((Activity) context).isDestroyed()) {
            // Built on first use and then kept, so later calls only update the message on the same
            // dialog.
            if (pd == null){
                pd = new BelvatixLoadingDialog(context);
                pd.setCanceledOnTouchOutside(false);
            }
            if (!pd.isShowing()) pd.show();
        }
    }

    protected void showPd(String message) {
        if (!((Activity) context).isDestroyed()) {
            if (pd == null){
                pd = new BelvatixLoadingDialog(context);
                pd.setCanceledOnTouchOutside(false);
            }
            pd.setMessage(message);
            if (!pd.isShowing()) pd.show();
        }
    }

    protected void showPd(int message) {
        if (!((Activity) context).isDestroyed()) {
            if (pd == null){
                pd = new BelvatixLoadingDialog(context);
                pd.setCanceledOnTouchOutside(false);
            }
            pd.setMessage(context.getResources().getString(message));
            if (!pd.isShowing()) pd.show();
        }
    }

    protected void hidePd(){
        if (pd != null && pd.isShowing() && !((Activity) context).isDestroyed())pd.dismiss();
    }
}
