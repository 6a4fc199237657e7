/*
 * Room table that keeps, per channel ID, the ID of the last item read on this device.
 */
package com.dalsabex.dalsabex.dalsabex.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Both fields default to 0, so a new row that is built without values starts at channel 0 with
 * nothing read.
 */
@Entity(tableName = "channels")
data class DBChannel(
        @PrimaryKey
        @ColumnInfo(name = "channel_id")
        var channelId: Int = 0,

        @ColumnInfo(name = "local_last_read_id")
        var localLastReadId: Long = 0

)
