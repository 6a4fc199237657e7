package com.dalsabex.dalsabex.dalsabex;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

/**
 * The stub server (stubs/server) and its broker for the tests: started once on free loopback
 * ports, with the app's two settings pointed at them and the "mails" written to a file of its own.
 */
public final class TestServer {
    private static StubServer server;
    private static File mailFile;

    private TestServer() {
    }

    /** Starts the server if needed and points the app at it; call before the app makes a request. */
    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            mailFile = File.createTempFile("stub-mail", ".log");
            System.setProperty(StubServer.MAIL_FILE_PROPERTY, mailFile.getPath());
            server = StubServer.start(0, freePort());
        }
        System.setProperty("dalsabex.server_url", server.baseUrl());
        System.setProperty("dalsabex.broker_url", server.brokerUrl());
        return server;
    }

    /** The last link the server mailed to this address whose query holds the given parameter. */
    public static String lastLink(String email, String parameter) throws IOException {
        List<String> lines = Files.readAllLines(mailFile.toPath(), StandardCharsets.UTF_8);
        Pattern link = Pattern.compile("https?://\\S*[?&]" + parameter + "=\\S*");
        String found = null;
        boolean toAddress = false;
        for (String line : lines) {
            if (line.contains(email)) {
                toAddress = true;
            }
            Matcher m = link.matcher(line);
            if (toAddress && m.find()) {
                found = m.group();
                toAddress = false;
            }
        }
        return found;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
