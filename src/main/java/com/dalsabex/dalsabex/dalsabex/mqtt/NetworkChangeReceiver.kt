/*
 * Asks the shared MqttManager to reconnect whenever a connectivity broadcast finds the active
 * network connected. No state is kept between broadcasts.
 */
package com.dalsabex.dalsabex.dalsabex.mqtt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log

class NetworkChangeReceiver : BroadcastReceiver() {
    private val tag = "NetworkChangeReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, so there is nothing to reconnect
        // over.
        val capabilities = connectivityManager.activeNetworkInfo

        if(capabilities == null){
            Log.d(tag,"=======> activeNetworkInfo is null!!!")
            return
        }

        if (capabilities.isConnected){
            val mqttManager = MqttManager.getInstance()

            if(mqttManager == null){
                Log.d(tag,"=======> mqttmanager is null!!!")
                return
            }else if (!mqttManager.isConnected()){
                Log.d(tag,"=======> mqttmanager is already connected!!!")
            }else{
                Log.d(tag,"=======> try reconnect mqttmanager!!!")
            }
            mqttManager.reconnect()
        }
    }
}
