/*
 * Event type built from a PlanMessage; the constructor only rejects a null message and keeps no
 * fields.
 */
package com.dalsabex.dalsabex.dalsabex.event;

import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MqttEvent {

    public MqttEvent(@NotNull PlanMessage mqttMsg) {
        Intrinsics.checkParameterIsNotNull(mqttMsg, "mqttMsg");
    }
}
