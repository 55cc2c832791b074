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
        // currentPage starts at 1. With pageCount 10 and currentPage 3, this skips the 20 newest
        // rows and gives at most the next 10, newest first.
        return new Select().from(PushContentModel.class).orderBy("Id DESC").limit(pageCount).offset((currentPage - 1) * pageCount).execute();
    }

    public static List<PushContentModel> getPushCenterList(int pageCount, int currentPage) {
        // Uses the same paging as getPushDataList, restricted to ACTIVITY or REBATE types.
        return new Select().from(PushContentModel.class).where("( type = ? or type = ? )", PushContents.Type.ACTIVITY.getValue(), PushContents.Type.REBATE.getValue()).orderBy("Id DESC").limit(pageCount).offset((currentPage - 1) * pageCount).execute();
    }
}
