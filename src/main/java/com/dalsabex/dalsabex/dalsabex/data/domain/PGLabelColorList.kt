/*
 * List response of PGLabelColor entries; only code is a var, so only code can be reassigned.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGLabelColorList (
    var code: Int,
    val msg: String?,
    val data: ArrayList<PGLabelColor>?,
    val token: String =""
)
