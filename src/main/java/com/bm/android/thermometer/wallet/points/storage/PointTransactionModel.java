/*
 * A Room entity stored in table "PointTransactionModel" that holds one points transaction: user
 * id, title, point amount, type, timestamp and language. Each numeric field starts at 0, and its
 * getter turns a null, which the setters allow, back into 0, so callers can unbox the result
 * without a null check. The title has no default and can be null. Being Serializable lets an
 * instance travel through standard Java serialization.
 */
package com.bm.android.thermometer.wallet.points.storage;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.bm.android.thermometer.model.Model;

import java.io.Serializable;

@Entity(tableName = "PointTransactionModel")
public class PointTransactionModel extends Model implements Serializable {

    @ColumnInfo(name = "userId")
    private Integer userId = 0;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "points")
    private Integer points = 0;

    @ColumnInfo(name = "type")
    private Integer type = 0;

    @ColumnInfo(name = "timestamp")
    private Integer timestamp = 0;

    @ColumnInfo(name = "language")
    private Integer language = 0;

    public Integer getUserId() {
        // Setters may store null, and this guard hides that from readers, so a stored null and a
        // stored 0 look the same; the same pattern repeats in every numeric getter.
        return null == userId ? 0 : userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPoints() {
        return null == points ? 0 : points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getType() {
        return null == type ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTimestamp() {
        return null == timestamp ? 0 : timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getLanguage() {
        return null == language ? 0 : language;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

}
