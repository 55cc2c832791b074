/*
 * Static ActiveAndroid queries on the BleTemperatureModel table that return every row, count every
 * row, or count the rows whose timestamp column equals the given value.
 */
package cn.belvatix.android.thermometer.ble.model;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * 蓝牙温度Dao类
 **/
public class BleTemperatureModelDao {

    public static List<BleTemperatureModel> findAll() {
        return new Select().from(BleTemperatureModel.class)
                .execute();
    }

    public static int count() {
        return new Select().from(BleTemperatureModel.class).count();
    }

    public static int get(int time) {
        return new Select().from(BleTemperatureModel.class).where("timestamp = ?", time).count();
    }
}
