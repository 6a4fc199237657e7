/*
 * Holds sign-in credentials, each of which may be null, and turns them into a string map that
 * contains only the fields that are set.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGSignin {
    @Nullable
    private final String password;
    @Nullable
    private final String sns;
    @Nullable
    private final String token;
    @Nullable
    private final String username;

    public PGSignin(@Nullable String username, @Nullable String password, @Nullable String sns, @Nullable String token) {
        this.username = username;
        this.password = password;
        this.sns = sns;
        this.token = token;
    }

    @Nullable
    public final String getPassword() {
        return this.password;
    }

    @Nullable
    public final String getSns() {
        return this.sns;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    /**
     * A null field adds no key at all, while an empty string is kept; for example, a username and
     * password with null sns and token give a two-entry map.
     */
    @NotNull
    public final Map<String, String> toMap() {
        HashMap hashMap = new HashMap();
        String username = this.username;
        if (username != null) {
            hashMap.put("username", username);
        }
        String password = this.password;
        if (password != null) {
            hashMap.put("password", password);
        }
        String sns = this.sns;
        if (sns != null) {
            hashMap.put("sns", sns);
        }
        String token = this.token;
        if (token != null) {
            hashMap.put("token", token);
        }
        return hashMap;
    }
}
