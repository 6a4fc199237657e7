/*
 * Robolectric tests of the find-password flow, reached from the welcome screen's sign-in form. A
 * registered address gets a reset mail and can ask for it again, while a malformed or unregistered
 * address keeps the user on the form. openFindPassword walks the screens and returns the form
 * fragment's view, and TestServer.lastLink shows which link the server mailed.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.dalsabex.dalsabex.activity.Welcome2Activity;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: find password (JOBS.md §A.6, API.md S8). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeAll() {
        driver.closeAll();
    }

    @Test
    public void resetMailFromTheSignInScreenAndResend() throws Exception {
        Accounts.signUp("lin@reset.test", "Secret#123");
        View form = openFindPassword();
        ((PGEditText) form.findViewById(R.id.editEmail)).getMainText().setText("lin@reset.test");
        form.findViewById(R.id.btnVerifyEmail).performClick();
        // Once the mail is sent, the user moves to Welcome2Activity, which repeats the address.
        Activity sent = driver.follow(1500);
        assertEquals(Welcome2Activity.class, sent.getClass());
        assertEquals("lin@reset.test", ((TextView) sent.findViewById(R.id.textEmail)).getText().toString());
        String link = TestServer.lastLink("lin@reset.test", "code");
        assertNotNull(link);

        sent.findViewById(R.id.textResend).performClick();
        driver.follow(500);
        assertEquals(sent.getString(R.string.text_resent_verification_email), ShadowToast.getTextOfLatestToast());
        // A resend mails a fresh link, so the latest link differs from the first one.
        assertNotEquals(link, TestServer.lastLink("lin@reset.test", "code"));
    }

    @Test
    public void unknownAndInvalidAddresses() throws Exception {
        TestServer.start();
        View form = openFindPassword();
        PGEditText email = form.findViewById(R.id.editEmail);
        email.getMainText().setText("nobody@reset");
        form.findViewById(R.id.btnVerifyEmail).performClick();
        // "nobody@reset" fails the address check on the form itself. No wait comes before the
        // assertion, and the error shows in the field's subtext.
        assertEquals(form.getContext().getString(R.string.text_your_email_is_not_valid),
                email.getSubText().getText().toString());

        email.getMainText().setText("nobody@reset.test");
        form.findViewById(R.id.btnVerifyEmail).performClick();
        // A well-formed but unregistered address is answered with a toast, and the same activity
        // stays on top.
        Activity stays = driver.follow(1000);
        assertEquals(form.getContext().getString(R.string.text_this_email_is_unregistered),
                ShadowToast.getTextOfLatestToast());
        assertSame(form.getContext(), stays);
    }

    /** Launcher -> welcome screen -> Sign in -> find password; the form on top. */
    private View openFindPassword() throws Exception {
        Activity welcome = driver.launch(1500);
        ViewPager pager = welcome.findViewById(R.id.taskViewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        welcome.findViewById(R.id.btnSignIn).performClick();
        driver.follow(500);
        welcome.findViewById(R.id.textFindPassword).performClick();
        driver.follow(500);
        FragmentManager fragments = ((FragmentActivity) welcome).getSupportFragmentManager();
        // The form is taken as the last fragment in the welcome activity's manager, the one added
        // by the find-password click.
        return fragments.getFragments().get(fragments.getFragments().size() - 1).getView();
    }
}
