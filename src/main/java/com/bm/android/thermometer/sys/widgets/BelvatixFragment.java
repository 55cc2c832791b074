/*
 * Base fragment that returns a view kept in the protected field view on each onCreateView call,
 * and lets subclasses swap the activity's toolbar content.
 */
package com.bm.android.thermometer.sys.widgets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BelvatixFragment extends Fragment {

    protected View view;

    public BelvatixFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null until a subclass sets view. Once set, the view is detached from its old
        // parent first, because a view can have only one parent and adding it again would throw.
        View currentView = null;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);

            currentView = view;
        }

        return currentView;
    }

    protected void initActionBar(int resId){
        ViewGroup actionBarLayout = (ViewGroup) getActivity().findViewById(R.id.toolbar);
        // A positive layout id replaces the toolbar's children with that layout; zero or a
        // negative id hides the toolbar. The activity must contain a ViewGroup with the id
        // toolbar.
        if(resId>0){
            actionBarLayout.setVisibility(View.VISIBLE);
            actionBarLayout.removeAllViews();
            View.inflate(getActivity(), resId, actionBarLayout);
        }else {
            actionBarLayout.setVisibility(View.GONE);
        }
    }
}
