package com.dalsabex.dalsabex.dalsabex.util;

import android.util.Patterns;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public final class Validator {
    public static final companion companion = new companion();

    public Validator() {
    }


    public static final class companion {
        private companion() {
        }

        public final boolean isValidEmail(@Nullable CharSequence target) {
            return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

        public final boolean isValidPassword(@Nullable CharSequence target) {
            if(target == null) return false;
            return Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(?=.*[!@#$%^&*])(?=\\S+$).{8,20}$")
                    .matcher(target)
                    .matches();
        }
    }
}
