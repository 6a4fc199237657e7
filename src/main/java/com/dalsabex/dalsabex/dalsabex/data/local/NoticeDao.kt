/*
 * Room DAO for PGTeamNotice rows in the notices table, looked up by channel ID. Inserts replace a
 * row whose key clashes. Reading state sits in is_reading, and stopReading moves it from 1 to 2 or
 * 0.
 */
package com.dalsabex.dalsabex.dalsabex.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamNotice

@Dao
interface NoticeDao {

    /**
     * Returns the row ID of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(channel: PGTeamNotice): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMany(notices: List<PGTeamNotice>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(notice: PGTeamNotice)

    @Delete
    fun delete(notice: PGTeamNotice)

    /**
     * Lists the newest notices first, by send_time.
     */
    @Query("SELECT * FROM notices where channel_id = :channelId order by send_time desc")
    fun getAll(channelId: Int): List<PGTeamNotice>

    /**
     * When includeRead is true (the default), it returns every notice ID in the channel. When it
     * is false, it returns only rows with is_reading above 0 and is_present equal to 1.
     */
    @Query("SELECT team_notice_id FROM notices where channel_id = :channelId and ((is_reading > 0 and is_present = 1) or :includeRead)")
    fun getIds(channelId: Int, includeRead: Boolean = true): List<Long>

    /**
     * Changes only rows whose is_reading is 1: they become 2 when byUser is true and 0 when it is
     * false. A row already at 2 or 0 is left as it is.
     */
    @Query("UPDATE notices SET is_reading = CASE WHEN :byUser THEN 2 ELSE 0 END WHERE team_notice_id = :teamNoticeId AND is_reading = 1")
    fun stopReading(teamNoticeId: Long, byUser: Boolean = true)
}
