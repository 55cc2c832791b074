/*
 * Room DAO for stored class messages, each scoped by `familyMemberId`, group `targetId` and
 * `area`. `getMessageList` pages backwards: it returns up to `count` messages strictly older than
 * the given `receivedTime`, newest first. `getMessageListDown` pages forwards: strictly newer
 * messages, oldest first. Because both comparisons are strict, a message whose `receivedTime`
 * equals the cursor appears in neither page.
 */
package com.bm.android.thermometer.microclass.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface MicroClassMessageModelDao {
    /**
     * With IGNORE, a conflicting row is skipped and the returned row id is -1 instead of an
     * exception being thrown, so callers can detect duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(microClassMessageModel: MicroClassMessageModel): Long

    /**
     * Conflicting elements are skipped one by one while the rest are still inserted. No ids are
     * returned.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(microClassMessageModel: Array<MicroClassMessageModel>)

    /**
     * Matched by primary key; a message not yet stored is not inserted.
     */
    @Update
    fun update(microClassMessageModel: MicroClassMessageModel)

    /**
     * Deletes by `newUId` only within one family member, so the same id stored for another member
     * is kept.
     */
    @Query("delete from microclassmessagemodel where newUId = :messageId and familyMemberId = :familyMemberId")
    fun deleteMessage(messageId: String, familyMemberId: Int)

    /**
     * Unlike the paging queries, this also filters on `messageType` and returns every match,
     * oldest first.
     */
    @Query("select * from microclassmessagemodel where messageType = :messageType and targetId = :groupId and familyMemberId = :familyMemberId and area = :area order by receivedTime asc")
    fun getAllMessage(messageType: Int, groupId: String, familyMemberId: Int, area: Int): List<MicroClassMessageModel>?

    @Query("select * from microclassmessagemodel where newUId = :messageId and familyMemberId = :familyMemberId limit 1")
    fun getMessage(messageId: String, familyMemberId: Int): MicroClassMessageModel?

    @Query("select * from microclassmessagemodel where receivedTime < :timestamp and targetId = :groupId and familyMemberId = :familyMemberId and area = :area order by receivedTime desc limit :count")
    fun getMessageList(timestamp: Long, count: Int, groupId: String, familyMemberId: Int, area: Int): List<MicroClassMessageModel>?

    @Query("select * from microclassmessagemodel where receivedTime > :timestamp and targetId = :groupId and familyMemberId = :familyMemberId and area = :area order by receivedTime asc limit :count")
    fun getMessageListDown(timestamp: Long, count: Int, groupId: String, familyMemberId: Int, area: Int): List<MicroClassMessageModel>?
}
