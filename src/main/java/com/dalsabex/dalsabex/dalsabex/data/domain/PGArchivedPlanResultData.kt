/*
 * Holds a total count together with a nullable list of archived plans.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGArchivedPlanResultData (
    val total: Int,
    val list: ArrayList<PGArchivedPlan>?)
