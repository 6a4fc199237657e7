package com.dalsabex.dalsabex.dalsabex;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Puts accounts and teams on the stub server as its own REST calls do, for tests whose job starts
 * from an existing account.
 */
public final class Accounts {
    private Accounts() {
    }

    /** Join mail, the invite code from the mailed link, then sign-up. */
    public static void signUp(String email, String password) throws IOException {
        call("POST", "account/joinmail", null, "email", email);
        String code = Uri.parse(TestServer.lastLink(email, "inviteCode")).getQueryParameter("inviteCode");
        call("POST", "account/signup", null, "inviteCode", code, "email", email, "password", password,
                "firstName", "Ann", "lastName", "Lee");
    }

    /** The auth token of a login. */
    public static String login(String email, String password) throws IOException {
        return call("POST", "account/login", null, "username", email, "password", password)
                .get("token").getAsString();
    }

    /** A new team of the signed-in user; its id. */
    public static int createTeam(String token, String name, String domain) throws IOException {
        return call("POST", "team/create", token, "title", name, "domain", domain)
                .getAsJsonObject("data").get("teamId").getAsInt();
    }

    /** One form-encoded call; the reply envelope. */
    public static JsonObject call(String method, String path, String token, String... form) throws IOException {
        TestServer.start();
        HttpURLConnection connection = (HttpURLConnection)
                new URL(System.getProperty("dalsabex.server_url") + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("auth", token);
        }
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(text.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
