package com.dalsabex.dalsabex.dalsabex;

import android.content.Context;
import android.net.Uri;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.google.gson.Gson;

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

    /** A new plan (board) of the team, made by the signed-in user; its channel id. */
    public static int createPlan(String token, int teamId, String title) throws IOException {
        return call("POST", "team/" + teamId + "/board", token, "title", title)
                .getAsJsonObject("data").get("channelId").getAsInt();
    }

    /** A new account invited to the team by its admin, which accepts; the member's token. */
    public static String joinTeam(String adminToken, int teamId, String email, String password) throws IOException {
        signUp(email, password);
        call("POST", "team/" + teamId + "/invite", adminToken, "mail", email);
        String token = login(email, password);
        call("POST", "team/" + teamId + "/join", token);
        return token;
    }

    /** Signs in and keeps the session as the app does after a sign-in (SignApi.handleSignResult). */
    public static String signInApp(String email, String password, int teamId) throws IOException {
        JsonObject reply = call("POST", "account/login", null, "username", email, "password", password);
        Context context = AppDriver.newInstall();
        PrefUtil.Companion.saveSignInInfo(context, new Gson().fromJson(reply.get("data"), PGSignResultData.class),
                reply.get("token").getAsString(), new PGSignin(email, password, null, null));
        PrefUtil.Companion.putValue(context, "pref_signed", Boolean.TRUE);
        PrefUtil.Companion.setTeamId(context, teamId);
        return reply.get("token").getAsString();
    }

    /** One call with a form (name, value, ...) or a JSON body (one string); the reply envelope. */
    public static JsonObject call(String method, String path, String token, String... form) throws IOException {
        TestServer.start();
        HttpURLConnection connection = (HttpURLConnection)
                new URL(System.getProperty("dalsabex.server_url") + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("auth", token);
        }
        if (form.length > 0) {
            StringBuilder body = new StringBuilder(form.length == 1 ? form[0] : "");
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    form.length == 1 ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(text.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
