/*
 * Immutable pairing of an integer id with a string value.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGLabelColor (
        val id: Int,
        val value: String
)
