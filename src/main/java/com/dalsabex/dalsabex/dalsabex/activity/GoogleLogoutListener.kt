/*
 * Turns a Google Play services Task into a single Boolean passed to the callback, true only when
 * the task is complete and successful.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class GoogleLogoutListener constructor(private val callback: (Boolean) -> Unit) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        var success = false

        // An incomplete task skips both branches, so the callback still fires, with false.
        if(task.isComplete) {
            Log.i("GoogleSignInClient", "Google Connection completed!")
            if (task.isSuccessful) {
                Log.i("GoogleSignInClient", "Google Logout success!")
                success = true
            } else {
                Log.i("GoogleSignInClient", "Google Logout failed!")
                success = false
            }
        }
        callback(success)
    }
}
