package com.dalsabex.dalsabex.dalsabex.data.domain

/**
 * Only id is fixed; equality compares every field, including the mutable ones.
 */
data class PGTask(
    /// 本任务id
    val id: Long,
    /// 是否完成
    var complelte: Boolean,
    /// 任务简要描述
    var title: String,
    /// 上次更新时间（可以是创建时间）
    var updateTime: Long,
    /// 任务详细描述
    var content: String,
    /// 截止时间
    var dueTime: Long?,
)
