package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalsabex.dalsabex.dalsabex.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherLeadsAFirstRunToTheWelcomeScreen() throws Exception {
        Activity shown = new AppDriver().grantStartPermissions().launch(3000L);

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(WelcomeActivity.class, shown.getClass());
        assertTrue(shown.findViewById(R.id.btnSignIn).isShown());
    }
}
