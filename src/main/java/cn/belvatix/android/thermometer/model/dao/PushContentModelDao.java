package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.PushContentModel;
import cn.belvatix.be.model.PushContents;

import com.activeandroid.query.Select;

import java.util.List;

public class PushContentModelDao {
    /**
     * 单条查询
     */
    public static PushContentModel get(long id) {
        // Returns the row with this local Id, or null if there is none.
        return new Select().from(PushContentModel.class).where("Id = ?", id).executeSingle();
    }

    public static List<PushContentModel> getPushDataList( int pageCount ,int currentPage) {
        // currentPage starts at 1. With pageCount 10 and currentPage 3, this gives Id > 20, newest
        // first, at most 10 rows.
        return new Select().from(PushContentModel.class).where("Id > ?", (currentPage - 1) * pageCount).limit(pageCount).orderBy("Id DESC").execute();
    }

    public static List<PushContentModel> getPushCenterList(int pageCount, int currentPage) {
        // Uses the same Id filter as getPushDataList, restricted to ACTIVITY or REBATE types.
        return new Select().from(PushContentModel.class).where("Id > ? and ( type = ? or type = ? )", (currentPage - 1) * pageCount, PushContents.Type.ACTIVITY.getValue(), PushContents.Type.REBATE.getValue()).limit(pageCount).orderBy("Id DESC").execute();
    }
}
