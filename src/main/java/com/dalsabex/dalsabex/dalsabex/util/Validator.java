/*
 * Checks email format with Android's Patterns.EMAIL_ADDRESS and password strength with a regex.
 * Null input is never valid.
 */
package com.dalsabex.dalsabex.dalsabex.util;

import android.util.Patterns;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public final class Validator {
    public static final Companion companion = new Companion();
    public static final Companion Companion = companion;

    public Validator() {
    }


    public static final class Companion {
        private Companion() {
        }

        public final boolean isValidEmail(@Nullable CharSequence target) {
            return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

        public final boolean isValidPassword(@Nullable CharSequence target) {
            if(target == null) return false;
            // Requires 8 to 20 non-whitespace characters with at least one digit, one ASCII letter
            // and one of !@#$%^&*, so "abc12345!" passes and "abcdefgh1" fails. The pattern is
            // recompiled on each call.
            return Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(?=.*[!@#$%^&*])(?=\\S+$).{8,20}$")
                    .matcher(target)
                    .matches();
        }
    }

    public static boolean isValidEmail(@Nullable CharSequence target) {
        return companion.isValidEmail(target);
    }
}
