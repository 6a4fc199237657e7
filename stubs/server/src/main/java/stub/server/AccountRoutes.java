/*
 * Serves account, device and profile calls from the shared Store. The register method binds open
 * routes and user routes, and the handlers of user routes read the caller's account from req.user.
 * Each successful login, whether by password, Google ID token or hand-off token, goes through
 * session, which maps a new Store token to the uid and returns it with the sign data. Sign-up
 * needs the code of the address's join mail or of a team invitation, and it turns that address's
 * team invitations into pending memberships. A reset mail's code is removed when its page opens,
 * and the password becomes the first ten characters of a new token.
 */
package stub.server;

import stub.server.StubServer.Codes;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Router;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Account and device calls (API.md §2.1, S1–S10), the pages behind the links of the e-mails, and
 * the public files (avatars, thumbnails).
 */
final class AccountRoutes {
    private final Store s;

    AccountRoutes(Store store) {
        this.s = store;
    }

    void register(Router r) {
        r.open("POST", "account/login", this::login);
        r.open("POST", "account/snslogin", this::snsLogin);
        r.open("POST", "oo/param/conversion", this::officeOn);
        r.open("POST", "account/signup", this::signup);
        r.open("POST", "account/joinmail", this::joinMail);
        r.open("GET", "account/resetpass", this::resetPassword);
        r.user("POST", "device/regist", this::registerDevice);
        r.user("POST", "device/unregist", this::unregisterDevice);
        r.user("POST", "account/profile", this::profile);
        r.user("POST", "account/profileupload", this::profileUpload);
        // the page of the password reset mail's link (the sign-up mail carries the app's link)
        r.open("GET", "account/newpass", this::newPasswordPage);
    }

    private Reply session(Store.Account a) {
        String token = s.newToken();
        s.sessions.put(token, a.uid);
        return Reply.envelope(Codes.SUCCESS, "ok", s.signData(a), token);
    }

    // S1
    private Reply login(Req req) {
        Store.Account a = s.accountByEmail(req.str("username"));
        if (a == null) {
            return Reply.fail(Codes.EMAIL_NOT_INVITED, "this e-mail is not registered");
        }
        if (!a.password.equals(req.str("password"))) {
            return Reply.fail(Codes.LOGIN_FAILED, "bad credentials");
        }
        return session(a);
    }

    // S2: the ID token's payload names the e-mail; its signature cannot be checked offline
    private Reply snsLogin(Req req) {
        if (!"google".equals(req.str("sns"))) {
            return Reply.fail(Codes.INVALID_PARAM, "unknown sns");
        }
        String email = emailOfIdToken(req.str("token"));
        if (email == null) {
            return Reply.fail(Codes.LOGIN_FAILED, "bad id token");
        }
        Store.Account a = s.accountByEmail(email);
        if (a == null) {
            return Reply.fail(Codes.EMAIL_NOT_INVITED, "this e-mail is not registered");
        }
        return session(a);
    }

    static String emailOfIdToken(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonObject o = JsonParser.parseString(payload).getAsJsonObject();
            return o.has("email") ? o.get("email").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // S3: the hand-off parameter is a live session token of the other app of the service
    private Reply officeOn(Req req) {
        Store.Account a = s.userOfToken(req.str("param"));
        if (a == null) {
            return Reply.fail(Codes.LOGIN_FAILED, "unknown hand-off parameter");
        }
        return session(a);
    }

    // S4
    private Reply signup(Req req) {
        String email = Store.normEmail(req.str("email"));
        String code = req.str("inviteCode");
        String password = req.str("password");
        if (!Store.isEmail(email) || password == null || password.isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "e-mail and password required");
        }
        if (s.accountByEmail(email) != null) {
            return Reply.fail(Codes.EMAIL_ALREADY_REGISTERED, "already registered");
        }
        if (code == null || !code.equals(inviteCodeOf(email))) {
            return Reply.fail(Codes.INVALID_PARAM, "invalid invite code");
        }
        Store.Account a = new Store.Account();
        a.uid = s.nextUid++;
        a.email = email;
        a.password = password;
        a.firstName = Store.nz(req.str("firstName"));
        a.lastName = Store.nz(req.str("lastName"));
        a.alias = (a.firstName + " " + a.lastName).trim();
        if (a.alias.isEmpty()) {
            a.alias = email.substring(0, email.indexOf('@'));
        }
        s.accounts.put(a.uid, a);
        s.uidByEmail.put(email, a.uid);
        s.joinMails.remove(email);
        // invitations sent to the address become pending memberships of the new account
        for (Store.Team t : s.teams.values()) {
            if (t.emailInvites.remove(email) != null) {
                Store.TeamMember m = new Store.TeamMember();
                m.uid = a.uid;
                m.status = 0;
                t.members.put(a.uid, m);
            }
        }
        return Reply.ok(null);
    }

    /** The code that lets this address sign up: its join mail's, or a team invitation's. */
    private String inviteCodeOf(String email) {
        Store.JoinMail jm = s.joinMails.get(email);
        if (jm != null) {
            return jm.code;
        }
        for (Store.Team t : s.teams.values()) {
            String c = t.emailInvites.get(email);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    // S5
    private Reply joinMail(Req req) {
        String email = Store.normEmail(req.str("email"));
        if (!Store.isEmail(email)) {
            return Reply.fail(Codes.INVALID_PARAM, "not an e-mail address");
        }
        if (s.accountByEmail(email) != null) {
            return Reply.fail(Codes.EMAIL_ALREADY_REGISTERED, "already registered");
        }
        Store.JoinMail jm = s.joinMails.get(email);
        String teamCode = null;
        for (Store.Team t : s.teams.values()) {
            if (t.emailInvites.containsKey(email)) {
                teamCode = t.emailInvites.get(email);
            }
        }
        if (jm == null && teamCode != null) {
            // an invited address counts as verified: the invitation mail carried its code
            return Reply.envelope(Codes.EMAIL_ALREADY_VERIFIED, "verified", Store.desc("code", teamCode), "");
        }
        if (jm == null) {
            jm = new Store.JoinMail();
            jm.email = email;
            jm.code = s.newCode("INV-");
            s.joinMails.put(email, jm);
        }
        s.mailer.send(email, "Confirm your e-mail address",
                "Welcome to Dalsabex. Open this link in the app to create your account:\n"
                        + s.signupLink(jm.code, email) + "\n\nInvite code: " + jm.code);
        return Reply.ok(null);
    }

    // S6
    private Reply registerDevice(Req req) {
        String token = req.str("deviceToken");
        if (token == null || token.isEmpty()) {
            return Reply.fail(Codes.INVALID_PARAM, "deviceToken required");
        }
        req.user.deviceTokens.add(token);
        return Reply.ok(null);
    }

    // S7: drops the device tokens and ends this session
    private Reply unregisterDevice(Req req) {
        req.user.deviceTokens.clear();
        s.sessions.remove(req.header("auth"));
        return Reply.ok(null);
    }

    // S8
    private Reply resetPassword(Req req) {
        Store.Account a = s.accountByEmail(req.str("mail"));
        if (a == null) {
            return Reply.fail(Codes.INVALID_PARAM, "this e-mail is not registered");
        }
        String code = s.newCode("RST-");
        s.passwordResets.put(code, a.uid);
        s.mailer.send(a.email, "Reset your password",
                "Someone asked to reset the password of " + a.email + ". Open this link to get a new one:\n"
                        + s.base + "account/newpass?code=" + Store.enc(code)
                        + "\n\nIf it was not you, ignore this mail; your password stays as it is.");
        return Reply.ok(null);
    }

    private Reply newPasswordPage(Req req) {
        Integer uid = s.passwordResets.remove(Store.nz(req.str("code")));
        Store.Account a = uid == null ? null : s.accounts.get(uid);
        if (a == null) {
            return Reply.html("Link not valid", "<p>This link was used already or is not valid.</p>");
        }
        a.password = s.newToken().substring(0, 10);
        return Reply.html("New password", "<p>The new password of " + Store.escape(a.email) + " is <b>"
                + Store.escape(a.password) + "</b>. Sign in with it in the app.</p>");
    }

    // S9
    private Reply profile(Req req) {
        Store.Account a = req.user;
        a.firstName = orKeep(req.str("firstName"), a.firstName);
        a.lastName = orKeep(req.str("lastName"), a.lastName);
        a.alias = orKeep(req.str("alias"), a.alias);
        a.phone = orKeep(req.str("phone"), a.phone);
        a.organization = orKeep(req.str("organization"), a.organization);
        a.company = orKeep(req.str("company"), a.company);
        publishMember(a);
        return Reply.ok(s.memberView(a, null));
    }

    private static String orKeep(String given, String old) {
        return given == null ? old : given;
    }

    // S10
    private Reply profileUpload(Req req) {
        Req.Part part = req.part("file");
        if (part == null || part.data.length == 0) {
            return Reply.fail(Codes.INVALID_PARAM, "file required");
        }
        req.user.avatarUrl = s.putPublicBlob("avatar", part.data, "image/jpeg", "jpg");
        publishMember(req.user);
        return Reply.ok(req.user.avatarUrl);
    }

    /** JTM (memberUpdate) on each team the user is in. */
    private void publishMember(Store.Account a) {
        for (Store.Team t : s.teams.values()) {
            Store.TeamMember tm = s.joined(t, a.uid);
            if (tm != null) {
                s.publish("team-" + t.teamId, "JTM", a.uid, 0, a.uid, Store.json(s.memberView(a, tm)));
            }
        }
    }
}
