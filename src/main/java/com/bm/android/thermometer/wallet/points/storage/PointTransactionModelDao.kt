package com.bm.android.thermometer.wallet.points.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query

/**
 * Room DAO for the point transactions that could not be uploaded yet, kept until a later upload
 * succeeds.
 */
@Dao
interface PointTransactionModelDao {
    @Insert
    fun insert(pointTransactionModel: PointTransactionModel)

    @Delete
    fun delete(pointTransactionModel: PointTransactionModel)

    @Query("select * from PointTransactionModel where userId = :userId order by timestamp asc")
    fun getAll(userId: Int): List<PointTransactionModel>?
}
