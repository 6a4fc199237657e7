/*
 * Pairs a list id with a title, and neither can be null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqNewCard(
        val listId : Int,
        val title : String
)
