/*
 * Exercises the team chooser, the drawer's team list, team creation and invitations, the team
 * tab's member and pending lists, team settings and notices, the terms link and the home summary.
 * Each test prepares data on the stub server through Accounts, then checks both what the screens
 * show and what the server keeps. The static helpers do the shared work: texts collects shown
 * text, row finds a list row by its text, settle, confirm, back and deliver drive the main looper
 * and activity results, and find, team and member read server lists back. Every account uses one
 * password, which token and launchSignedIn both rely on.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.ChooseTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.ContactActivity;
import com.dalsabex.dalsabex.dalsabex.activity.CreateTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.InviteTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.InviteTeamMemberActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.fragment.TaskListFragment;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;
import com.dalsabex.dalsabex.dalsabex.widget.PGSearchText;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The team and home jobs (JOBS.md 9-17) through the app's own screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    /** A new account on the server; its token. */
    static String token(String email) throws Exception {
        // Every account here shares one password, which launchSignedIn relies on to sign the same
        // account into the app.
        Accounts.signUp(email, "secret12");
        return Accounts.login(email, "secret12");
    }

    /** Signed in as the app keeps it, then the launcher: the auto sign-in loads the saved team. */
    static Activity launchSignedIn(AppDriver driver, String email, int teamId) throws Exception {
        // The team id is saved with the session; -1 saves none, and the launcher then opens the
        // team chooser, as the chooser tests assert.
        Accounts.signInApp(email, "secret12", teamId);
        return driver.launch(3000L);
    }

    private Activity launchSignedIn(String email, int teamId) throws Exception {
        return launchSignedIn(driver, email, teamId);
    }

    /**
     * The texts of a view and its visible descendants (pages and drawers that the host's missing
     * animation frames leave off the screen count as shown).
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked, not its parents' or its place on screen, so
        // pages and drawers the host never animates in still count; a hidden or gone view hides
        // its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped, so an unset label adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The walk is depth first: a group's own text, when the group is a TextView, comes before
        // its children's texts, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lets the main looper run the layout passes and animations a tap starts. */
    static void settle() {
        // Advances the paused main looper by 500 ms of virtual time and runs the tasks due in that
        // span, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        // The list is laid out first so its rows exist as child views; only the rows RecyclerView
        // has attached are searched.
        PlanTestBase.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // No match is a test failure rather than null, so callers can chain performClick.
        throw new AssertionError("no row shows " + text);
    }

    /** The user answers the last dialog with its positive button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user goes back from one screen; Android hands its result to the one that started it. */
    static void back(Activity from, Activity to) {
        // Back makes the screen finish with the result it set.
        from.onBackPressed();
        deliver(from, to);
    }

    static void deliver(Activity from, Activity to) {
        // Only a finishing activity has handed over its result.
        assertTrue(from.isFinishing());
        // Robolectric looks for from's intent among the intents that to started for a result to
        // find the request code, so to must be the activity that started from.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String homeTitle(Activity main) {
        // The title is read from the home fragment's own toolbar, not the activity's.
        return ((TextView) ((MainActivity) main).getHomeFragment().getView().findViewById(R.id.toolbar_title))
                .getText().toString();
    }

    static void openTab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // Selecting the item switches the fragment; settle lets the switch finish.
        settle();
    }

    /** The item of a server list whose field has this value, or null. */
    static JsonObject find(JsonObject reply, String field, Object value) {
        for (JsonElement item : reply.getAsJsonArray("data")) {
            // Values are compared as strings, so an int id matches a JSON number or string; each
            // item must carry the field, since JsonObject.get returns null for a missing one.
            if (item.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject team(String token, int teamId) throws Exception {
        // The team as its member sees it in team/list, or null.
        return find(Accounts.call("GET", "team/list", token), "teamId", teamId);
    }

    static JsonObject member(String token, int teamId, String email) throws Exception {
        // Members are looked up by userName, which holds the e-mail address.
        return find(Accounts.call("GET", "team/" + teamId + "/members", token), "userName", email);
    }

    static String invitedAndJoined(String ownerToken, int team, String email) throws Exception {
        // The account is made before the invite, then joins with its own token, which is returned.
        String token = token(email);
        Accounts.call("POST", "team/" + team + "/invite", ownerToken, "mail", email);
        Accounts.call("POST", "team/" + team + "/join", token);
        return token;
    }

    @Test
    public void pickTheFirstTeamThenSwitchFromTheDrawer() throws Exception {
        String owner = "pick@team.example";
        String token = token(owner);
        int first = Accounts.createTeam(token, "First Crew", "first-crew");
        int second = Accounts.createTeam(token, "Second Crew", "second-crew");
        // Only the first team gets a plan with a card, so the task appears under one team and not
        // the other.
        int plan = Accounts.createPlan(token, first, "First Plan");
        card(token, plan, list(token, plan), "First task");

        Activity chooser = launchSignedIn(owner, -1);
        assertEquals(ChooseTeamActivity.class, chooser.getClass());
        // Tapping a team in the chooser loads it into the main screen.
        row(chooser.findViewById(R.id.recyclerTeam), "First Crew").performClick();
        Activity main = driver.follow(3000L);
        assertEquals("First Crew", homeTitle(main));
        assertTrue(texts(tasks((MainActivity) main, 0)).contains("First task"));

        main.findViewById(R.id.toolbar_icon_left).performClick();
        // The drawer holds the same team list; picking the second team opens the main screen again
        // with that team saved.
        row(main.findViewById(R.id.recyclerTeam), "Second Crew").performClick();
        main = driver.follow(3000L);
        assertEquals(second, PrefUtil.Companion.getTeamId(main));
        assertEquals("Second Crew", homeTitle(main));
        // The second team has no plans, so the first team's task must be gone.
        assertFalse(texts(tasks((MainActivity) main, 0)).contains("First task"));
    }

    @Test
    public void acceptAnInvitationFromTheDrawer() throws Exception {
        String ownerToken = token("harbor-owner@team.example");
        int harbor = Accounts.createTeam(ownerToken, "Harbor", "harbor");
        String user = "harbor-guest@team.example";
        String userToken = token(user);
        int home = Accounts.createTeam(userToken, "Home Port", "home-port");
        // The guest is invited to the owner's team but has not answered, so the drawer row carries
        // the waiting note.
        Accounts.call("POST", "team/" + harbor + "/invite", ownerToken, "mail", user);

        Activity main = launchSignedIn(user, home);
        main.findViewById(R.id.toolbar_icon_left).performClick();
        View invited = row(main.findViewById(R.id.recyclerTeam), "Harbor");
        assertTrue(texts(invited).contains(main.getString(R.string.text_waiting_for_accept_the_invitation)));
        // Tapping the invitation asks for confirmation; the positive answer accepts it and
        // switches to that team.
        invited.performClick();
        confirm();
        main = driver.follow(3000L);

        assertEquals(10, team(userToken, harbor).get("status").getAsInt());
        // Accepting also makes the invited team the saved current team.
        assertEquals(harbor, PrefUtil.Companion.getTeamId(main));
        assertEquals("Harbor", homeTitle(main));
    }

    @Test
    public void createTheFirstTeamInviteAndGoToIt() throws Exception {
        String owner = "creator@team.example";
        String token = token(owner);

        Activity chooser = launchSignedIn(owner, -1);
        // The chooser's create link opens the two-step team form: name, Next, then domain.
        chooser.findViewById(R.id.textCreateTeam).performClick();
        Activity create = driver.follow(1000L);
        assertEquals(CreateTeamActivity.class, create.getClass());
        ((PGEditText) create.findViewById(R.id.editTeamName)).getMainText().setText("Night Owls");
        create.findViewById(R.id.btnNext).performClick();
        ((PGEditText) create.findViewById(R.id.editTeamDomain)).getMainText().setText("night-owls");
        // The looper runs between typing the domain and tapping Create.
        driver.follow(1500L);
        create.findViewById(R.id.btnCreate).performClick();

        Activity created = driver.follow(1500L);
        assertEquals(InviteTeamActivity.class, created.getClass());
        // The created-team screen shows an address containing the domain typed.
        assertTrue(texts(created.getWindow().getDecorView()).contains("https://night-owls.dalsabex.net"));
        created.findViewById(R.id.btnInvite).performClick();
        Activity invite = driver.follow(1000L);
        EditText email = invite.findViewById(R.id.editAddEmail);
        email.setText("owl@team.example");
        // IME_ACTION_SEND is how the keyboard's send key submits the typed address.
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        driver.follow(1000L);
        invite.findViewById(R.id.btnGoTeam).performClick();
        Activity main = driver.follow(3000L);

        assertEquals("Night Owls", homeTitle(main));
        int team = PrefUtil.Companion.getTeamId(main);
        assertEquals("night-owls", team(token, team).get("domain").getAsString());
        assertNotNull(member(token, team, "owl@team.example"));
        // Going to the team finishes both the created-team and invite screens.
        assertTrue(created.isFinishing() && invite.isFinishing());
    }

    /** The device's contacts, for the contact picker (Robolectric has no contacts provider). */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean emails = uri.getPath().contains("emails");
            cursor.addRow(emails ? new Object[]{"kim@team.example", "1"} : new Object[]{"1", "Kim Park", null});
            cursor.addRow(emails ? new Object[]{"lou@team.example", "2"} : new Object[]{"2", "Lou Reed", null});
            if (emails) {
                cursor.addRow(new Object[]{"kim.park@home.example", "1"});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are not supported: insert returns null and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void inviteMembersByEmailAndFromContacts() throws Exception {
        String owner = "inviter@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Open Door", "open-door");
        // The provider is registered under the real contacts authority, so the contact picker's
        // queries reach it.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);

        MainActivity main = (MainActivity) launchSignedIn(owner, team);
        openTab(main, R.id.action_team);
        // The invite entry is the right toolbar icon of the team fragment, not of the activity.
        main.getTeamFragment().getView().findViewById(R.id.toolbar_icon_right).performClick();
        Activity invite = driver.follow(1000L);
        assertEquals(InviteTeamMemberActivity.class, invite.getClass());
        EditText email = invite.findViewById(R.id.editAddEmail);
        email.setText("new.hire@team.example");
        email.onEditorAction(EditorInfo.IME_ACTION_SEND);
        driver.follow(1000L);
        // A sent address is listed under the field.
        assertTrue(texts(invite.findViewById(R.id.layoutEmails)).contains("new.hire@team.example"));

        invite.findViewById(R.id.btnContacts).performClick();
        Activity contacts = driver.follow(1000L);
        assertEquals(ContactActivity.class, contacts.getClass());
        // The first contact's address is listed but not picked; only the second contact is tapped,
        // so only that contact's address is invited, as the server checks at the end confirm.
        row(contacts.findViewById(R.id.contactRecycler), "kim@team.example");
        row(contacts.findViewById(R.id.contactRecycler), "Lou Reed").performClick();
        // The right toolbar icon returns the picked addresses; deliver hands that result to the
        // invite screen.
        contacts.findViewById(R.id.toolbar_icon_right).performClick();
        driver.follow(1000L);
        deliver(contacts, invite);
        assertTrue(texts(invite.findViewById(R.id.layoutEmails)).contains("lou@team.example"));

        back(invite, main);
        // Going back leaves the team tab on its second page, index 1, the pending list where the
        // invited address waits.
        assertEquals(1, main.getTeamFragment().getViewPager().getCurrentItem());
        row((RecyclerView) main.getTeamFragment().getPendingListFragment().getView(), "lou@team.example");
        assertNotNull(member(token, team, "new.hire@team.example"));
        assertNotNull(member(token, team, "lou@team.example"));
        assertNull(member(token, team, "kim@team.example"));
    }

    @Test
    public void contactSearchKeepsItsClearButtonAfterABackspace() throws Exception {
        String owner = "seeker@team.example";
        int team = Accounts.createTeam(token(owner), "Seek Deck", "seek-deck");
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = (MainActivity) launchSignedIn(owner, team);
        openTab(main, R.id.action_team);
        main.getTeamFragment().getView().findViewById(R.id.toolbar_icon_right).performClick();
        driver.follow(1000L).findViewById(R.id.btnContacts).performClick();
        PGSearchText search = driver.follow(1000L).findViewById(R.id.searchText);
        search.mainText.setText("Lou");
        // Three letters typed, then the third deleted, leaves "Lo"; the clear button must stay
        // while any text remains.
        search.mainText.getText().delete(2, 3);
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
    }

    @Test
    public void manageMembersAndPendingInvitations() throws Exception {
        String owner = "boss@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Crew Deck", "crew-deck");
        // One member has joined and one address is only invited, so the joined and pending lists
        // each have one row to act on.
        invitedAndJoined(token, team, "mate@team.example");
        Accounts.call("POST", "team/" + team + "/invite", token, "mail", "later@team.example");

        MainActivity main = (MainActivity) launchSignedIn(owner, team);
        openTab(main, R.id.action_team);
        RecyclerView joined = (RecyclerView) main.getTeamFragment().getMemberListFragment().getView();
        // Making the member an admin puts the admin label on the row and is stored on the server.
        row(joined, "mate@team.example").findViewById(R.id.btnSetAdmin).performClick();
        driver.follow(1000L);
        assertTrue(texts(row(joined, "mate@team.example")).contains(main.getString(R.string.text_admin)));
        assertEquals(2, member(token, team, "mate@team.example").get("isAdmin").getAsInt());

        // Tapping the row's swipe view opens the member's profile read-only: its name field is
        // disabled.
        row(joined, "mate@team.example").findViewById(R.id.swipe).performClick();
        Activity profile = driver.follow(1000L);
        assertEquals("mate@team.example", ((TextView) profile.findViewById(R.id.textEmail)).getText().toString());
        assertFalse(profile.findViewById(R.id.firstName).isEnabled());

        // Delete asks first; after confirming, the row leaves the list and the member leaves the
        // server's list.
        row(joined, "mate@team.example").findViewById(R.id.btnDelete).performClick();
        confirm();
        driver.follow(1000L);
        assertFalse(texts(joined).contains("mate@team.example"));
        assertNull(member(token, team, "mate@team.example"));

        RecyclerView pending = (RecyclerView) main.getTeamFragment().getPendingListFragment().getView();
        // Cancelling a pending invitation also asks first; afterwards the address is neither
        // listed nor a member.
        row(pending, "later@team.example").findViewById(R.id.btnCancel).performClick();
        confirm();
        driver.follow(1000L);
        assertFalse(texts(pending).contains("later@team.example"));
        assertNull(member(token, team, "later@team.example"));
    }

    @Test
    public void teamSettingsRenameNewAvatarAndRestoreAPlan() throws Exception {
        String owner = "keeper@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Lighthouse", "lighthouse");
        int plan = Accounts.createPlan(token, team, "Old Harbor Plan");
        // The plan is archived on the server so the settings' archived page has one row to
        // restore.
        Accounts.call("POST", "board/" + plan + "/archive", token);

        MainActivity main = (MainActivity) launchSignedIn(owner, team);
        main.findViewById(R.id.btnSettings).performClick();
        Activity settings = driver.follow(1500L);
        // The settings screen shows the team's address containing its domain.
        assertTrue(texts(settings.getWindow().getDecorView()).contains("https://lighthouse.workspace.example"));
        ((EditText) settings.findViewById(R.id.textName)).setText("Lighthouse Two");
        // The gallery button starts a picker for a result; the test answers it with a small JPEG.
        settings.findViewById(R.id.btnGallery).performClick();
        File jpeg = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // getNextStartedActivityForResult yields the intent the gallery button started, which
        // receiveResult matches to find the request code.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));

        ((TabLayout) settings.findViewById(R.id.settingTabLayout)).getTabAt(2).select();
        // Tab index 2 is the archived plans page.
        settle();
        RecyclerView archived = settings.findViewById(R.id.recyclerArchived);
        row(archived, "Old Harbor Plan").findViewById(R.id.btnRestore).performClick();
        driver.follow(1000L);
        assertFalse(texts(archived).contains("Old Harbor Plan"));
        // Restoring puts the plan back among the team's boards on the server.
        assertTrue(Accounts.call("GET", "team/" + team + "/boards", token).toString().contains("Old Harbor Plan"));

        // The rename and the new avatar are saved only through the right toolbar icon; deliver
        // then passes the result to the main screen, whose drawer row shows the new name.
        settings.findViewById(R.id.toolbar_icon_right).performClick();
        driver.follow(1500L);
        deliver(settings, main);
        JsonObject stored = team(token, team);
        assertEquals("Lighthouse Two", stored.get("title").getAsString());
        assertTrue(stored.get("avatarUrl").getAsString().startsWith("http"));
        assertTrue(texts(row(main.findViewById(R.id.recyclerTeam), "Lighthouse Two")).contains("Lighthouse Two"));
    }

    @Test
    public void readTheTeamNotices() throws Exception {
        String owner = "herald@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Town Crier", "town-crier");
        Accounts.call("POST", "team/" + team + "/notice", token, "title", "Office closed Friday",
                "content", "Work from home.");

        MainActivity main = (MainActivity) launchSignedIn(owner, team);
        // The unread notice opens as a dialog when the team loads.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView()).contains("Office closed Friday"));
        // The acknowledge button closes it.
        notice.findViewById(R.id.btnNoticed).performClick();
        assertFalse(notice.isShowing());

        main.findViewById(R.id.btnSettings).performClick();
        Activity settings = driver.follow(1500L);
        // The same notice is listed in settings; tapping it opens it again, showing its content.
        row(settings.findViewById(R.id.recyclerNotice), "Office closed Friday").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(texts(again.getWindow().getDecorView()).contains("Work from home."));
    }

    @Test
    public void openTheTermsFromTheDrawer() throws Exception {
        String owner = "reader@team.example";
        int team = Accounts.createTeam(token(owner), "Law Firm", "law-firm");

        Activity main = launchSignedIn(owner, team);
        main.findViewById(R.id.btnPolicy).performClick();
        // The app sends the terms to the browser through an ACTION_VIEW intent, which Robolectric
        // records rather than starting.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.service.example/terms/?type=terms", browser.getDataString());
    }

    @Test
    public void openTheTermsFromTheTeamChooser() throws Exception {
        String owner = "chooser-reader@team.example";
        Accounts.createTeam(token(owner), "Law School", "law-school");

        Activity chooser = launchSignedIn(owner, -1);
        assertEquals(ChooseTeamActivity.class, chooser.getClass());
        // The chooser offers the same terms link as the drawer.
        chooser.findViewById(R.id.btnPolicy).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.service.example/terms/?type=terms", browser.getDataString());
    }

    @Test
    public void homeShowsMyWorkSummaryAndTaskLists() throws Exception {
        String owner = "worker@team.example";
        String token = token(owner);
        int team = Accounts.createTeam(token, "Busy Bees", "busy-bees");
        int plan = Accounts.createPlan(token, team, "Hive");
        String list = list(token, plan);
        String roof = card(token, plan, list, "Fix roof");
        // The first card gets a due date already past and risk level 2, the second gets only risk
        // level 3 and no due date, and the third is marked complete.
        Accounts.call("POST", "board/" + plan + "/cardedit", token, "cardId", roof,
                "dueDate", "2020-01-01T00:00:00.000Z", "riskLevel", "2");
        String fence = card(token, plan, list, "Paint fence");
        Accounts.call("POST", "board/" + plan + "/cardedit", token, "cardId", fence, "riskLevel", "3");
        String nails = card(token, plan, list, "Buy nails");
        Accounts.call("POST", "board/" + plan + "/cardcomplete", token, "cardId", nails, "status", "1");

        MainActivity main = (MainActivity) launchSignedIn(owner, team);
        View home = main.getHomeFragment().getView();
        assertEquals("Busy Bees", homeTitle(main));
        // Worked from the three cards: two are not complete, so the active count is 2; one of
        // three is complete, so 1 / 3 shows as 33%; only the first card's due date has passed, so
        // one is overdue; each risk level is set once, so the high and important counts are 1
        // each.
        assertEquals("2", ((TextView) home.findViewById(R.id.activeCount)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.countHigh)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.countImportant)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.countOverdue)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.countCompleted)).getText().toString());
        assertEquals("33%", ((TextView) home.findViewById(R.id.percentCompleted)).getText().toString());

        // Tab 0 lists all three cards, tab 2 the open card with no due date but not the completed
        // one, and tab 1 only the overdue card.
        List<String> latest = texts(tasks(main, 0));
        assertTrue(latest.contains("Fix roof") && latest.contains("Paint fence") && latest.contains("Buy nails"));
        List<String> noDue = texts(tasks(main, 2));
        assertTrue(noDue.contains("Paint fence") && !noDue.contains("Buy nails"));
        List<String> overdue = texts(tasks(main, 1));
        assertTrue(overdue.contains("Fix roof") && !overdue.contains("Paint fence"));

        // Tapping an overdue row starts CardActivity with the card's id as an int extra; the
        // server sent the id as a string, hence parseInt.
        row(tasks(main, 1), "Fix roof").performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Integer.parseInt(roof), opened.getIntExtra(IntentKeys.cardId, 0));
    }

    /** The user taps a task tab of the home screen; its list. */
    static RecyclerView tasks(MainActivity main, int tab) {
        ((TabLayout) main.getHomeFragment().getView().findViewById(R.id.taskTabLayout)).getTabAt(tab).select();
        settle();
        // Tab 0 maps to latest, 1 to over, and any other number to noDue; the tab is selected
        // first so its page has a view to read.
        TaskListFragment page = tab == 0 ? main.getHomeFragment().latest
                : tab == 1 ? main.getHomeFragment().over : main.getHomeFragment().noDue;
        // The list comes back already laid out, so its rows can be read at once.
        return PlanTestBase.laidOut(page.getView().findViewById(R.id.recyclerTask));
    }

    private static String list(String token, int plan) throws Exception {
        // Creates a list titled To do on the plan and returns its id as the server sends it, a
        // string.
        return Accounts.call("POST", "board/" + plan + "/list", token, "title", "To do")
                .getAsJsonObject("data").get("listId").getAsString();
    }

    private static String card(String token, int plan, String list, String title) throws Exception {
        // Creates a card in that list and returns its id as a string, the form cardedit and
        // cardcomplete take.
        return Accounts.call("POST", "board/" + plan + "/card", token, "listId", list, "title", title)
                .getAsJsonObject("data").get("cardId").getAsString();
    }
}
