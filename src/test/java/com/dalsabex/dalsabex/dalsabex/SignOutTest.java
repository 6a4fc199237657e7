/*
 * Reaches a signed-in main screen or the team chooser, signs out through the app's own buttons,
 * and checks that the welcome screen returns on its sign-in form with the session gone. The e-mail
 * and Google cases share the drawer route in signOut, and every case ends in the same
 * assertSignInScreen checks. The Google case also requires the Google sign-in client to have
 * forgotten the account.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalsabex.dalsabex.dalsabex.activity.ChooseTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.WelcomeActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: sign out from the main screen's drawer and from the team chooser. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @Test
    public void signOutEndsTheSessionAndShowsSignIn() throws Exception {
        Accounts.signUp("sam@signout.test", "secret-11");
        int teamId = Accounts.createTeam(Accounts.login("sam@signout.test", "secret-11"), "Sam team", "samteam");
        Accounts.signInApp("sam@signout.test", "secret-11", teamId);
        Activity main = driver.launch(3000L);
        assertEquals(MainActivity.class, main.getClass());
        // The token is read before signing out, because the server call afterwards needs the token
        // of the ended session.
        String token = PrefUtil.getToken(main);

        Activity shown = signOut(main);
        assertSignInScreen(shown);
        assertNotEquals(1000, Accounts.call("POST", "device/unregist", token).get("code").getAsInt());
    }

    @Test
    public void aGoogleAccountSignsOutOfGoogle() throws Exception {
        Accounts.signUp("gina@signout.test", "secret-11");
        Accounts.createTeam(Accounts.login("gina@signout.test", "secret-11"), "Gina team", "ginateam");
        // The Google route returns the team chooser; pickTeam moves on from it to the main screen.
        Activity main = AutoSignInTest.pickTeam(driver, SignInTest.signInWithGoogle(driver, "gina@signout.test"));
        assertEquals(MainActivity.class, main.getClass());

        assertSignInScreen(signOut(main));
        assertNull(GoogleSignIn.getLastSignedInAccount(main));
    }

    @Test
    public void signOutFromTheTeamChooser() throws Exception {
        Accounts.signUp("cho@signout.test", "secret-11");
        // A team id of -1 signs in with no team saved, so the launcher opens the team chooser.
        Accounts.signInApp("cho@signout.test", "secret-11", -1);
        Activity chooser = driver.launch(3000L);
        assertEquals(ChooseTeamActivity.class, chooser.getClass());
        chooser.findViewById(R.id.btnSignout).performClick();
        assertSignInScreen(driver.follow(2000L));
    }

    /** Opens the drawer and taps Sign out in it. */
    private Activity signOut(Activity main) throws Exception {
        ((MainActivity) main).onNavigationClick();
        // onNavigationClick is called directly to open the drawer; the short wait lets it open
        // before its Sign out button is tapped.
        driver.follow(300L);
        main.findViewById(R.id.btnSignout).performClick();
        return driver.follow(2000L);
    }

    private static void assertSignInScreen(Activity shown) {
        assertEquals(WelcomeActivity.class, shown.getClass());
        // This action opens the welcome screen on its sign-in form, which is why the form's Sign
        // in button is shown.
        assertEquals(IntentKeys.goSignInKey, shown.getIntent().getAction());
        assertTrue(shown.findViewById(R.id.btnVerifyEmail).isShown());
        assertFalse(PrefUtil.Companion.isSigned(shown));
    }
}
