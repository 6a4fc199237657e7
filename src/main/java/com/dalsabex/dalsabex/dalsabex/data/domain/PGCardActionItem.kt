package com.dalsabex.dalsabex.dalsabex.data.domain

import java.io.Serializable

data class PGCardActionItem(

    // 액션 ID.
    var actionId : Int,

    // 액션 이름.
    var actionName : String,

    // 정렬 값.
    var sort : Int? = 0,

    // 완료 여부.
    var done : Int? = 0,

    // 지정 여부.
    var assigned : Int? = 0,

    // 마감 일시.
    var dueDate : String? = null,

    // 뷰 타입.
    var viewType : Int = 0
) : Serializable {

    /**
     * Checks only actionId, actionName, sort, done and assigned. Unlike the generated equals, it
     * ignores dueDate and viewType, so items that differ only in those count as equal.
     */
    fun compare(target: PGCardActionItem) : Boolean {

        return  (actionId == target.actionId &&
                 actionName == target.actionName &&
                 sort == target.sort &&
                 done == target.done &&
                 assigned == target.assigned)
    }

    // 뷰 타입은 기본값으로 되돌린 복사본.
    fun copy() : PGCardActionItem {

        return PGCardActionItem(
                this.actionId,
                this.actionName,
                this.sort,
                this.done,
                this.assigned,
                this.dueDate
        )
    }
}
