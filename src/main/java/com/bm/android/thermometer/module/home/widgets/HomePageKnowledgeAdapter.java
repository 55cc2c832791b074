/*
 * Declares only an inner RecyclerView view holder that hands its item view to the base class.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomePageKnowledgeAdapter {

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
