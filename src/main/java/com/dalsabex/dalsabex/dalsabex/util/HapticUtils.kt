/*
 * Gives two kinds of tactile feedback: a 500 ms device vibration and a view-level virtual-key
 * haptic.
 */
package com.dalsabex.dalsabex.dalsabex.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

class HapticUtils {
    companion object Haptics {
        fun vibrate(context: Context) {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists from API 26, so older versions use the plain millisecond
            // overload.
            if (Build.VERSION.SDK_INT > 25) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }
        }

        fun giveHapticFeedback(view: View) {
            // FLAG_IGNORE_GLOBAL_SETTING asks for the feedback to play regardless of the system
            // haptic feedback setting.
            view.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }

    }
}
