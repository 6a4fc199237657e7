/*
 * Runnable that stores a description on the edited card and enables save when the edited
 * description then differs from the card's stored one; it never disables the button.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.widget.Button

import com.dalsabex.dalsabex.dalsabex.ViewIds

internal class SaveButtonEnabler(
    private val activity: CardActivity,
    private val description: String
) : Runnable {
    override fun run() {

        activity.editedCard?.description = description

        if (activity.editedCard?.description != activity.pgCard.description) {
            val btnSave = activity.findViewById<Button>(ViewIds.btnSave)
            btnSave.isEnabled = true
        }
    }
}
