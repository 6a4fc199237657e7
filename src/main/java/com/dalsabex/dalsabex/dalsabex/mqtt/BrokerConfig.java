package com.dalsabex.dalsabex.dalsabex.mqtt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class BrokerConfig {

    /**
     * WebSocket-secure broker address. The static getter and the Companion getter both return this
     * one value, so changing it here changes both.
     */
    @NotNull
    private static final
    String serverUrl = "wss://mqtt.broker.example/";

    public static final String getServerUrl() {
        return serverUrl;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getServerUrl() {
            return BrokerConfig.getServerUrl();
        }
    }

    public static final BrokerConfig.Companion Companion = new BrokerConfig.Companion(null);

}
