/*
 * Keeps type-to-class-name registrations, and each create builds a new McGroupViewHolder whose
 * children are fresh instances made by reflection through no-argument constructors.
 */
package com.bm.android.thermometer.microclass.ui.recyclefragment;

import java.util.HashMap;

/**
 * 创建ViewHolder.
 */

public class McViewHolderFactory implements McMessageViewAdapter.IMcViewHolderFactory {

    @Override
    public McGroupViewHolder create() {
        McGroupViewHolder retValue = null;

        // An empty registry, or any class that fails to load, instantiate or cast, yields null
        // instead of a holder.
        if(holderClassMap.size() == 0){
            retValue = null;
        }else{
            HashMap<Integer, McMessageViewAdapter.IMcMessageViewHolder> returnMap = new HashMap<>();
            try {
                for (int i : holderClassMap.keySet()) {
                    returnMap.put(i, (McMessageViewAdapter.IMcMessageViewHolder) Class.forName(holderClassMap.get(i)).newInstance());
                }
                retValue = new McGroupViewHolder();
                retValue.setHolderMap(returnMap);
            } catch (Exception e) {
                e.printStackTrace();
                retValue = null;
            }
        }

        return retValue;
    }

    /**
     * Registering a type again replaces its class name; registrations take effect only for holders
     * created afterwards.
     */
    public void register(int type, String childHolderClass){
        holderClassMap.put(type, childHolderClass);
    }

    private McGroupViewHolder mcGroupViewHolder = new McGroupViewHolder();
    private HashMap<Integer, String> holderClassMap =  new HashMap<>();
}
