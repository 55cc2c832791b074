/*
 * Room data-access interface for the bodystatus table; Room generates the implementation. Records
 * are keyed by an integer timestamp, a type and a family member, and most reads return them newest
 * first. Writes either insert whole rows or clear the detail of matching rows and set isUpload to
 * 0. Rows with isUpload = 0 are what the upload queries return, so a reset row comes back through
 * getNeedUpload and getAllNeedUpload.
 */
package cn.belvatix.android.thermometer.bodystatus.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface BodyStatusModelDao {

    /**
     * Counts rows with exactly this timestamp across every family member and type, so a non-zero
     * result does not mean that this member has a record.
     */
    @Query("select count(*) from bodystatus where timestamp = :timestamp")
    fun count(timestamp: Int): Int

    /**
     * With Room's default conflict strategy (abort), inserting a row whose primary key already
     * exists throws instead of replacing it.
     */
    @Insert
    fun insert(bodyStatusModel: BodyStatusModel)

    @Insert
    fun insert(bodyStatusModel: Array<BodyStatusModel>)

    /**
     * Matches rows by primary key; a model with no stored row changes nothing.
     */
    @Update
    fun update(bodyStatusModel: BodyStatusModel)

    @Update
    fun update(bodyStatusModel: Array<BodyStatusModel>)

    /**
     * Returns every record of the member, newest timestamp first.
     */
    @Query("select * from bodystatus where familyMemberId = :familyMemberId order by timestamp desc")
    fun getAll(familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where timestamp = :timestamp and type = :type and familyMemberId = :familyMemberId limit 1")
    fun get(timestamp: Int, type: Int, familyMemberId: Int): BodyStatusModel?

    @Query("select * from bodystatus where type = :type order by timestamp desc limit 1")
    fun getByType(type: Int): BodyStatusModel?

    @Query("select * from bodystatus where id = :id limit 1")
    fun getFromId(id: Int): BodyStatusModel?

    @Query("select max(timestamp) from bodystatus where familyMemberId = :familyMemberId")
    fun getMaxBodyStatusTimestamp(familyMemberId: Int): Int

    /**
     * MIN over no rows is SQL NULL, which reads back as 0 into the Int result, so a member with no
     * records gets 0 here and from the max query above.
     */
    @Query("select min(timestamp) from bodystatus where familyMemberId = :familyMemberId")
    fun getMinBodyStatusTimestamp(familyMemberId: Int): Int

    /**
     * Both bounds are inclusive, so start = end selects the records at that one timestamp.
     */
    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and timestamp >= :start and timestamp <= :end order by timestamp desc")
    fun getAll(type: Int, start: Int, end: Int, familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and timestamp >= :start and timestamp <= :end order by timestamp desc")
    fun getAll(start: Int, end: Int, familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where timestamp = :timestamp and familyMemberId = :familyMemberId")
    fun getAll(timestamp: Int, familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and detail like '%\"isLasting\":true%' order by timestamp desc limit 1")
    fun getLastingTrue(type: Int, familyMemberId: Int): BodyStatusModel?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and detail like '%\"isInProgress\":true%' order by timestamp desc limit 1")
    fun getInProgressTrue(type: Int, familyMemberId: Int): BodyStatusModel?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId order by timestamp desc")
    fun getAllByType(type: Int, familyMemberId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = 16 AND detail is NOT NULL AND detail like '%custom%' order by insertTime desc")
    fun getAllMedicationInfoWithCustomTag(): List<BodyStatusModel>?

    @Query("update bodystatus set detail = '' , isUpload = 0 where type = :type and familyMemberId = :familyMemberId and timestamp >= :start")
    fun resetByType(type: Int, familyMemberId: Int, start: Int)

    /**
     * Both overloads keep the rows but set detail to an empty string and isUpload to 0;
     * getLastBodyStatus with a status type then skips them through its length(detail) > 0 test.
     * Example: start 100 and end 200 reset the rows from 100 to 200 inclusive, while the other
     * overload resets every row from 100 on.
     */
    @Query("update bodystatus set detail = '' , isUpload = 0 where type = :type and familyMemberId = :familyMemberId and timestamp >= :start and timestamp <= :end")
    fun resetByType(type: Int, familyMemberId: Int, start: Int, end: Int)

    /**
     * Not filtered by member or type, so this returns the latest record of any member at or before
     * the given timestamp.
     */
    @Query("select * from bodystatus where timestamp <= :timestamp order by timestamp desc limit 1")
    fun getLastBodyStatus(timestamp: Int): BodyStatusModel?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and timestamp < :end order by timestamp desc")
    fun getAllByType(type: Int, familyMemberId: Int, end: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where userId = :userId order by timestamp desc")
    fun getAllByUserId(userId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where timeZone != :timezone and userId = :userId order by timestamp desc")
    fun getAllByTimezone(timezone: Int, userId: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where type = :type and familyMemberId = :familyMemberId and timestamp < :end order by timestamp asc")
    fun getAllByTypeAsc(type: Int, familyMemberId: Int, end: Int): List<BodyStatusModel>?

    @Query("select * from bodystatus where familyMemberId = :familyMemberId and timestamp <= :timestamp and type = :statusType and length(detail) > 0 order by timestamp desc limit 1")
    fun getLastBodyStatus(familyMemberId: Int, statusType: Int, timestamp: Int): BodyStatusModel?

    @Query("select * from bodystatus where isUpload = 0 order by insertTime DESC limit 1")
    fun getNeedUpload(): BodyStatusModel?

    @Query("delete from bodystatus where familyMemberId = :familyMemberId")
    fun deleteByFamilyId(familyMemberId: Int)

    /**
     * Removes the rows of every family member, unlike deleteByFamilyId.
     */
    @Query("delete from bodystatus")
    fun deleteAll()

    /**
     * date(timestamp, 'unixepoch') reads timestamp as seconds since the epoch and takes the UTC
     * calendar day. Example: pending rows at 86399 and 86400 fall on two different days and count
     * 2, while two pending rows on the same day count 1.
     */
    @Query("select count(distinct(date(timestamp, 'unixepoch'))) from bodystatus where familyMemberId = :familyMemberId and isUpload = 0")
        /*
        * 未上传体征数据(排延)
        * */
    fun getUnUploadedDays(familyMemberId: Int): Int

    /**
     * Same filter as getNeedUpload, but returns every pending row, the most recently inserted
     * first.
     */
    @Query("SELECT * from bodystatus where isUpload = 0 order by insertTime DESC")
    fun getAllNeedUpload(): List<BodyStatusModel>?
}
