/*
 * Holds the five required sign-up fields and copies them into a string map whose keys match the
 * field names. The second constructor is the Kotlin default-argument form, which can replace
 * lastName with an empty string.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class PGSignup {
    @NotNull
    private final String email;
    @NotNull
    private final String firstName;
    @NotNull
    private final String inviteCode;
    @NotNull
    private final String lastName;
    @NotNull
    private final String password;

    public PGSignup(@NotNull String inviteCode, @NotNull String email, @NotNull String password, @NotNull String firstName, @NotNull String lastName) {
        this.inviteCode = inviteCode;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @NotNull
    public final String getEmail() {
        return this.email;
    }

    @NotNull
    public final String getFirstName() {
        return this.firstName;
    }

    @NotNull
    public final String getInviteCode() {
        return this.inviteCode;
    }

    @NotNull
    public final String getLastName() {
        return this.lastName;
    }

    @NotNull
    public final String getPassword() {
        return this.password;
    }

    /**
     * Every key is always present, because all five fields are required at construction.
     */
    @NotNull
    public final Map<String, String> toMap() {
        HashMap hashMap = new HashMap();
        hashMap.put("inviteCode", this.inviteCode);
        hashMap.put("email", this.email);
        hashMap.put("password", this.password);
        hashMap.put("firstName", this.firstName);
        hashMap.put("lastName", this.lastName);
        return hashMap;
    }

    // lastName falls back to "" when bit 0x10 of the mask is set
    public PGSignup(String inviteCode, String email, String password, String firstName, String lastName, int mask, DefaultConstructorMarker marker) {
        // Only bit 16 of the mask is tested, and the marker argument is never read; for example,
        // mask 16 passes "" as lastName, and mask 0 passes the given value.
        this(inviteCode, email, password, firstName, (mask & 16) != 0 ? "" : lastName);
    }

}
