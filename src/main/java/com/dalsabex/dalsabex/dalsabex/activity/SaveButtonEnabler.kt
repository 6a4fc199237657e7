package com.dalsabex.dalsabex.dalsabex.activity

import android.widget.Button

import com.dalsabex.dalsabex.dalsabex.ViewIds

internal class SaveButtonEnabler(
    private val activity: CardActivity,
    private val description: String
) : Runnable {
    override fun run() {

        activity.getEditedCard()?.description = description

        // Only ever enables the button. An edit back to the original description leaves it in
        // whatever state it already had.
        if (activity.getEditedCard()?.description != activity.getCard().description) {
            val btnSave = activity.findViewById<Button>(ViewIds.btnSave)
            btnSave.isEnabled = true
        }
    }
}
