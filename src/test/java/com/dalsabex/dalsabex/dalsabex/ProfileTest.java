/*
 * Drives the app from a signed-in launch through the drawer into the member profile, edits the
 * names, alias and avatar there, saves, and checks the result three ways: the main screen's drawer
 * label, the account data the server returns on a fresh login, and the avatar image the server
 * serves. The avatar comes from a JPEG written to the emulated pictures folder and handed back as
 * a system picker's answer. The driver field holds what the test launched, and the @After hook
 * closes it after each test.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MemberProfileActivity;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 8: own profile and avatar (JOBS.md §A.8, API.md S9/S10). Native graphics as the start program
 * has: its image decoding needs the JVM flag --add-opens java.base/java.io=ALL-UNNAMED (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeAll() {
        driver.closeAll();
    }

    @Test
    public void editNamesAndAvatarFromTheDrawer() throws Exception {
        Accounts.signUp("pat@profile.test", "Secret#123");
        int team = Accounts.createTeam(Accounts.login("pat@profile.test", "Secret#123"), "Acme", "acmeprofile");
        Accounts.signInApp("pat@profile.test", "Secret#123", team);
        Activity main = driver.launch(3000);
        assertEquals(MainActivity.class, main.getClass());
        // The left toolbar icon opens the drawer; the short wait lets it open before its Profile
        // button is tapped.
        main.findViewById(R.id.toolbar_icon_left).performClick();
        driver.follow(300);
        main.findViewById(R.id.btnProfile).performClick();
        Activity profile = driver.follow(1000);
        assertEquals(MemberProfileActivity.class, profile.getClass());

        // The first tap of the right toolbar icon keeps the profile screen open with no spinner;
        // only the second tap, after the edits, saves and returns to the main screen.
        profile.findViewById(R.id.toolbar_icon_right).performClick();
        assertSame(profile, driver.follow(300));
        assertFalse(profile.findViewById(R.id.progressLayout).isShown());

        ((EditText) profile.findViewById(R.id.firstName)).setText("Patty");
        ((EditText) profile.findViewById(R.id.lastName)).setText("Moss");
        ((EditText) profile.findViewById(R.id.textAlias)).setText("Pat");
        // Tapping the avatar asks for an image from outside the app; answerOutside replies with
        // RESULT_OK and the file Uri of the prepared photo.
        profile.findViewById(R.id.imgUserAvatar).performClick();
        driver.follow(300);
        driver.answerOutside(Activity.RESULT_OK, new Intent().setData(pickedImage()));
        profile.findViewById(R.id.toolbar_icon_right).performClick();

        assertSame(main, driver.follow(1500));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // The drawer label shows the alias, not the first name.
        assertEquals("Pat", ((TextView) main.findViewById(R.id.textUserName)).getText().toString());
        JsonObject me = Accounts.call("POST", "account/login", null, "username", "pat@profile.test",
                "password", "Secret#123").getAsJsonObject("data");
        assertEquals("Patty", me.get("firstName").getAsString());
        assertEquals("Moss", me.get("lastName").getAsString());
        // The stored avatar URL must point at the server named by the dalsabex.server_url system
        // property, and the next line requires it to equal the address the app kept in its
        // preferences.
        assertTrue(me.get("avatarUrl").getAsString().startsWith(System.getProperty("dalsabex.server_url")));
        assertEquals(me.get("avatarUrl").getAsString(), PrefUtil.Companion.getAvatar(profile));
        // the photo was taken turned: it is sent upright, as its EXIF orientation says
        assertEquals(30, BitmapFactory.decodeStream(new URL(me.get("avatarUrl").getAsString()).openStream()).getWidth());
    }

    /** A photo, as the system picker's answer names it. */
    private static Uri pickedImage() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg");
        // mkdirs is called because the public pictures folder may not exist yet in the test file
        // system; its result is ignored, since it also returns false when the folder already
        // exists.
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap: once the 90 degree orientation tag below is applied, the upright
        // image is 30 wide and 40 high, which is the width of 30 the test expects from the server.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Bitmap.compress writes only pixels, so the orientation tag is added afterwards;
        // saveAttributes rewrites the file with it.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }
}
