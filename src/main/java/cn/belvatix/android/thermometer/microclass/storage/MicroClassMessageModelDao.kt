/*
 * Room data-access interface for micro class messages, stored per group (targetId), family member
 * and area. Both inserts ignore conflicts, so a message that is stored a second time leaves the
 * existing row as it was. Reads page through a conversation by receivedTime, older pages through
 * getMessageList and newer ones through getMessageListDown. Single messages are found and deleted
 * by newUId together with the family member.
 */
package cn.belvatix.android.thermometer.microclass.storage

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface MicroClassMessageModelDao {

    /**
     * On a primary-key or unique conflict the new row is skipped without an error, and the stored
     * row is not updated.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(microClassMessageModel: MicroClassMessageModel)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(microClassMessageModel: Array<MicroClassMessageModel>)

    @Update
    fun update(microClassMessageModel: MicroClassMessageModel)

    /**
     * Returns the whole conversation in receive order, oldest first, with no limit.
     */
    @Query("select * from microclassmessagemodel where messageType = :messageType and targetId = :groupId and familyMemberId = :familyMemberId and area = :area order by receivedTime asc")
    fun getAllMessage(messageType: Int, groupId: String, familyMemberId: Int, area: Int): List<MicroClassMessageModel>?


    @Query("select * from microclassmessagemodel where newUId = :messageId and familyMemberId = :familyMemberId limit 1")
    fun getMessage(messageId: String, familyMemberId: Int): MicroClassMessageModel?


    @Query("delete from microclassmessagemodel where newUId = :messageId and familyMemberId = :familyMemberId")
    fun deleteMessage(messageId: String, familyMemberId: Int)


    /**
     * Returns up to count messages received strictly before timestamp, newest first. Passing the
     * oldest receivedTime of the current page fetches the next older page. getMessageListDown does
     * the same for messages strictly after timestamp, oldest first. Because the comparisons are
     * strict, other messages with exactly the boundary receivedTime are left out of both pages.
     */
    @Query("select * from microclassmessagemodel where receivedTime < :timestamp and targetId = :groupId and familyMemberId = :familyMemberId and area = :area order by receivedTime desc limit :count")
    fun getMessageList(timestamp: Long, count: Int, groupId: String, familyMemberId: Int,  area: Int): List<MicroClassMessageModel>?

    @Query("select * from microclassmessagemodel where receivedTime > :timestamp and targetId = :groupId and familyMemberId = :familyMemberId and area = :area order by receivedTime asc limit :count")
    fun getMessageListDown(timestamp: Long,count: Int, groupId: String, familyMemberId: Int,  area: Int): List<MicroClassMessageModel>?

}
