/*
 * Pairs a stored body status model with its typed detail, which may be a single object or a List,
 * so every row can test for emptiness the same way. isNull treats a missing model, a missing
 * detail or an empty list as empty. clear resets the holder to that empty state.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;

import java.util.List;

public class RecordObject<T> {
    private BodyStatusModel bodyStatusModel;
    private T detailInfo;

    public RecordObject() {
    }

    public RecordObject(BodyStatusModel bodyStatusModel, T detailInfo) {
        this.bodyStatusModel = bodyStatusModel;
        this.detailInfo = detailInfo;
    }

    public BodyStatusModel getBodyStatusModel() {
        return bodyStatusModel;
    }

    public void setBodyStatusModel(BodyStatusModel bodyStatusModel) {
        this.bodyStatusModel = bodyStatusModel;
    }

    public T getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(T detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * A List detail is emptied in place rather than dropped, so any other holder of the same list
     * also sees it emptied. Any other detail becomes null.
     */
    public void clear(){
        bodyStatusModel = null;
        if (detailInfo instanceof List){
            List list = (List)detailInfo;
            list.clear();
        }else {
            detailInfo =null;
        }
    }

    /**
     * 根据记录内容判断是否为空
     */
    public boolean isNull(){
        // Both parts are required: rows read the model when clicked and the detail to build their
        // text.
        if (bodyStatusModel == null || detailInfo == null){
            return true;
        }
        if (detailInfo instanceof List){
            List list = (List)detailInfo;
            return list.isEmpty();
        }
        return false;
    }
}
