/*
 * Keeps one MQTT connection open through Paho's async client and hands each incoming message to
 * the callback registered for its topic. Connect, disconnect, subscribe and unsubscribe requests
 * are queued as messages to a Handler on the main looper, so handleMessage runs them one at a time
 * in queue order. Paho's callbacks and listeners only change flags and queue more messages. The
 * callbacks map is the shared list of wanted topics: the register methods add a topic and request
 * a subscribe, and each successful connect subscribes every key again, because the session is
 * clean. A failed connect tears the client down and queues a new connect 100 ms later.
 */
package com.dalsabex.dalsabex.dalsabex.mqtt

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Acts both as Paho's event callback and as its own Handler.Callback, so broker events and queued
 * commands reach the same object.
 */
class MqttManager : MqttCallbackExtended, Handler.Callback {

    /**
     * Stays null until the first CMSG_CONNECT runs, and CMSG_DISCONNECT sets it back to null, so
     * the next connect builds a new client with a new random id.
     */
    private var client: MqttAsyncClient? = null
    private val connectOptions: MqttConnectOptions
    /**
     * Blocks a second connect attempt while one is in flight. It is set just before connect() and
     * cleared by the listener, by the exception path or by CMSG_DISCONNECT.
     */
    private var connecting: Boolean = false
    /**
     * Set by a connect success or by connectComplete, and cleared by connectionLost and
     * CMSG_DISCONNECT. Subscribe and unsubscribe requests only run while it is true.
     */
    private var connected = false
    /**
     * Keys are topic strings such as "channel-5". The map routes incoming messages and also lists
     * the topics to subscribe again after each connect. It is read on Paho's callback thread, so
     * it needs a concurrent map.
     */
    private val callbacks = ConcurrentHashMap<String, MessageCallback>();
    private val handler: Handler

    /**
     * Used as the what field of queued Messages, so handleMessage can tell the requests apart.
     */
    private val CMSG_CONNECT: Int = 0
    private val CMSG_DISCONNECT: Int = 1
    private val CMSG_SUBSCRIBE: Int = 2
    private val CMSG_UNSUBSCRIBE: Int = 3
    private val CMSG_CONNECT_COMPLETE: Int = 4

    init {
        Log.d("MqttLog", "MqttManager conductor");
        connectOptions = MqttConnectOptions();
        // Paho does not reconnect by itself here; connectionLost queues CMSG_CONNECT instead.
        connectOptions.setAutomaticReconnect(false);
        connectOptions.setCleanSession(true);
        connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        connectOptions.setKeepAliveInterval(30);
        handler = Handler(Looper.getMainLooper(), this);
        // Connecting starts as soon as the instance is built.
        handler.sendEmptyMessage(CMSG_CONNECT);
    }

    companion object {
        private var instance: MqttManager? = null;

        @JvmStatic
        fun getInstance(): MqttManager {
            // The first call builds the single instance, which also queues the first connect.
            if (instance == null) {
                instance = MqttManager();
            }
            return instance!!;
        }
    }

    override fun connectComplete(reconnect: Boolean, serverURI: String) {
        Log.d("MqttLog", "==> connectComplete. url : $serverURI");
        connected = true;
        // CMSG_CONNECT_COMPLETE only logs.
        handler.sendEmptyMessage(CMSG_CONNECT_COMPLETE);
    }

    /**
     * The client is kept, so the queued connect calls connect() again on the same client and id.
     */
    override fun connectionLost(cause: Throwable) {
        Log.d("MqttLog", "==> connectionLost. cause : ${cause.localizedMessage}");
        cause.printStackTrace();
        connected = false;
        handler.sendEmptyMessage(CMSG_CONNECT);
    }

    override fun deliveryComplete(token: IMqttDeliveryToken) {

    }

    /**
     * Every branch returns false, so the Handler's own handleMessage also runs; for a plain
     * Handler that does nothing.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what?: -1) {
            CMSG_CONNECT -> {
                try {
                    if (client == null) {
                        // The id is a random UUID with its hyphens removed and cut to 23
                        // characters, the MQTT 3.1 client-id limit. The 32 hex characters always
                        // become the first 23.
                        var udid: String = UUID.randomUUID().toString();
                        udid = udid.replace("-", "");
                        if (udid.length > 23) {
                            udid = udid.substring(0, 23);
                        }
                        Log.d("MqttLog", "Mqtt clien Id : $udid");
                        // In-flight message state is kept in memory only.
                        client = MqttAsyncClient(BrokerConfig.getServerUrl(), udid, MemoryPersistence());
                        client!!.setCallback(this);
                    }

                    if (client!!.isConnected || connected) {
                        Log.d("MqttLog", "MqttClient is already connected. isConnected : ${client?.isConnected}, connected : $connected")
                        return false;
                    }

                    if (connecting) {
                        return false;
                    }

                    connecting = true;
                    // Keeps the client this attempt belongs to. If a disconnect and a new connect
                    // replace the client before the result arrives, the listener closes this old
                    // client and leaves the flags alone.
                    val connectingClient: MqttAsyncClient = client!!;

                    client!!.connect(connectOptions, null, object: IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            Log.d("MqttLog", "Connect onSuccess");
                            if (client !== connectingClient) {
                                // Paho refuses a disconnect on its own callback thread.
                                handler.post { closeClient(connectingClient) };
                                return;
                            }
                            connecting = false;
                            connected = true;
                            Log.d("MqttLog", "Topic count = ${callbacks.size}")
                            // With a clean session the broker keeps no subscriptions, so every
                            // registered topic is subscribed again.
                            if (!callbacks.isEmpty()) {
                                callbacks?.forEach {
                                    requestSubscribe(it.key)
                                }
                            }
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            Log.d("MqttLog", "Connect onFailure. cause : ${exception.localizedMessage}");
                            if (client !== connectingClient) {
                                closeClient(connectingClient);
                                return;
                            }
                            connecting = false;

                            // CMSG_DISCONNECT runs first and sets client to null, so the retry 100
                            // ms later builds a new client with a new id.
                            handler.sendEmptyMessage(CMSG_DISCONNECT)
                            handler.sendEmptyMessageDelayed(CMSG_CONNECT, 100L);
                        }
                    });
                } catch (e: MqttException) {
                    // connecting is cleared, so a retry is always queued.
                    connecting = false;
                    if (!connecting) {
                        handler.sendEmptyMessage(CMSG_DISCONNECT)
                        handler.sendEmptyMessageDelayed(CMSG_CONNECT, 100L);
                    }
                }

                return false;
            }
            CMSG_DISCONNECT -> {
                if (client != null) {
                    connected = false;
                    connecting = false;
                    Date();

                    try {
                        // Detaches this object before disconnecting, so events from the closing
                        // client no longer reach it.
                        client!!.setCallback(null);
                        if (client!!.isConnected) {
                            client!!.disconnect();
                        }
                        closeClient(client!!);
                        client = null;
                        // Drops any further queued disconnects, since this one has already cleared
                        // the client.
                        handler.removeMessages(CMSG_DISCONNECT);
                    } catch (e: MqttException) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MqttLog", "MqttClient not null")
                }
                return false;
            }
            CMSG_SUBSCRIBE -> {
                // A subscribe that arrives while disconnected is dropped, not retried. The topic
                // stays in callbacks, so the next successful connect subscribes it.
                if (!connected) {
                    Log.d("MqttLog", "Coudln't try subscribe: topic = ${msg?.data}");
                } else {
                    if (msg?.data != null && client != null) {
                        // A missing "topic" key gives "", and empty topics are ignored.
                        val topic: String = msg.data?.getString("topic", "")!!

                        if (topic.isEmpty()) {
                            return false;
                        }

                        try {
                            Log.d("MqttLog", "Try subscribe. topic : $topic");
                            // Subscribes at QoS 0. The listener only logs, so a failed subscribe
                            // is not retried.
                            client!!.subscribe(topic, 0, "subscribe", SubscribeListener(topic));
                        } catch (e: Exception) {
                            // Retries the same topic 100 ms later with a copy of the message.
                            retryMessage(msg, 100);
                        }
                    }
                }
                return false;
            }
            CMSG_UNSUBSCRIBE -> {
                // Dropped while disconnected; requestUnsubscribe has already removed the callback,
                // so the topic is not subscribed again on reconnect.
                if (!connected) {
                    Log.d("MqttLog", "Coudln't try unsubscribe: topic = ${msg?.data}");
                } else {
                    if (msg?.data != null && client != null) {
                        val topic: String = msg.data?.getString("topic", "")!!
                        Log.d("MqttLog", "try unsubscribe. topic : $topic");
                        if (topic.length > 0) {
                            try {
                                client!!.unsubscribe(topic, "unsubscribe", UnsubscribeListener());
                            } catch (e: Exception) {
                                retryMessage(msg, 100);
                            }
                        }
                    }
                }
                return false;
            }
            CMSG_CONNECT_COMPLETE -> {
                Log.d("MqttLog", "===> Connetion completed.");
                return false;
            }
        }

        return false;
    }

    /**
     * Pending connect, subscribe and unsubscribe requests are removed so none runs after the
     * teardown. The callbacks map is kept, so a later connect subscribes its topics again.
     */
    fun disconnect() {
        Log.d("MqttLog", "===> disconnect.");
        handler.removeMessages(CMSG_CONNECT)
        handler.removeMessages(CMSG_SUBSCRIBE)
        handler.removeMessages(CMSG_UNSUBSCRIBE)
        handler.sendEmptyMessage(CMSG_DISCONNECT);
    }

    fun isConnected() : Boolean {
        return (client != null) && (connected);
    }

    /**
     * Returns early only when the client and the flag both report a connection. Otherwise
     * CMSG_CONNECT is queued, and that step itself ignores the request while an attempt is in
     * flight.
     */
    fun reconnect() {
        Log.d("MqttLog", "==========> reconnect. ${client} : %s, isConnected : ${client?.isConnected}, connected : ${connected}");
        if (client != null) {
            if (client!!.isConnected && (connected)) {
                return;
            }
        }

        Log.d("MqttLog", "===> try reconnect.");
        handler.sendEmptyMessage(CMSG_CONNECT);
    }

    /**
     * The unsubscribe messages queued by the remove calls are removed again by disconnect() before
     * they run. The net effect is an empty callbacks map and a disconnect. The channel and chat
     * passes find nothing left after removeAllCallbacks.
     */
    fun resetAll() {
        removeAllCallbacks();
        removeChannelCallbacks()
        removeChatCallbacks();
        disconnect();
    }

    /**
     * The callback is found by exact topic and runs on Paho's callback thread, not the main
     * thread. A message on a topic with no callback is ignored.
     */
    override fun messageArrived(topic: String, message: MqttMessage) {
        Log.d("MqttLog", "==> messageArrived : ${message.toString()}");
        Log.d("MqttLog", "topic id : $topic");

        val callback: MessageCallback? = callbacks[topic]

        var planMessage: PlanMessage = PlanMessage(message);

        if (callback != null) {
            callback.onMessage(planMessage);
        }
    }

    /**
     * A second call for the same channel replaces the earlier callback, so each topic has one
     * callback. The subscribe is queued even while disconnected and then comes from the next
     * connect.
     */
    fun registerChannel(channelId: Int, handler: MessageCallback) {

        if (channelId == -1) {
            // 잘못된 id는 메시지 받을 수 없다.
            return;
        }

        val topic: String = "channel-$channelId";
        callbacks?.put(topic, handler)
        requestSubscribe(topic);
    }

    fun registerChat(chatId: Int, handler: MessageCallback) {

        if (chatId == -1) {
            // 잘못된 id는 채팅 메시지 받을 수 없다.
            return;
        }

        val topic: String = "chat-$chatId"
        callbacks?.put(topic, handler)
        requestSubscribe(topic);
    }

    /**
     * Unlike the other register methods, this keeps the first callback for a team and queues no
     * new subscribe if the topic is already registered.
     */
    fun registerTeam(teamId: Int, handler: MessageCallback) {

        if (teamId == -1) {
            return;
        }

        val topic: String = "team-$teamId";

        if (callbacks.containsKey(topic)) {
            return;
        }

        callbacks.put("team-$teamId", handler)
        requestSubscribe("team-$teamId");
    }

    fun registerUser(uid: Int, handler: MessageCallback) {
        if (uid == -1) {
            return;
        }

        val topic: String = "user-$uid";
        callbacks?.put(topic, handler);
        requestSubscribe(topic);
    }

    /**
     * The topic travels in a Bundle under "topic", the key CMSG_SUBSCRIBE reads.
     */
    private fun requestSubscribe(topic: String) {
        val data: Bundle = Bundle();
        data.putString("topic", topic);

        val msg: Message = Message();
        msg.what = CMSG_SUBSCRIBE;
        msg.data = data;

        handler.sendMessage(msg);
    }

    private fun requestUnsubscribe(topic: String) {
        val data: Bundle = Bundle();
        data.putString("topic", topic);

        // The callback is removed at once, so messages stop reaching it and the topic is not
        // subscribed again on the next connect, even if the unsubscribe message never runs.
        callbacks.remove(topic);

        val msg: Message = Message();
        msg.what = CMSG_UNSUBSCRIBE;
        msg.data = data;

        handler.sendMessage(msg);
    }

    /**
     * Disconnects the client if it is still connected, then closes it; MqttException is only
     * printed.
     */
    private fun closeClient(oldClient: MqttAsyncClient) {
        try {
            if (oldClient.isConnected) {
                oldClient.disconnect();
            }
            oldClient.close();
        } catch (e: MqttException) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the message before queuing the retry, since the looper recycles the original after
     * handleMessage returns.
     */
    private fun retryMessage(msg: Message, delayMillis: Int) {
        val cloneMessage: Message = Message();
        cloneMessage.copyFrom(msg);
        handler.sendMessageDelayed(cloneMessage, delayMillis.toLong());
    }

    /**
     * requestUnsubscribe removes entries while this loop runs; ConcurrentHashMap iterators allow
     * that without a ConcurrentModificationException.
     */
    fun removeAllCallbacks() {
        callbacks?.forEach {
            requestUnsubscribe(it.key);
        }
    }

    fun removeChannelCallbacks() {
        callbacks?.forEach {
            if (it.key.startsWith("channel-")) {
                requestUnsubscribe(it.key);
            }
        }
    }

    fun removeChatCallbacks() {
        callbacks?.forEach {
            if (it.key.startsWith("chat-")) {
                requestUnsubscribe(it.key);
            }
        }
    }

    fun removeTeamCallback(teamId: Int) {
        requestUnsubscribe("team-$teamId");
    }

    // Drops the user callback only; the topic stays subscribed.
    fun removeUserCallback(uid: Int) {
        callbacks.remove("user-$uid");
    }

    class SubscribeListener(topic: String?) : IMqttActionListener {

        val topic: String?;
        init {
            this.topic = topic;
        }

        override fun onSuccess(asyncActionToken: IMqttToken) {
            Log.d("MqttLog", "=> Subscribe onSuccess > ${this.topic}");
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            Log.d("MqttLog", "=> Subscribe onFailure. cause : ${exception.localizedMessage}");
        }
    }

    /**
     * Only logs the outcome; a failed unsubscribe is not retried.
     */
    class UnsubscribeListener : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) {
            Log.d("MqttLog", "unsubscribe success.");
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            Log.d("MqttLog", "subscribe onFailure. cause : ${exception.localizedMessage}");
        }

    }

    /**
     * Implemented by callers and stored per topic; called from messageArrived with the wrapped
     * message.
     */
    interface MessageCallback {
        fun onMessage(message: PlanMessage);
    }
}
