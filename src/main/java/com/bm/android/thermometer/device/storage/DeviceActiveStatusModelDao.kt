/*
 * Room DAO for device activation records kept per user. Rows with `upload = 0` are pending and are
 * read oldest first by `activeTime`, either the single earliest row or the whole list. `getToday`
 * looks for a row at one exact `activeTime`, and `deleteAll` clears every record of a user
 * whatever its upload state.
 */
package com.bm.android.thermometer.device.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

@Dao
interface DeviceActiveStatusModelDao{
    /**
     * Default ABORT strategy: inserting a row whose primary key already exists throws.
     */
    @Insert
    fun insert(deviceActiveStatusModel: DeviceActiveStatusModel)
    /**
     * Returns the same row as the first element of `getList`, or null when the user has nothing
     * pending.
     */
    @Query("select * from deviceactivestatusmodel where userId = :userId and upload = 0 order by activeTime asc limit 1")
    fun getFirst(userId: Int) : DeviceActiveStatusModel?
    @Query("select * from deviceactivestatusmodel where userId = :userId and upload = 0 order by activeTime asc")
    fun getList(userId: Int) : MutableList<DeviceActiveStatusModel>?
    @Query("select * from deviceactivestatusmodel where userId = :userId and activeTime = :timestamp order by activeTime asc limit 1")
    fun getToday(userId: Int, timestamp: Int) : DeviceActiveStatusModel?

    @Query("DELETE FROM DeviceActiveStatusModel WHERE userId= :userId")
    fun deleteAll(userId: Int)

}
