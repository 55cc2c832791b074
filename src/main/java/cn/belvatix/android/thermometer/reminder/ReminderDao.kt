/*
 * Room data-access interface for the feoreminder table, holding reminders per member, with
 * inserts, updates and deletes of whole rows and reads by member, by type or by id.
 */
package cn.belvatix.android.thermometer.reminder

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface ReminderDao {

    @Insert
    fun insert(reminders: Reminder)

    @Insert
    fun insert(reminders: Array<Reminder>)

    @Update
    fun update(reminders: Reminder)

    @Update
    fun update(reminders: Array<Reminder>)

    /**
     * Room matches the row to delete by the reminder's primary key.
     */
    @Delete
    fun delete(reminder: Reminder)

    /**
     * Returns the member's reminders in ascending Id order; the get overload below reads by type
     * and returns them in no set order.
     */
    @Query("select * from feoreminder where memberId = :memberId order by Id ASC")
    fun getAll(memberId: Int): List<Reminder>?

    @Query("select * from feoreminder where memberId = :memberId and type = :type")
    fun get(memberId: Int, type: Int): List<Reminder>?

    @Query("select * from feoreminder where Id = :id limit 1")
    fun get(id: Long): Reminder?

}
