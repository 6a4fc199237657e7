/*
 * Wraps the given PlanMessage in a new MqttEvent and posts it to BusProvider.bus each time run is
 * called.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import com.dalsabex.dalsabex.dalsabex.event.BusProvider
import com.dalsabex.dalsabex.dalsabex.event.MqttEvent
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage

class ConnectionEventPoster constructor(private val message: PlanMessage) : Runnable {

    override fun run() {
        val cEvent = MqttEvent(message)
        BusProvider.bus.post(cEvent)
    }

}
