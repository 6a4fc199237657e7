/*
 * Room entity that caches link-preview metadata (title, site name, type, description, image URL)
 * in the openGraphs table, one row per integer ID.
 */
package com.dalsabex.dalsabex.dalsabex.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The ID and URL-part columns use an org_ prefix, and the ID property is named ogId, so queries
 * must use the column names. Every field has a default, so an empty instance can be built; all
 * fields except the ID are nullable.
 */
@Entity(tableName = "openGraphs")
data class DBOpenGraph(
        @PrimaryKey
        @ColumnInfo(name = "org_id")
        var ogId: Int = 0,

        @ColumnInfo(name = "org_protocol")
        var orgProtocol: String? = "",

        @ColumnInfo(name = "org_host")
        var orgHost: String? = "",

        @ColumnInfo(name = "org_full_url")
        var orgFullUrl: String? = "",

        @ColumnInfo(name = "url")
        var url: String? = "",

        @ColumnInfo(name = "title")
        var title: String? = "",

        @ColumnInfo(name = "site_name")
        var siteName: String? = "",

        @ColumnInfo(name = "type")
        var type: String? = "",

        @ColumnInfo(name = "description")
        var description: String? = "",

        @ColumnInfo(name = "image_url")
        var imageUrl: String? = "",

        @ColumnInfo(name = "status")
        var status: Int? = 0,

        @ColumnInfo(name = "timestamp")
        var timestamp: Long? = 0

        )
