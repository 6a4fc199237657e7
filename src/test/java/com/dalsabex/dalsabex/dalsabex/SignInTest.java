/*
 * Drives the welcome screen's sign-in form with e-mail and password, the Google account picker,
 * and a session token handed to the launcher, and checks which screen follows, what the
 * preferences keep and which error texts appear. signResultCodes skips the screens and feeds
 * server answers straight into SignApi's result handler, through a SignView that only records the
 * last error. The static helpers chain the screen steps and their waits; signInWithGoogle is also
 * used by the sign-out tests.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalsabex.dalsabex.dalsabex.activity.ChooseTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.IntroActivity;
import com.dalsabex.dalsabex.dalsabex.board.SignApi;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 3, 4 and 5: the tour, then signing in by e-mail, by Google, by the hand-off token. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @Test
    public void tourThenEmailSignInOpensTheTeamChooser() throws Exception {
        Accounts.signUp("tour@signin.test", "secret-11");
        Accounts.createTeam(Accounts.login("tour@signin.test", "secret-11"), "Tour team", "tourteam");
        Activity welcome = driver.launch(1500L);
        ViewPager tour = welcome.findViewById(R.id.taskViewPager);
        // The Sign in button stays disabled until the tour reaches its last page.
        assertFalse(welcome.findViewById(R.id.btnSignIn).isEnabled());
        tour.setCurrentItem(tour.getAdapter().getCount() - 1);
        assertTrue(welcome.findViewById(R.id.btnSignIn).isEnabled());

        Activity shown = signIn(driver, welcome, "tour@signin.test", "secret-11");
        assertEquals(ChooseTeamActivity.class, shown.getClass());
        assertTrue(AppDriver.visibleTexts(shown.getWindow().getDecorView()).contains("Tour team"));
    }

    @Test
    public void wrongPasswordShowsTheFailureAndFreesTheForm() throws Exception {
        Accounts.signUp("typo@signin.test", "secret-11");
        // The account exists but the password differs by its last character, so the server refuses
        // it.
        Activity shown = signIn(driver, driver.launch(1500L), "typo@signin.test", "secret-12");
        assertSame(driver.current(), shown);
        // The dialog title carries the server's code in brackets after a space, the login-failed
        // text followed by " [4005]".
        assertEquals(shown.getString(R.string.text_login_failed) + " [4005]", dialogText(androidx.appcompat.R.id.alertTitle));
        assertEquals(shown.getString(R.string.text_the_email_or_password_is_incorrect), dialogText(android.R.id.message));
        // The button is enabled again, so the user can retry without leaving the form.
        assertTrue(shown.findViewById(R.id.btnVerifyEmail).isEnabled());
    }

    @Test
    public void anInvalidEmailIsMarkedAndNotSent() throws Exception {
        // Only the server is started and no account is made; the address has no dot after the @,
        // so the form itself marks it.
        TestServer.start();
        Activity shown = signIn(driver, driver.launch(1500L), "typo@signin", "secret-11");
        assertEquals(shown.getString(R.string.text_your_email_is_not_valid),
                ((PGEditText) shown.findViewById(R.id.editEmail)).getSubText().getText().toString());
        // Robolectric resets its dialog record between tests, so null here means no dialog opened
        // during this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showPasswordToggleShowsThenHidesThePassword() throws Exception {
        TestServer.start();
        Activity welcome = driver.launch(1500L);
        openSignIn(driver, welcome);
        PGEditText password = welcome.findViewById(R.id.editPassword);
        password.getMainText().setText("secret-11");
        // Each tap flips the transformation: the first shows the password as plain text, the
        // second hides it again.
        password.getShowPasswordButton().performClick();
        assertFalse(password.getMainText().getTransformationMethod() instanceof PasswordTransformationMethod);
        password.getShowPasswordButton().performClick();
        assertTrue(password.getMainText().getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void googleSignInThroughTheAccountPicker() throws Exception {
        Accounts.signUp("gail@signin.test", "secret-11");
        Activity shown = signInWithGoogle(driver, "gail@signin.test");
        assertEquals(ChooseTeamActivity.class, shown.getClass());
        // The preferences record how the session was signed in.
        assertEquals("google", PrefUtil.Companion.getSignedType(shown));
    }

    @Test
    public void handOffTokenOfTheOtherAppSignsIn() throws Exception {
        Accounts.signUp("otto@signin.test", "secret-11");
        Activity shown = handOff(driver, Accounts.login("otto@signin.test", "secret-11"));
        assertEquals(ChooseTeamActivity.class, shown.getClass());
        assertEquals("otto@signin.test", PrefUtil.getEmail(shown));
    }

    /** The answer codes of a sign-in: each failure names its cause on the screen that asked. */
    @Test
    public void signResultCodes() {
        // Holds the message and title of the last showError call. It is not cleared between codes,
        // so every code must reach showError, or the previous row's values remain and the
        // comparison fails.
        String[] shown = new String[2];
        SignApi.SignView view = new SignApi.SignView() {
            public void showLoading(String msg) { }
            public void startNextActivity(Intent intent) { }
            public void hideLoading() { }
            public void dismissDialog() { }
            public void showError(String msg, String title) {
                shown[0] = msg;
                shown[1] = title;
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // Each row is a code, its expected message and its expected title, with null where the
        // error has no title. The bracketed code goes into the title for 4005 and 5000 but into
        // the message for 100001, and 4007 joins two texts with one space.
        String[][] expected = {
                {"4003", app.getString(R.string.text_this_email_is_not_valid), null},
                {"4005", app.getString(R.string.text_the_email_or_password_is_incorrect),
                        app.getString(R.string.text_login_failed) + " [4005]"},
                {"4007", app.getString(R.string.text_we_ve_sent_you_an_email_to_reset_your_password) + " "
                        + app.getString(R.string.text_please_check_your_inbox), null},
                {"100001", app.getString(R.string.text_login_failed) + " [100001]", null},
                {"5000", app.getString(R.string.text_server_error_occurred),
                        app.getString(R.string.text_login_failed) + " [5000]"}};
        for (String[] answer : expected) {
            // The answer is parsed from JSON, so the PGSignResult fields are filled the way a
            // server answer fills them; the code is spliced in as a bare number.
            PGSignResult result = new Gson().fromJson("{\"code\":" + answer[0] + ",\"token\":\"\"}", PGSignResult.class);
            SignApi.companion.get().handleSignResult(result, new PGSignin("a@b.test", "pw", null, null), view);
            // The code is the assertion message, so a failure names its row.
            assertArrayEquals(answer[0], new String[] {answer[1], answer[2]}, shown);
        }
        // No answer in the table may leave the app marked as signed in.
        assertFalse(PrefUtil.Companion.isSigned(app));
    }

    /** Welcome screen -> Sign in; types the address and password and taps Sign in. */
    static Activity signIn(AppDriver driver, Activity welcome, String email, String password) throws Exception {
        openSignIn(driver, welcome);
        ((PGEditText) welcome.findViewById(R.id.editEmail)).getMainText().setText(email);
        ((PGEditText) welcome.findViewById(R.id.editPassword)).getMainText().setText(password);
        // The tap sends the form; the 2000 ms follow covers the server round trip, and when
        // sign-in fails the welcome screen itself comes back, as the wrong-password test asserts.
        welcome.findViewById(R.id.btnVerifyEmail).performClick();
        return driver.follow(2000L);
    }

    /** Launcher -> welcome -> Sign in -> Sign in with Google; the account picker answers with this address. */
    static Activity signInWithGoogle(AppDriver driver, String email) throws Exception {
        Activity welcome = driver.launch(1500L);
        openSignIn(driver, welcome);
        // The Google option leaves the app for the account picker; answerOutside returns
        // googleAccount's intent to the app as the picker's RESULT_OK reply.
        welcome.findViewById(R.id.textLoginGoogle).performClick();
        driver.follow(300L);
        driver.answerOutside(Activity.RESULT_OK, googleAccount(email));
        return driver.follow(2000L);
    }

    /** Pages the tour to its end (which enables its buttons on a first run) and taps Sign in. */
    static void openSignIn(AppDriver driver, Activity welcome) throws Exception {
        ViewPager tour = welcome.findViewById(R.id.taskViewPager);
        // getCount() - 1 is the index of the last page; a tour of five pages moves to index 4.
        tour.setCurrentItem(tour.getAdapter().getCount() - 1);
        welcome.findViewById(R.id.btnSignIn).performClick();
        driver.follow(300L);
    }

    /** What Google's account picker hands back: the account with an ID token naming the address. */
    static Intent googleAccount(String email) {
        // sub is the address's hashCode, which can be negative, so the same address always yields
        // the same sub.
        String payload = "{\"email\":\"" + email + "\",\"sub\":\"" + email.hashCode() + "\"}";
        // The token has three dot-separated parts in the form of a JSON Web Token; only the middle
        // part is built here, as URL-safe Base64 without padding or line breaks, while the first
        // and last parts are fixed.
        String idToken = "eyJhbGciOiJSUzI1NiJ9."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".c2ln";
        // The id extra uses the same hashCode as the token's sub, so both name one account.
        return new Intent().putExtra("id", String.valueOf(email.hashCode())).putExtra("email", email)
                .putExtra("idToken", idToken);
    }

    /** Another app of the service starts the launcher with its session token as OO_PARAM. */
    static Activity handOff(AppDriver driver, String token) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This checks that the manifest's launcher is IntroActivity before using it, so the
        // hand-off goes through the app's real entry point.
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from the application
        // context rather than from an activity.
        RuntimeEnvironment.getApplication().startActivity(launch.putExtra("OO_PARAM", token)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return driver.follow(2000L);
    }

    static String dialogText(int id) {
        // Reads a view of the most recent dialog; if no dialog was shown, getLatestDialog returns
        // null and this call fails.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
