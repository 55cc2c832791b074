/*
 * Declares the Room queries over the BasalBodyTemperatureModel table, whose TemperatureModel rows
 * are keyed by family member, user, timestamp in seconds, an isUpload flag and a status bit field.
 * Callers write rows with insert or update, then read them per member in time order or within time
 * windows. Rows with isUpload = 0 are the ones selected for sending, and deleteAll removes a row
 * only after an update has set its isUpload to 1. Status filters AND the column with a mask that
 * the caller passes.
 */
package com.bm.android.thermometer.temperature.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

/**
 * Room DAO for basal body temperatures; timestamps are whole seconds.
 */
@Dao
interface TemperatureModelDao {

    /**
     * Room's default conflict strategy is ABORT, so inserting a row whose primary key already
     * exists throws instead of replacing it.
     */
    @Insert
    fun insert(temperatureModel: TemperatureModel)

    /**
     * Room runs the array insert in one transaction, so a conflict on any element rolls back the
     * whole batch.
     */
    @Insert
    fun insert(temperatureModel: Array<TemperatureModel>)

    /**
     * The row is matched by its primary key. If no stored row has that key, nothing changes and no
     * error is raised.
     */
    @Update
    fun update(temperatureModel: TemperatureModel)

    /**
     * Each element is matched by its own primary key inside one transaction. Elements without a
     * matching row are skipped.
     */
    @Update
    fun update(temperatureModel: Array<TemperatureModel>)

    /**
     * Room returns an empty list rather than null when no rows match. The time windows below are
     * half-open, [startDate, endDate), except getTodayLastTemperature, which uses (start, end]. In
     * findNormal with status mask 4, status 3 passes because 3 & 4 = 0, while status 6 is dropped
     * because 6 & 4 = 4. In getUnUploadedDays, date(timestamp, 'unixepoch') gives the UTC day, so
     * timestamps 86399 and 86400 count as two days.
     */
    @Query("select * from BasalBodyTemperatureModel where familyMemberId = :familyMemberId order by timestamp desc")
    fun findAllByFamilyId(familyMemberId: Int): List<TemperatureModel>?

    @Query("select * from BasalBodyTemperatureModel where familyMemberId = :familyMemberId order by timestamp asc")
    fun findAllByFamilyIdAsc(familyMemberId: Int): List<TemperatureModel>?

    @Query("delete from BasalBodyTemperatureModel where isUpload = 1")
    fun deleteAll()

    /**
     * SQLite table names are case-insensitive, so this is the same BasalBodyTemperatureModel
     * table.
     */
    @Query("select * from basalbodytemperaturemodel where userId = :userId order by timestamp desc")
    fun findAllData(userId: Int): List<TemperatureModel>?

    @Query("select * from BasalBodyTemperatureModel where isUpload = 0 order by timestamp desc limit 1")
    fun getNeedUploadData(): TemperatureModel?

    @Query("select * from BasalBodyTemperatureModel where isUpload = 0 order by timestamp desc")
    fun findNeedUploadData(): List<TemperatureModel>?

    @Query("select * from BasalBodyTemperatureModel where timestamp <= :timestamp order by timestamp desc limit 1")
    fun getLast(timestamp: Int): TemperatureModel?

    @Query("delete from BasalBodyTemperatureModel where familyMemberId = :familyMemberId")
    fun deleteByFamilyId(familyMemberId: Int)

    /**
     * Latest reading of this member at or before the timestamp. The overload above ignores the
     * member.
     */
    @Query("select * from BasalBodyTemperatureModel where familyMemberId = :familyMemberId and timestamp <= :timestamp order by timestamp desc limit 1")
    fun getLast(familyMemberId: Int, timestamp: Int): TemperatureModel?

    @Query("select * from BasalBodyTemperatureModel where timestamp >= :startDate and timestamp < :endDate and familyMemberId = :familyMemberId and (status & :status) = 0 order by timestamp asc")
    fun findNormal(startDate: Int, endDate: Int, familyMemberId: Int, status: Int): List<TemperatureModel>?

    @Query("select * from BasalBodyTemperatureModel where timestamp >= :startDate and timestamp < :endDate and familyMemberId = :familyMemberId order by timestamp asc")
    fun getAllByTimestamp(startDate: Int, endDate: Int, familyMemberId: Int): List<TemperatureModel>?


    @Query("select * from BasalBodyTemperatureModel where Id = :id")
    fun get(id: Int): TemperatureModel?

    @Query("select * from BasalBodyTemperatureModel where familyMemberId = :familyMemberId and timestamp = :timestamp limit 1")
    fun get(familyMemberId: Int, timestamp: Int): TemperatureModel?


    @Query("select count(*) from BasalBodyTemperatureModel where timestamp = :timestamp")
    fun count(timestamp: Int): Int


    /**
     * Rows whose stored timeZone differs from the given one.
     */
    @Query("select * from basalbodytemperaturemodel where userId = :userId and timeZone != :timezone order by timestamp desc")
    fun getAllByTimezone(userId: Int,timezone: Int): List<TemperatureModel>?

    @Query("select count(*) from basalbodytemperaturemodel where userId = :userId and status&:delete != :delete")
    fun getCountDelete(userId: Int, delete: Int): Int

    /**
     * A row counts unless all bits of delete are set, and likewise for manual. With delete = 4,
     * status 5 gives 5 & 4 = 4 and is excluded.
     */
    @Query("select count(*) from basalbodytemperaturemodel where userId = :userId and status&:delete != :delete and status&:manual != :manual")
    fun getCountDeleteManual(userId: Int, delete: Int,manual: Int): Int

    /*
    * 获取手动添加的信息
    * */
    @Query("select * from basalbodytemperaturemodel where familyMemberId = :memberId and status&:manual = :manual and timestamp = :timestamp limit 1")
    fun getCountManualToday(memberId: Int,timestamp: Int, manual: Int): TemperatureModel?

    @Query("select * from basalbodytemperaturemodel where familyMemberId = :memberId and timestamp > :start and timestamp <= :end and (status&:delete)=0 order by timestamp DESC limit 1")
    fun getTodayLastTemperature(memberId: Int, start: Int, end: Int, delete: Int): TemperatureModel?

    @Query("SELECT count(*) FROM basalbodytemperaturemodel WHERE userId = :userId")
        /*
         *获取体温总量
         */
    fun getTemperatureCount(userId: Int): Int
    /**
     * Distinct UTC days with unuploaded readings, counted as in the body-status DAO.
     */
    @Query("select count(distinct(date(timestamp, 'unixepoch'))) from BasalBodyTemperatureModel where familyMemberId = :familyMemberId and isUpload = 0")
        /*
       * 未上传体征数据(排延)
       * */
    fun getUnUploadedDays(familyMemberId: Int): Int
}
