/*
 * Holds an ArrayList of Int members, and both the property and the list can be changed.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGReqGroupChannel(
        var members : ArrayList<Int>
)
