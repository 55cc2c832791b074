/*
 * Room DAO for the bodystatus table, where each row is one record of a type for a family member at
 * an integer timestamp, with its details in a text column `detail`. Reads filter by member, type
 * and timestamp and mostly return newest first. The `isUpload` column marks rows still to send:
 * rows with `isUpload = 0` are listed by the need-upload queries and counted per day. The reset
 * and clear updates blank `detail` and set `isUpload` back to 0 rather than deleting, so the
 * cleared state is picked up by those same queries.
 */
package com.bm.android.thermometer.bodystatus.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

/**
 * Room generates the implementation; no method returns LiveData or is suspend, so each call blocks
 * the calling thread until SQLite finishes.
 */
@Dao
interface BodyStatusModelDao {

    /**
     * Default conflict strategy is ABORT, so inserting a row whose primary key already exists
     * throws instead of replacing it.
     */
    @Insert
    fun insert(bodyStatusModel: BodyStatusModel)
    /**
     * Room runs the batch in one transaction, so a conflict on any element rolls back the whole
     * array.
     */
    @Insert
    fun insert(bodyStatusModel: Array<BodyStatusModel>)

    /**
     * Rows are matched by primary key; a model whose key is not in the table changes nothing and
     * raises no error.
     */
    @Update
    fun update(bodyStatusModel: BodyStatusModel)
    /**
     * Each element is matched by its own primary key, all within one transaction.
     */
    @Update
    fun update(bodyStatusModel: Array<BodyStatusModel>)

    /**
     * Removes rows for every user and member, including rows with `isUpload = 0` that were never
     * sent.
     */
    @Query("delete from bodystatus")
    fun deleteAll()
    /**
     * Deletes every row whose `familyMemberId` equals the argument, whatever its type or upload
     * state.
     */
    @Query("delete from bodystatus where familyMemberId = :familyMemberId")
    fun deleteByFamilyId(familyMemberId: Int)

    /**
     * Rows of different types may share a timestamp, so this can return several rows. There is no
     * ORDER BY, so their order is unspecified, and Room gives an empty list rather than null when
     * nothing matches.
     */
    @Query("select * from bodystatus where timestamp = :timestamp and familyMemberId = :familyMemberId")
    fun getAll(timestamp: Int, familyMemberId: Int): List<BodyStatusModel>?
    @Query("select * from bodystatus where timeZone != :timezone and userId = :userId order by timestamp desc")
    fun getAllByTimezone(timezone: Int, userId: Int): List<BodyStatusModel>?
    @Query("select * from bodystatus where userId = :userId order by timestamp desc")
    fun getAllByUserId(userId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId order by timestamp desc")
    fun getAll(familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where timestamp = :timestamp and type = :type and familyMemberId = :familyMemberId limit 1")
    fun get(timestamp: Int, type: Int, familyMemberId: Int): BodyStatusModel?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId order by timestamp desc")
    fun getAllByFamilyId(familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and timestamp >= :start and timestamp <= :end order by timestamp desc")
    fun getAll(
            start: Int,
            end: Int,
            familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId order by timestamp desc")
    fun getAllByType(type: Int, familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and timestamp < :end order by timestamp desc")
    fun getAllByType(type: Int, familyMemberId: Int, end: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and timestamp < :end order by timestamp asc")
    fun getAllByTypeAsc(type: Int, familyMemberId: Int, end: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId order by timestamp limit :limit")
    fun getAllByTypeLimit(type: Int, familyMemberId: Int, limit: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId order by timestamp desc limit :limit")
    fun getAllByTypeLimitDesc(type: Int, familyMemberId: Int, limit: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and timestamp >= :start and timestamp <= :end order by timestamp desc")
    fun getAll(type: Int, start: Int, end: Int, familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type order by timestamp desc limit 1")
    fun getByType(type: Int): BodyStatusModel?

    @Query("select * from bodystatus where id = :id limit 1")
    fun getFromId(id: Int): BodyStatusModel?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and type = :type order by timestamp desc limit 1")
    fun getLastBodyStatus(familyMemberId: Int, type: Int): BodyStatusModel?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and timestamp <= :timestamp and type = :statusType and length(detail) > 0 order by timestamp desc limit 1")
    fun getLastBodyStatus(familyMemberId: Int, statusType: Int, timestamp: Int): BodyStatusModel?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and type = 2097152 and timestamp >= :start order by timestamp desc")
    fun getLastHeightWeightList(familyMemberId: Int, start: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where timestamp <= :timestamp order by timestamp desc limit 1")
    fun getLastBodyStatus(timestamp: Int): BodyStatusModel?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and detail like '%\"isLasting\":true%' order by timestamp desc limit 1")
    fun getLastingTrue(type: Int, familyMemberId: Int): BodyStatusModel?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and detail like '%\"isInProgress\":true%' order by timestamp desc limit 1")
    fun getInProgressTrue(type: Int, familyMemberId: Int): BodyStatusModel?

    @Query("SELECT * from bodystatus where isUpload = 0 order by insertTime DESC")
    fun getAllNeedUpload(): List<BodyStatusModel>?

    @Query("select * from bodystatus where isUpload = 0 order by insertTime DESC limit 1")
    fun getNeedUpload(): BodyStatusModel?

    @Query("select count(*) from bodystatus where timestamp = :timestamp")
    fun count(timestamp: Int): Int

    /**
     * `date(timestamp, 'unixepoch')` reads the timestamp as seconds and buckets it by UTC day. For
     * example, rows at 1000 and 80000 fall on day 0 and count once, while a row at 90000 lands on
     * day 1, giving 2.
     */
    @Query("select count(distinct(date(timestamp, 'unixepoch'))) from bodystatus where familyMemberId = :familyMemberId and isUpload = 0")
    fun getUnUploadedDays(familyMemberId: Int): Int

    /**
     * With no rows for the member, MAX is NULL, which Room reads into the non-null Int as 0.
     */
    @Query("select max(timestamp) from bodystatus where familyMemberId = :familyMemberId")
    fun getMaxBodyStatusTimestamp(familyMemberId: Int): Int

    /**
     * Likewise returns 0 when the member has no rows, which can't be told apart from a real
     * timestamp of 0.
     */
    @Query("select min(timestamp) from bodystatus where familyMemberId = :familyMemberId")
    fun getMinBodyStatusTimestamp(familyMemberId: Int): Int

    /**
     * The range is half-open (`start` included, `end` excluded), unlike the other range queries
     * here, which include both ends.
     */
    @Query("select * from bodystatus where familyMemberId = :familyMemberId and type = 16384 and timestamp >= :start and timestamp <:end order by timestamp desc")
    fun getLastWeightValidInTime(familyMemberId: Int, start: Int, end: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and type = 16384 order by timestamp desc")
    fun getWeightLastest(familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = 16 AND detail is NOT NULL AND detail like '%custom%' order by insertTime desc")
    fun getAllMedicationInfoWithCustomTag(): List<BodyStatusModel>?

    @Query("update bodystatus set detail = '' , isUpload = 0 where type = :type and familyMemberId = :familyMemberId and timestamp >= :start")
    fun resetByType(type: Int, familyMemberId: Int, start: Int)

    /**
     * Both bounds are inclusive. Blanked rows then fail the `length(detail) > 0` test in
     * `getLastBodyStatus(familyMemberId, statusType, timestamp)`, so they are no longer found as
     * the last status.
     */
    @Query("update bodystatus set detail = '' , isUpload = 0 where type = :type and familyMemberId = :familyMemberId and timestamp >= :start and timestamp <= :end")
    fun resetByType(type: Int, familyMemberId: Int, start: Int, end: Int)

    /**
     * `detail` is matched as plain text, not parsed, so only rows whose text contains
     * `"statusType":1` exactly, with no space after the colon, are cleared. There is no upper time
     * bound.
     */
    @Query("update bodystatus set detail = '' , isUpload = 0 where type = :type and familyMemberId = :familyMemberId and timestamp >= :start and detail like '%\"statusType\":1%'")
    fun clearPregnantStart(type: Int, familyMemberId: Int, start: Int)

    /**
     * Same text match with `"statusType":2`, clearing every matching row from `start` onward.
     */
    @Query("update bodystatus set detail = '' , isUpload = 0 where type = :type and familyMemberId = :familyMemberId and timestamp >= :start and detail like '%\"statusType\":2%'")
    fun clearPregnantEnd(type: Int, familyMemberId: Int, start: Int)
}
