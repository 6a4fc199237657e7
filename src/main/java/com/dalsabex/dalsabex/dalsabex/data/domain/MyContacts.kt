/*
 * Describes one contact entry; checkBox starts unchecked and isEnabled starts true unless set.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import android.net.Uri

data class MyContacts (
    var contactId: String,
    var image: Uri?,
    var displayName: String,
    var email: String?,
    var checkBox: Boolean = false,
    var isEnabled: Boolean = true
)
