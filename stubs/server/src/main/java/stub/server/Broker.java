/*
 * Wraps an embedded Moquette server that start() builds from system properties and in-memory
 * settings. publish() injects QoS 0 messages under the client name stub-server and returns without
 * sending before start() or after stop().
 */
package stub.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The embedded Moquette broker: MQTT over WebSocket on this machine, anonymous, in memory. The
 * app only subscribes; the server publishes with {@link #publish}. A TCP listener is opened only
 * when stub.mqtt.port is set (handy for a command-line client).
 */
final class Broker {
    static final String WS_PATH_PROPERTY = "stub.ws.path";
    static final String TCP_PORT_PROPERTY = "stub.mqtt.port";

    private final String host;
    private final int wsPort;
    private final String path;
    private Server server;

    Broker(String host, int wsPort) {
        this.host = host;
        this.wsPort = wsPort;
        this.path = System.getProperty(WS_PATH_PROPERTY, "/mqtt");
    }

    String url() {
        return "ws://" + host + ":" + wsPort + path;
    }

    void start() throws IOException {
        Properties p = new Properties();
        p.setProperty("host", host);
        p.setProperty("port", System.getProperty(TCP_PORT_PROPERTY, "disabled"));
        p.setProperty("websocket_port", String.valueOf(wsPort));
        p.setProperty("websocket_path", path);
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_metrics", "false");
        p.setProperty("use_bugsnag", "false");
        p.setProperty("netty.mqtt.message_size", String.valueOf(4 * 1024 * 1024));
        p.setProperty("websocket_max_frame_size", String.valueOf(4 * 1024 * 1024));
        server = new Server();
        server.startServer(new MemoryConfig(p));
    }

    void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    /** One message, QoS 0, not retained. */
    void publish(String topic, String payload) {
        if (server == null) {
            return;
        }
        MqttPublishMessage msg = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build();
        server.internalPublish(msg, "stub-server");
        StubServer.log("mqtt " + topic + " " + payload.replace('\t', '|'));
    }
}
