/*
 * Stores and reads a member's period records, and the meta record tied to each, through
 * ActiveAndroid queries keyed by the user's self member id. The one-argument getAllPeriodInfoModel
 * keeps its result in a static list after the first query, while the two-argument variant queries
 * every time. rebuildAllPeriodInfoModel deletes the member's stored periods and their meta rows,
 * saves the new ones in one transaction, then clears and reloads the cache. The cached list is
 * returned whatever user is passed, so a read for a different member needs clearCache first.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.PeriodInfoModel;
import cn.belvatix.android.thermometer.model.PeriodMetaInfo;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.be.model.PeriodInfo;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.basic.util.GsonUtil;

import java.util.List;

public class PeriodInfoModelDao {
    /**
     * Result of the one-argument getAllPeriodInfoModel, shared by all callers; null means it has
     * not been loaded yet.
     */
    private static List<PeriodInfoModel> list;

    public static void clearCache() {
        list = null;
    }

    /**
     * Matches on the period's local row id, which rebuildAllPeriodInfoModel stores as periodInfoId
     * on each meta row.
     */
    public static PeriodMetaInfo getMetaInfo(PeriodInfoModel periodInfoModel) {
        return new Select().from(PeriodMetaInfo.class).where("periodInfoId = ?", periodInfoModel.getId()).executeSingle();
    }

    /**
     * 获取所有经期信息，并按月经开始时间从小到大排序，结果有cache,如果要更新请调用clearCache，然后再调用getAllPeriodInfoModel
     */
    public static List<PeriodInfoModel> getAllPeriodInfoModel(UserModel userModel) {
        // Only a null list triggers a query; the member id is not compared, so the first loaded
        // member's list stays until clearCache.
        if (null == list)
            list = new Select().from(PeriodInfoModel.class).where("memberId = ?", userModel.getSelfMemberId()).orderBy("menstruationStartTime ASC").execute();
        return list;
    }

    /**
     * 获取所有经期信息，并按月经开始时间排序（reverse为true时从大到小），没有cache
     */
    public static List<PeriodInfoModel> getAllPeriodInfoModel(UserModel userModel, boolean reverse) {
        return new Select().from(PeriodInfoModel.class).where("memberId = ?", userModel.getSelfMemberId())
                .orderBy("menstruationStartTime " + (reverse ? "DESC" : "ASC")).execute();

    }

    public static void rebuildAllPeriodInfoModel(List<PeriodInfo> periods, UserModel userModel) {
        // Meta rows are removed per old period before the periods themselves, because their
        // periodInfoId values refer to rows deleted at the next step; these deletes run outside
        // the transaction below.
        for (PeriodInfoModel old : new Select().from(PeriodInfoModel.class).where("memberId = ?", userModel.getSelfMemberId()).<PeriodInfoModel>execute()) {
            new Delete().from(PeriodMetaInfo.class).where("periodInfoId = ?", old.getId()).execute();
        }
        new Delete().from(PeriodInfoModel.class).where("memberId = ?", userModel.getSelfMemberId()).execute();
        ActiveAndroid.beginTransaction();
        try {
            for (PeriodInfo period : periods) {
                // The server model becomes a local model by a JSON round trip, so fields with
                // matching names carry across.
                String vice = GsonUtil.getGson().toJson(period);
                PeriodInfoModel periodInfoModel = GsonUtil.getGson().fromJson(vice, PeriodInfoModel.class);
                periodInfoModel.setMemberId(userModel.getSelfMemberId());
                // save returns the new row id, which links the meta row saved below to this
                // period.
                long periodId = periodInfoModel.save();
                vice = GsonUtil.getGson().toJson(period.getMetaInfo());
                PeriodMetaInfo metaInfo = GsonUtil.getGson().fromJson(vice, PeriodMetaInfo.class);
                metaInfo.setPositionType(period.getMetaInfo().getPosition().getValue());
                metaInfo.setPeriodInfoId(periodId);
                // Stage is optional; when absent, stageType keeps whatever the JSON conversion
                // gave it, while position type is always set.
                if (period.getMetaInfo().getStage() != null)
                metaInfo.setStageType(period.getMetaInfo().getStage().getValue());
                metaInfo.save();
            }
            // Without this, endTransaction rolls back every insert, and since the deletes already
            // ran, the member is left with no periods.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Drops and reloads the cache so later one-argument reads see the rebuilt rows.
        clearCache();
        PeriodInfoModelDao.getAllPeriodInfoModel(userModel);
    }
}
