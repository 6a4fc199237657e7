/*
 * Serializable, mutable record of one file's metadata that update() can overwrite in place, so
 * existing references see the new values.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.io.Serializable

data class PGFileItem (
        var    fileId:    Int,
        var    fileUrl:   String?,
        var    thumbUrl:  String?,
        var    fileName:  String?,
        var    fileExt:   String?,
        var    fileSize:  Int?    = 0,
        var    filePath:  String?,
        var    cover:     Int?    = 0,
        var    creatorId: Int?    = 0,
        var    createdAt: String?,
        var    stamp:     String?,
        var    uploading: Boolean = false
):Serializable {

    /**
     * Copies every constructor property from item, fileId and uploading included, so the
     * receiver's equals and hashCode follow the new values; a null item leaves it unchanged.
     */
    fun update(item: PGFileItem?) {
        if (item != null) {
            this.fileId = item.fileId
            this.fileUrl = item.fileUrl
            this.thumbUrl = item.thumbUrl
            this.fileName = item.fileName
            this.fileExt = item.fileExt
            this.fileSize = item.fileSize
            this.filePath = item.filePath
            this.cover = item.cover
            this.creatorId = item.creatorId
            this.createdAt = item.createdAt
            this.stamp = item.stamp
            this.uploading = item.uploading
        }
    }
}
