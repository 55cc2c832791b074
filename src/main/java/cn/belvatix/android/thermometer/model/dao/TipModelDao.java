/*
 * Caches and replaces common and specific tips in the local database, with no member key. getTips
 * keeps one static list per type, loaded on first use, and updateTips rebuilds the stored rows of
 * one type from server tips before refreshTips reloads that list. When a server tip matches a
 * stored one by tipId, a common tip gets the start of today as its timestamp and a specific tip
 * keeps its stored timestamp; unmatched tips keep the value from the JSON conversion.
 * getTipListFromDbByTimestamp always queries the database and bypasses the caches.
 */
package cn.belvatix.android.thermometer.model.dao;

import cn.belvatix.android.thermometer.model.TipModel;
import cn.belvatix.be.model.Tip;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TipModelDao {

    /**
     * Cached rows per tip type; null means the next getTips loads from the database.
     */
    private static List<TipModel> commonList;
    private static List<TipModel> specificList;

    /**
     * 只支持Tip.TipType.COMMON_TIP 和 TipType.SPECIFIC_TIP
     */
    public static List<TipModel> getTips(Tip.TipType tipType) {
        List<TipModel> list = null;
        switch (tipType) {
            case COMMON_TIP:
                if (commonList == null) commonList = getTipListFromDb(tipType);
                list = commonList;
                break;
            case SPECIFIC_TIP:
                if (specificList ==null) specificList = getTipListFromDb(tipType);
                list = specificList;
                break;
        }
        // Stays null for any tip type other than the two handled cases.
        return list;
    }

    private static List<TipModel> getTipListFromDb(Tip.TipType tipType) {
        return new Select().from(TipModel.class).where("type = ? ", tipType).execute();
    }

    public static List<TipModel> getTipListFromDbByTimestamp(int dateInterval) {
        // Equality match, so the argument must be built the same way as stored timestamps, such as
        // the start-of-day value updateTips sets.
        return new Select().from(TipModel.class).where("timestamp = ? ", dateInterval).execute();
    }

    /**
     * Clearing the list forces the following getTips to query the database.
     */
    private static void refreshTips(Tip.TipType tipType){
        switch (tipType) {
            case COMMON_TIP:
                commonList = null;
                break;
            case SPECIFIC_TIP:
                specificList = null;
                break;
        }
        getTips(tipType);
    }

    /**
     * 更新时，根据id判重，本地已有的common tip将timestamp设为今天日期，其他已有的tip保留本地timestamp
     */
    public static void updateTips(List<Tip> tips, Tip.TipType tipType) {
        if (null == tips) return;
        // Read before the delete below so stored timestamps can be carried over.
        List<TipModel> localTipModels = getTips(tipType);
        List<TipModel> newTipModels = new ArrayList<TipModel>();
        for (Tip tip : tips) {
            String vice = GsonUtil.getGson().toJson(tip);
            TipModel tipModel = GsonUtil.getGson().fromJson(vice, TipModel.class);
            tipModel.setTipId(tip.getId());
            if (null != localTipModels) {
                // Uses the start of the current day, so matched common tips are stamped with a day
                // value rather than the current moment.
                int currentTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis()));
                for (TipModel localTipModel :
                        localTipModels) {
                    if (localTipModel.getTipId() == tipModel.getTipId()) {
                        if (tipType.equals(Tip.TipType.COMMON_TIP))
                            tipModel.setTimestamp(currentTimestamp);
                        else
                            tipModel.setTimestamp(localTipModel.getTimestamp());
                        break;
                    }
                }
            }
            newTipModels.add(tipModel);
        }
        // The delete runs outside the transaction, so a failed save leaves this tip type with no
        // stored rows.
        new Delete().from(TipModel.class).where("type = ? ", tipType).execute();
        ActiveAndroid.beginTransaction();
        try {
            for (TipModel tipModel :
                    newTipModels) {
                tipModel.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Reloads the cache so it holds the newly saved rows.
        refreshTips(tipType);
    }

}
