/*
 * Groups child view holders keyed by message type and forwards init and reset to each of them,
 * doing nothing while the map is null.
 */
package com.bm.android.thermometer.microclass.ui.recyclefragment;

import android.view.View;

import java.util.HashMap;

/**
 * messageView viewHolder.
 */

public class McGroupViewHolder implements McMessageViewAdapter.IMcMessageViewHolder {

    public McGroupViewHolder() {
        holderMap =  new HashMap<>();
    }

    @Override
    public void init(View view) {
        if(holderMap != null){
            for (McMessageViewAdapter.IMcMessageViewHolder viewHolder : holderMap.values()) {
                viewHolder.init(view);
            }
        }
    }

    @Override
    public void reset() {
        if(holderMap != null){
            for (McMessageViewAdapter.IMcMessageViewHolder viewHolder : holderMap.values()) {
                viewHolder.reset();
            }
        }
    }

    /**
     * Returns null for a type with no child holder in the map.
     */
    public McMessageViewAdapter.IMcMessageViewHolder getHolder(int type) {
        return holderMap.get(type);
    }

    public HashMap<Integer, McMessageViewAdapter.IMcMessageViewHolder> getHolderMap() {
        return holderMap;
    }

    /**
     * The factory replaces the empty map made by the constructor with freshly created children.
     */
    public void setHolderMap(HashMap<Integer, McMessageViewAdapter.IMcMessageViewHolder> holderMap) {
        this.holderMap = holderMap;
    }

    private HashMap<Integer, McMessageViewAdapter.IMcMessageViewHolder> holderMap;
}
