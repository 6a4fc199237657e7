/*
 * Robolectric tests of the app's start. With the start permissions granted, a first run lands on
 * the welcome screen with its sign-in button shown. When every requested permission is denied, the
 * intro screen explains why and, on OK, starts a new intro screen.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalsabex.dalsabex.dalsabex.activity.IntroActivity;
import com.dalsabex.dalsabex.dalsabex.activity.WelcomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherLeadsAFirstRunToTheWelcomeScreen() throws Exception {
        // No account is signed in on this run, so the launch ends on the welcome screen.
        Activity shown = new AppDriver().grantStartPermissions().launch(3000L);

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(WelcomeActivity.class, shown.getClass());
        assertTrue(shown.findViewById(R.id.btnSignIn).isShown());
    }

    @Test
    public void deniedPermissionsShowTheirDialogAndAskAgain() throws Exception {
        AppDriver driver = new AppDriver();
        Activity intro = driver.launch(500L);
        // The request the intro screen made is read back, so the denial below answers with the
        // same code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        // Every requested permission is denied, not only some.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(intro.getString(R.string.msg_grant_permissions),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity again = driver.follow(500L);
        assertEquals(IntroActivity.class, again.getClass());
        // OK starts a new IntroActivity instance instead of reusing the old one.
        assertNotSame(intro, again);
    }
}
