/*
 * Holds a title, a list id and a color string, and each of them may be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqNewList(
        val title : String?,
        val listId : Int?,
        val color : String?
)
