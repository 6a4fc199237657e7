package com.dalsabex.dalsabex.dalsabex.mqtt;

import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class BrokerConfig {

    /**
     * System property that overrides the broker address of R.string.broker_url
     * (res/values/settings.xml), e.g. for a test that runs its own broker.
     */
    @NotNull
    public static final String SERVER_URL_PROPERTY = "dalsabex.broker_url";

    /**
     * WebSocket broker address. The static getter and the Companion getter both return this one
     * setting, read on every call so a changed property takes effect on the next connect.
     */
    public static final String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = App.Companion.getAppContext().getString(R.string.broker_url);
        }
        return url;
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
