/*
 * Robolectric tests sign in to the app against teams, invites and notices set up first through
 * Accounts calls, then check the rules behind team work: name and domain checks when a team is
 * created, the controls a plain member does not get, admin actions that are refused, and notices
 * that come back. Each test builds the server-side state first, launches through launchSignedIn,
 * and then clicks views. It waits with driver.follow or driver.launch before asserting on views,
 * toasts, dialogs and fresh server reads. Most shared helpers are static imports from
 * TeamJobsTest.
 */
package com.dalsabex.dalsabex.dalsabex;

import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.confirm;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.launchSignedIn;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.member;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.openTab;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.row;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.team;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.texts;
import static com.dalsabex.dalsabex.dalsabex.TeamJobsTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths under the team jobs: creation checks, admin rights, notices, loading. */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {
    /**
     * JUnit 4 builds a new instance of the class for each test method, so no driver state carries
     * from one test to the next.
     */
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @Test
    public void teamCreationChecksTheNameLengthAndTheDomain() throws Exception {
        String owner = "rules-creator@team.example";
        // The domain is registered here so that the later availability check has a real conflict
        // to report.
        int team = Accounts.createTeam(token(owner), "Taken Name", "taken-domain");

        Activity main = launchSignedIn(driver, owner, team);
        main.findViewById(R.id.btnCreateTeam).performClick();
        // follow returns the activity the click opened, and the test uses it as the creation
        // screen.
        Activity create = driver.follow(1000L);
        PGEditText name = create.findViewById(R.id.editTeamName);
        // Two characters keep Next disabled and three enable it, which pins the name's lower limit
        // at three.
        name.getMainText().setText("ab");
        assertFalse(create.findViewById(R.id.btnNext).isEnabled());
        name.getMainText().setText("abc");
        assertTrue(create.findViewById(R.id.btnNext).isEnabled());
        create.findViewById(R.id.btnNext).performClick();

        PGEditText domain = create.findViewById(R.id.editTeamDomain);
        domain.getMainText().setText("ab");
        // The check uses endsWith because the sub text puts a prefix before the message, as the
        // exact match further down shows with "* ".
        assertTrue(domain.getSubText().getText().toString().endsWith(
                create.getString(R.string.text_team_domain_should_be_more_than_3_characters_at_least)));
        domain.getMainText().setText("taken-domain");
        // Unlike the length rule, availability is only known after waiting, so the test follows
        // for 1500 ms before reading the sub text.
        driver.follow(1500L);
        assertEquals("* taken-domain " + create.getString(R.string.text_is_not_available),
                domain.getSubText().getText().toString());
        // Create stays disabled while the domain is reported as unavailable.
        assertFalse(create.findViewById(R.id.btnCreate).isEnabled());
    }

    @Test
    public void aNewDomainDisablesCreateUntilItIsChecked() throws Exception {
        String owner = "rules-redomain@team.example";
        Activity main = launchSignedIn(driver, owner, Accounts.createTeam(token(owner), "Re Team", "re-team"));
        main.findViewById(R.id.btnCreateTeam).performClick();
        Activity create = driver.follow(1000L);
        ((PGEditText) create.findViewById(R.id.editTeamName)).getMainText().setText("Second");
        create.findViewById(R.id.btnNext).performClick();
        PGEditText domain = create.findViewById(R.id.editTeamDomain);
        domain.getMainText().setText("free-second");
        driver.follow(1500L);
        // A free domain enables Create only after the 1500 ms wait.
        assertTrue(create.findViewById(R.id.btnCreate).isEnabled());
        domain.getMainText().setText("re-team");
        // No wait comes before this assertion. Typing the already used "re-team" must disable
        // Create at once, so the button never acts on the earlier checked value.
        assertFalse(create.findViewById(R.id.btnCreate).isEnabled());
    }

    @Test
    public void aPlainMemberGetsNoTeamManagement() throws Exception {
        String ownerToken = token("rules-owner@team.example");
        int team = Accounts.createTeam(ownerToken, "Flat Crew", "flat-crew");
        String mate = "rules-mate@team.example";
        TeamJobsTest.invitedAndJoined(ownerToken, team, mate);
        // This invite is left unanswered so that the pending list has a row whose cancel button
        // can be checked.
        Accounts.call("POST", "team/" + team + "/invite", ownerToken, "mail", "rules-later@team.example");

        MainActivity main = (MainActivity) launchSignedIn(driver, mate, team);
        openTab(main, R.id.action_team);
        // The mate sees no right toolbar icon. The admin test below uses this same icon to open
        // the invite screen.
        assertEquals(View.GONE, main.getTeamFragment().getView().findViewById(R.id.toolbar_icon_right).getVisibility());
        View owner = row((RecyclerView) main.getTeamFragment().getMemberListFragment().getView(),
                "rules-owner@team.example");
        assertEquals(View.GONE, owner.findViewById(R.id.btnSetAdmin).getVisibility());
        assertEquals(View.GONE, owner.findViewById(R.id.btnDelete).getVisibility());
        View pending = row((RecyclerView) main.getTeamFragment().getPendingListFragment().getView(),
                "rules-later@team.example");
        assertEquals(View.GONE, pending.findViewById(R.id.btnCancel).getVisibility());

        main.findViewById(R.id.btnSettings).performClick();
        // The settings screen of a non-admin also hides its toolbar action and the gallery button.
        Activity settings = driver.follow(1500L);
        assertEquals(View.GONE, settings.findViewById(R.id.toolbar_icon_right).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btnGallery).getVisibility());
    }

    @Test
    public void adminActionsTheAppOrTheServerRefuse() throws Exception {
        String owner = "rules-admin@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Strict Crew", "strict-crew");
        TeamJobsTest.invitedAndJoined(token, team, "rules-member@team.example");

        MainActivity main = (MainActivity) launchSignedIn(driver, owner, team);
        openTab(main, R.id.action_team);
        RecyclerView joined = (RecyclerView) main.getTeamFragment().getMemberListFragment().getView();
        // The owner tries to change their own admin state. A refusal toast, the admin label still
        // on the row and the server's unchanged isAdmin value show that nothing changed on either
        // side.
        row(joined, owner).findViewById(R.id.btnSetAdmin).performClick();
        driver.follow(1000L);
        assertEquals(main.getString(R.string.text_could_not_set_as_admin), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(joined, owner)).contains(main.getString(R.string.text_admin)));
        assertEquals(2, member(token, team, owner).get("isAdmin").getAsInt());

        main.getTeamFragment().getView().findViewById(R.id.toolbar_icon_right).performClick();
        Activity invite = driver.follow(1000L);
        EditText email = invite.findViewById(R.id.editAddEmail);
        email.setText("not-an-address");
        // Calling onEditorAction with IME_ACTION_SEND acts like pressing send on the keyboard, so
        // no separate submit button is needed.
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(invite.getString(R.string.text_this_email_is_not_valid),
                ((TextView) invite.findViewById(R.id.textErrorMsg)).getText().toString());
        email.setText("rules-member@team.example");
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An address that is already a member leads to a dialog rather than the inline error.
        // After confirm(), the field must be empty.
        Dialog already = ShadowDialog.getLatestDialog();
        assertTrue(texts(already.getWindow().getDecorView()).contains(invite.getString(R.string.text_this_email_is_already_invited)));
        confirm();
        assertEquals("", email.getText().toString());
        // Going back from the invite screen returns to main, where the settings button is clicked
        // next.
        invite.onBackPressed();

        main.findViewById(R.id.btnSettings).performClick();
        Activity settings = driver.follow(1500L);
        ((EditText) settings.findViewById(R.id.textName)).setText("St");
        settings.findViewById(R.id.toolbar_icon_right).performClick();
        driver.follow(1000L);
        assertFalse(settings.isFinishing());
        assertEquals("Strict Crew", team(token, team).get("title").getAsString());
    }

    @Test
    public void aNoticeClosedWithoutStopShowsAgainAtTheNextStart() throws Exception {
        String owner = "rules-herald@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Notice Board", "notice-board");
        Accounts.call("POST", "team/" + team + "/notice", token, "title", "Fire drill", "content", "At noon.");
        Accounts.call("POST", "team/" + team + "/notice", token, "title", "New coffee", "content", "Enjoy.");

        launchSignedIn(driver, owner, team);
        // Both notices appear in one dialog, and the notice helper finds each row inside it by
        // title.
        Dialog notices = ShadowDialog.getLatestDialog();
        View fire = notice(notices, "Fire drill");
        View coffee = notice(notices, "New coffee");
        // Fire drill is closed with the close button and New coffee with the noticed button. The
        // dialog only goes away once both are handled.
        fire.findViewById(R.id.btnClose).performClick();
        coffee.findViewById(R.id.btnNoticed).performClick();
        assertFalse(notices.isShowing());

        // launch starts the app again and waits 3000 ms. A different, showing dialog must then
        // list only the notice that was closed without the noticed button.
        driver.launch(3000L);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != notices && again.isShowing());
        List<String> shown = texts(again.getWindow().getDecorView());
        assertTrue(shown.contains("Fire drill") && !shown.contains("New coffee"));
    }

    /**
     * notice scans the direct children of noticeContainer and returns the first one whose texts
     * contain the title. If none matches, it throws an AssertionError that names the title, so the
     * test fails there instead of on a null view.
     */
    private static View notice(Dialog dialog, String title) {
        ViewGroup container = dialog.findViewById(R.id.noticeContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (texts(container.getChildAt(i)).contains(title)) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no notice " + title);
    }
}
