/*
 * Pairs a contact id with an optional email address.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class MyEmails (
    var contactId: String,
    var email: String?
)
