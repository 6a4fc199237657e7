/*
 * Walks the e-mail sign-up: typing an address on the welcome screen's sign-up form, the sent-mail
 * screen and its resend, the mailed link that opens the sign-up form with an invite code, and the
 * form's own rules and server refusals. TestServer.lastLink gives the link the last mail to an
 * address carries, and driver.openLink opens it. The helpers set and read fields by id; fill
 * always ends with a tap on Create, so each call is one submission.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.dalsabex.dalsabex.activity.SignupActivity;
import com.dalsabex.dalsabex.dalsabex.activity.Welcome2Activity;
import com.dalsabex.dalsabex.dalsabex.activity.WelcomeActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: sign up with e-mail verification (JOBS.md §A.2, API.md S4/S5). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeAll() {
        driver.closeAll();
    }

    @Test
    public void signUpFromTheWelcomeScreenThroughTheMailedLink() throws Exception {
        // Only the server is needed; the address has no account yet.
        TestServer.start();
        String email = "sue@signup.test";
        View form = openSignUp();
        type(form, R.id.editEmail, email);
        form.findViewById(R.id.btnVerifyEmail).performClick();
        Activity sent = driver.follow(1500);
        assertEquals(Welcome2Activity.class, sent.getClass());
        assertEquals(email, text(sent, R.id.textEmail));
        // Resend stays on the same screen and confirms by toast.
        sent.findViewById(R.id.textResend).performClick();
        driver.follow(500);
        assertEquals(sent.getString(R.string.text_resent_verification_email), ShadowToast.getTextOfLatestToast());

        // The mailed link opens the app's sign-up form with its invite code.
        String link = TestServer.lastLink(email, "inviteCode");
        Activity signup = driver.openLink(link, 1000);
        assertEquals(SignupActivity.class, signup.getClass());
        assertEquals(email, text(signup, R.id.textEmail));
        // The form keeps the link's inviteCode query parameter unchanged.
        assertEquals(Uri.parse(link).getQueryParameter("inviteCode"), ((SignupActivity) signup).inviteCode);
        fill(signup, "Sue", "Park", "Secret#123", "Secret#123", true);
        Activity signIn = driver.follow(1500);
        assertEquals(WelcomeActivity.class, signIn.getClass());
        // The sign-in action opens the welcome screen on its sign-in form, where the find-password
        // link is shown.
        assertEquals(IntentKeys.goSignInKey, signIn.getIntent().getAction());
        assertTrue(signIn.findViewById(R.id.textFindPassword).isShown());
        // The new account logs in with the chosen password and carries the typed first name.
        assertEquals("Sue", Accounts.call("POST", "account/login", null, "username", email, "password",
                "Secret#123").getAsJsonObject("data").get("firstName").getAsString());
    }

    @Test
    public void joinMailAnswersAndEmailRule() throws Exception {
        Accounts.signUp("ray@signup.test", "Secret#123");
        View form = openSignUp();
        View verify = form.findViewById(R.id.btnVerifyEmail);
        // With no dot after the @ the verify button stays disabled; adding the dot enables it.
        type(form, R.id.editEmail, "ray@signup");
        assertFalse(verify.isEnabled());
        type(form, R.id.editEmail, "ray@signup.test");
        assertTrue(verify.isEnabled());
        verify.performClick();
        driver.follow(1000);
        // A registered address is answered in the field's sub text, the message and the address
        // joined by one space, and the button is enabled again.
        String shown = ((PGEditText) form.findViewById(R.id.editEmail)).getSubText().getText().toString();
        assertEquals(form.getContext().getString(R.string.text_this_email_is_already_registered)
                + " ray@signup.test", shown);
        assertTrue(verify.isEnabled());

        // An address invited to a team counts as verified (4002): the dialog opens the form with its code.
        int team = Accounts.createTeam(Accounts.login("ray@signup.test", "Secret#123"), "Ray team", "rayteam");
        // The owner invites an address that has no account; the server's mail to it carries the
        // invite code compared below.
        Accounts.call("POST", "team/" + team + "/invite", Accounts.login("ray@signup.test", "Secret#123"),
                "mail", "ivy@signup.test");
        type(form, R.id.editEmail, "ivy@signup.test");
        verify.performClick();
        // The positive button of the invited-address dialog opens the sign-up form for that
        // address.
        clickPositive();
        Activity signup = driver.follow(1000);
        assertEquals("ivy@signup.test", text(signup, R.id.textEmail));
        assertEquals(Uri.parse(TestServer.lastLink("ivy@signup.test", "inviteCode")).getQueryParameter("inviteCode"),
                ((SignupActivity) signup).inviteCode);
    }

    @Test
    public void signUpFormRules() throws Exception {
        // SignupActivity is started directly with a code the server does not know, so each field
        // rule can be tried in turn; NEW_TASK is needed when starting from the application
        // context.
        TestServer.start();
        // The sign-up form as the verified-address dialog opens it.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                SignupActivity.class).putExtra(IntentKeys.inviteCodeKey, "INV-stale")
                .putExtra(IntentKeys.inviteEmailKey, "kim@signup.test").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity signup = driver.follow(300);
        // The first attempt breaks the password rule, shown under the password field; the later
        // attempts use a password that passes.
        fill(signup, "Kim", "Lee", "secret123", "secret123", true);
        assertEquals(signup.getString(R.string.error_password_validation), text(signup, R.id.subPassword));
        // The confirmation differs from the password by its last character.
        fill(signup, "Kim", "Lee", "Secret#123", "Secret#12", true);
        assertEquals(signup.getString(R.string.text_confirm_is_different_from_password), text(signup, R.id.subConfirm));
        fill(signup, "Kim", "Lee", "Secret#123", "Secret#123", false);
        assertEquals(signup.getString(R.string.text_you_should_agree_terms_and_policy), text(signup, R.id.subAgree));
        // None of the three local refusals showed the spinner.
        assertFalse(signup.findViewById(R.id.progressLayout).isShown());
        // A code the server does not know: the server's answer is shown and the screen stays.
        fill(signup, "Kim", "Lee", "Secret#123", "Secret#123", true);
        assertSame(signup, driver.follow(1000));
        // Server refusals appear as a toast with the code in brackets and no space before it, the
        // server-error text followed by "[3001]", unlike the sign-in dialog titles.
        assertEquals(signup.getString(R.string.text_server_error_occurred) + "[3001]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressRegisteredMeanwhileIsRefusedAndTheSpinnerGoes() throws Exception {
        Accounts.signUp("meg@signup.test", "Secret#123");
        // The link comes from the completed sign-up of the same address, so the form is submitted
        // for an address that already has an account.
        Activity signup = driver.openLink(TestServer.lastLink("meg@signup.test", "inviteCode"), 1000);
        fill(signup, "Meg", "Ryan", "Secret#123", "Secret#123", true);
        assertSame(signup, driver.follow(1000));
        assertEquals(signup.getString(R.string.text_server_error_occurred) + "[4001]", ShadowToast.getTextOfLatestToast());
        // The spinner shown for the request must be gone after the refusal.
        assertFalse(signup.findViewById(R.id.progressLayout).isShown());
    }

    /** Launcher -> welcome screen -> (swipe to the last page) -> Sign up; the sign-up form. */
    private View openSignUp() throws Exception {
        Activity welcome = driver.launch(1500);
        ViewPager pager = welcome.findViewById(R.id.taskViewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        welcome.findViewById(R.id.btnSignUp).performClick();
        driver.follow(1000);
        FragmentManager fragments = ((FragmentActivity) welcome).getSupportFragmentManager();
        // The sign-up form is a fragment added to the welcome screen, so the newest fragment in
        // its manager is taken; the next check makes sure it is the form.
        View form = fragments.getFragments().get(fragments.getFragments().size() - 1).getView();
        assertNotNull(form.findViewById(R.id.btnVerifyEmail));
        return form;
    }

    private void fill(Activity signup, String first, String last, String password, String confirm, boolean agree) {
        ((EditText) signup.findViewById(R.id.editFirstname)).setText(first);
        ((EditText) signup.findViewById(R.id.editLastname)).setText(last);
        ((EditText) signup.findViewById(R.id.editPassword)).setText(password);
        ((EditText) signup.findViewById(R.id.editConfirm)).setText(confirm);
        ((CheckBox) signup.findViewById(R.id.checkAgree)).setChecked(agree);
        // Every call taps Create, so the form is submitted even when a rule is broken.
        signup.findViewById(R.id.btnCreate).performClick();
    }

    private static void type(View root, int id, String text) {
        ((PGEditText) root.findViewById(id)).getMainText().setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void clickPositive() throws Exception {
        // The wait lets the server's answer open the dialog before it is looked up.
        driver.follow(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
