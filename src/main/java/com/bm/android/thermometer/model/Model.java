package com.bm.android.thermometer.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * Base of the Room entities: the auto-generated "Id" key column that every table ends with.
 * A model that has not been stored yet has a null id, which getModelId reads as 0.
 */
public class Model implements Serializable {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getModelId() {
        return id == null ? 0 : id;
    }
}
