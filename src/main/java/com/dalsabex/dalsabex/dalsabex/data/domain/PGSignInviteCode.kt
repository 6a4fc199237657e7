/*
 * Wraps a single non-null string code, which alone decides data-class equality.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGSignInviteCode (
    val code : String
)
