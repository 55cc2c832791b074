/*
 * Room DAO for reminders in the feoreminder table, read per member (optionally narrowed by type)
 * or by row Id.
 */
package com.bm.android.thermometer.reminder

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface ReminderDao {
    /**
     * Returns the new row's id, which the reminder's alarm is keyed by.
     */
    @Insert
    fun insert(reminders: Reminder): Long

    /**
     * Vararg insert returns no ids, unlike the single insert.
     */
    @Insert
    fun insert(vararg reminders: Reminder)

    @Update
    fun update(reminders: Reminder)

    @Update
    fun update(vararg reminders: Reminder)

    /**
     * Deletion matches the reminder's primary key only; other field values are ignored.
     */
    @Delete
    fun delete(reminder: Reminder)

    /**
     * Rows are ordered by Id. The type query below has no ORDER BY, so its order is unspecified.
     */
    @Query("select * from feoreminder where memberId = :memberId order by Id ASC")
    fun getAll(memberId: Int): MutableList<Reminder>?

    @Query("select * from feoreminder where memberId = :memberId and type = :type")
    fun get(memberId: Int, type: Int): MutableList<Reminder>?

    @Query("select * from feoreminder where Id = :id limit 1")
    fun get(id: Long): Reminder?

}
