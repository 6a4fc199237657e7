/*
 * When run, wraps the stored PlanMessage in an MqttEvent and posts it on the shared
 * BusProvider.bus.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.event.BusProvider
import com.dalsabex.dalsabex.dalsabex.event.MqttEvent
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage

internal class PostEventRunnable(private val message: PlanMessage) : Runnable {
    override fun run() { BusProvider.bus.post(MqttEvent(message)) }
}
