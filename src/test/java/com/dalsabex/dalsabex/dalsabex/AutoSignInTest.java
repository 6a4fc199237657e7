/*
 * Robolectric tests that a later start of the app signs the user in again from what an earlier
 * sign-in saved. Each test creates the account on the server through Accounts and signs in through
 * a SignInTest helper. It then calls driver.closeAll() before driver.launch, so the second launch
 * starts from saved state alone. The assertions check which activity that launch lands on. JUnit
 * builds a new instance for every test method, so each test gets its own driver, and that driver
 * grants the start permissions before the first launch.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.ChooseTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.IntroActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.WelcomeActivity;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 0: the next start signs in again by the saved sign-in type (IntroActivity.routeByLoginType). */
@RunWith(RobolectricTestRunner.class)
public class AutoSignInTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @Test
    public void savedEmailSignInOpensTheSavedTeam() throws Exception {
        Accounts.signUp("emma@auto.test", "secret-11");
        // The team's id is kept so that the second launch can be checked to reopen this same team
        // rather than only reach MainActivity.
        int teamId = Accounts.createTeam(Accounts.login("emma@auto.test", "secret-11"), "Emma team", "emmateam");
        Activity chooser = SignInTest.signIn(driver, driver.launch(1500L), "emma@auto.test", "secret-11");
        assertEquals(MainActivity.class, pickTeam(driver, chooser).getClass());

        // Closing every activity makes the next launch a fresh start, so landing on MainActivity
        // with teamId saved in PrefUtil can only come from the saved email sign-in and the saved
        // team.
        driver.closeAll();
        Activity shown = driver.launch(3000L);
        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(teamId, PrefUtil.getTeamId(shown));
    }

    @Test
    public void savedGoogleSignInSignsInAgain() throws Exception {
        Accounts.signUp("gus@auto.test", "secret-11");
        SignInTest.signInWithGoogle(driver, "gus@auto.test");
        driver.closeAll();
        assertEquals(ChooseTeamActivity.class, driver.launch(2000L).getClass());
    }

    @Test
    public void savedGoogleSignInWithoutTheAccountAsksGoogleAgain() throws Exception {
        Accounts.signUp("gwen@auto.test", "secret-11");
        SignInTest.signInWithGoogle(driver, "gwen@auto.test");
        driver.closeAll();
        // Signing the Google client out while the app still holds a saved Google sign-in makes the
        // launch stop on IntroActivity. The test then answers the outside activity as if Google
        // returned the account.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();

        assertEquals(IntroActivity.class, driver.launch(1500L).getClass());
        driver.answerOutside(Activity.RESULT_OK, SignInTest.googleAccount("gwen@auto.test"));
        assertEquals(ChooseTeamActivity.class, driver.follow(2000L).getClass());
    }

    @Test
    public void savedHandOffSignsInAgain() throws Exception {
        Accounts.signUp("olga@auto.test", "secret-11");
        SignInTest.handOff(driver, Accounts.login("olga@auto.test", "secret-11"));
        driver.closeAll();
        assertEquals(ChooseTeamActivity.class, driver.launch(2000L).getClass());
    }

    @Test
    public void aRefusedSavedSignInShowsWhyThenTheSignInScreen() throws Exception {
        Accounts.signUp("omar@auto.test", "secret-11");
        String token = Accounts.login("omar@auto.test", "secret-11");
        SignInTest.handOff(driver, token);
        driver.closeAll();
        // Unregistering the device with the saved token on the server makes the saved hand-off
        // sign-in refused on the next launch. The dialog title is expected to be text_login_failed
        // followed by " [4005]".
        Accounts.call("POST", "device/unregist", token);

        Activity intro = driver.launch(1500L);
        assertEquals(intro.getString(R.string.text_login_failed) + " [4005]",
                SignInTest.dialogText(androidx.appcompat.R.id.alertTitle));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity shown = driver.follow(1000L);
        assertEquals(WelcomeActivity.class, shown.getClass());
        assertTrue(shown.findViewById(R.id.btnVerifyEmail).isShown());
    }

    /** Taps the first team of the chooser; the screen it leads to. */
    static Activity pickTeam(AppDriver driver, Activity chooser) throws Exception {
        ((RecyclerView) chooser.findViewById(R.id.recyclerTeam)).getChildAt(0).performClick();
        // getChildAt(0) above is the first laid-out row, which is the first team only while the
        // list sits at its top. follow returns the screen the tap led to.
        return driver.follow(3000L);
    }
}
