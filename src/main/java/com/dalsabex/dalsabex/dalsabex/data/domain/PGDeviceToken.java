/*
 * Holds a device token and its numeric type, and turns them into a string-only map with the keys
 * deviceToken and type.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class PGDeviceToken {
    @NotNull
    private final String deviceToken;
    private final int type;

    public PGDeviceToken(@NotNull String deviceToken, int type) {
        this.deviceToken = deviceToken;
        this.type = type;
    }

    @NotNull
    public final String getDeviceToken() {
        return this.deviceToken;
    }

    public final int getType() {
        return this.type;
    }

    @NotNull
    public final Map<String, String> toMap() {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceToken", this.deviceToken);
        // The int is sent as its decimal text, so type 2 becomes "2".
        hashMap.put("type", String.valueOf(this.type));
        return hashMap;
    }
}
