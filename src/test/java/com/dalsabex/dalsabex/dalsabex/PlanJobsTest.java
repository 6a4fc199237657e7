/*
 * Robolectric tests that work the Plan tab and the plan settings screen the way a user would. Each
 * test starts from a fresh account and team that the shared base makes through the server. It then
 * clicks views and calls driver.follow to wait for the screen in front. The test checks that
 * screen, then reads the server's copy through boardRow or plan to confirm that mute, pin, title,
 * openType, archive and membership really changed.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.PlanSettingActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectMemberActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plan list jobs (JOBS.md 18-20) through the Plan tab and the plan settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest extends PlanTestBase {
    @Test
    public void browsePlansMutePinAndSeeMembers() throws Exception {
        Activity main = planTab(signedIn("browse", "Roadmap"));
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView plans = main.findViewById(R.id.recycler);
        View roadmap = row(plans, 0);
        assertTrue(shows(main, "Roadmap"));
        // The id is read from the adapter before any click because boardRow matches server rows by
        // channelId, not by title.
        int channelId = ((MainActivity) main).getPlanFragment().getAdapter().getItems().get(0).getChannelId();

        roadmap.findViewById(R.id.btnMute).performClick();
        // follow waits up to the given milliseconds for the server round trip and the redraw
        // before the assertions read the result.
        driver.follow(1000L);
        // The row is looked up again through row() rather than reusing roadmap, so the check reads
        // whichever view holder now sits at position 0 after the rebind.
        assertEquals(View.VISIBLE, row(plans, 0).findViewById(R.id.imgMuted).getVisibility());
        // The server keeps mute as the integer 1 when it is on.
        assertEquals(1, boardRow(channelId).get("isMute").getAsInt());

        row(plans, 0).findViewById(R.id.btnPin).performClick();
        driver.follow(1000L);
        assertEquals(View.VISIBLE, row(plans, 0).findViewById(R.id.imgPin).getVisibility());
        // Pin is stored the same way as mute: 1 on the server, with the pin icon shown in the row.
        assertEquals(1, boardRow(channelId).get("pin").getAsInt());

        row(plans, 0).findViewById(R.id.btnMember).performClick();
        // The member button leads to SelectMemberActivity, which lists the plan's members by name.
        Activity members = driver.follow(1000L);
        assertEquals(SelectMemberActivity.class, members.getClass());
        assertTrue(shows(members, "Ann Lee"));
    }

    @Test
    public void anUnpinnedPlanGoesUnderThePinnedOnes() throws Exception {
        Activity main = planTab(signedIn("unpin", "Alpha", "Beta"));
        RecyclerView plans = main.findViewById(R.id.recycler);
        // pin Alpha, pin Beta (it goes on top), unpin Beta
        for (int position : new int[] {0, 1, 0}) {
            // The positions are re-read after each click because pinning reorders rows. Start with
            // Alpha 0, Beta 1; pinning 0 leaves Alpha first. Pinning 1 moves Beta to 0 and Alpha
            // to 1. Unpinning 0 then drops Beta back under the still pinned Alpha.
            row(plans, position).findViewById(R.id.btnPin).performClick();
            driver.follow(1000L);
        }
        assertTrue(holds(row(plans, 0), "Alpha"));
        assertEquals(View.VISIBLE, row(plans, 0).findViewById(R.id.imgPin).getVisibility());
        assertTrue(holds(row(plans, 1), "Beta"));
    }

    @Test
    public void aPinnedPlanStaysOnTopOnANewStart() throws Exception {
        Activity main = planTab(signedIn("keep", "Alpha", "Beta"));
        // Beta starts second, so finding it first after a restart can only come from its stored
        // pin.
        row(main.findViewById(R.id.recycler), 1).findViewById(R.id.btnPin).performClick();
        driver.follow(1000L);
        // Closing every activity and launching again rebuilds the list from scratch instead of
        // reusing the adapter that already holds the pin.
        driver.closeAll();
        RecyclerView plans = planTab(driver.launch(3000L)).findViewById(R.id.recycler);
        assertTrue(holds(row(plans, 0), "Beta"));
        assertEquals(View.VISIBLE, row(plans, 0).findViewById(R.id.imgPin).getVisibility());
    }

    @Test
    public void createAPlanFromThePlanTab() throws Exception {
        Activity main = planTab(signedIn("create"));
        main.findViewById(R.id.textCreate).performClick();
        Activity setting = driver.follow(1000L);
        assertEquals(PlanSettingActivity.class, setting.getClass());
        ((EditText) setting.findViewById(R.id.editName)).setText("Launch");
        // The public privacy choice is what the server later reports as openType 2.
        setting.findViewById(R.id.radioPrivacyPublic).performClick();
        setting.findViewById(R.id.toolbar_icon_right).performClick();

        // Saving returns to the same MainActivity instance, not a new one.
        assertEquals(main, driver.follow(1500L));
        assertTrue(shows(main, "Launch"));
        // The new plan is expected at position 0 of the adapter, and its server row is looked up
        // by that channelId.
        JsonObject created = boardRow(((MainActivity) main).getPlanFragment().getAdapter().getItems().get(0).getChannelId());
        assertEquals("Launch", created.get("title").getAsString());
        assertEquals(2, created.get("openType").getAsInt());
    }

    @Test
    public void renameThenArchiveAPlanFromItsSettings() throws Exception {
        Activity main = planTab(signedIn("settle", "Draft"));
        RecyclerView plans = main.findViewById(R.id.recycler);
        int channelId = ((MainActivity) main).getPlanFragment().getAdapter().getItems().get(0).getChannelId();
        // Tapping the row body, not a button, opens the board.
        row(plans, 0).performClick();
        Activity board = driver.follow(1500L);
        assertEquals(BoardActivity.class, board.getClass());

        // The right toolbar icon opens the menu that holds btnSettings; it is pressed again before
        // each visit.
        board.findViewById(R.id.toolbar_icon_right).performClick();
        board.findViewById(R.id.btnSettings).performClick();
        Activity setting = driver.follow(1500L);
        assertEquals(PlanSettingActivity.class, setting.getClass());
        ((EditText) setting.findViewById(R.id.editName)).setText("Final");
        setting.findViewById(R.id.toolbar_icon_right).performClick();
        assertEquals(board, driver.follow(1500L));
        // Both the server and the still open board's toolbar show the new title without reopening
        // the board.
        assertEquals("Final", plan(channelId).get("title").getAsString());
        assertEquals("Final", ((TextView) board.findViewById(R.id.toolbar_title)).getText().toString());

        board.findViewById(R.id.toolbar_icon_right).performClick();
        board.findViewById(R.id.btnSettings).performClick();
        setting = driver.follow(1500L);
        // Archive asks for confirmation first; BUTTON_POSITIVE accepts it.
        setting.findViewById(R.id.layoutBtnArchive).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main, driver.follow(1500L));
        // Once archived, the plan drops out of the team's plan list, so boardRow finds nothing.
        assertEquals(null, boardRow(channelId));
    }

    @Test
    public void aNameEditedAndRevertedLeavesSaveOff() throws Exception {
        Activity main = planTab(signedIn("revert", "Draft"));
        row(main.findViewById(R.id.recycler), 0).findViewById(R.id.btnSetting).performClick();
        Activity setting = driver.follow(1500L);
        ((EditText) setting.findViewById(R.id.editName)).setText("Final");
        ((EditText) setting.findViewById(R.id.editName)).setText("Draft");
        // After the name goes back to its stored value, the save icon has no click listener, so
        // saving is off.
        assertFalse(setting.findViewById(R.id.toolbar_icon_right).hasOnClickListeners());
    }

    @Test
    public void aMemberLeavesAPlanFromItsRow() throws Exception {
        account("lead");
        // Reassigning email makes the later signIn sign the device in as this member rather than
        // as the lead.
        email = "member" + System.nanoTime() + "@plan.example";
        Accounts.joinTeam(token, teamId, email, PASSWORD);
        // The member logs in directly only to learn their uid for the members array.
        int memberUid = Accounts.call("POST", "account/login", null, "username", email, "password", PASSWORD)
                .getAsJsonObject("data").get("uid").getAsInt();
        // The lead's token creates the plan with the member already listed, so it shows in the
        // member's Plan tab.
        int channelId = Accounts.call("POST", "team/" + teamId + "/board", token,
                "{\"title\":\"Shared\",\"members\":[" + memberUid + "]}").getAsJsonObject("data").get("channelId").getAsInt();
        Activity main = planTab(signIn());

        row(main.findViewById(R.id.recycler), 0).findViewById(R.id.btnSetting).performClick();
        Activity setting = driver.follow(1500L);
        // A member who does not own the plan gets Leave instead of Archive.
        assertEquals(View.GONE, setting.findViewById(R.id.layoutBtnArchive).getVisibility());
        setting.findViewById(R.id.layoutBtnLeave).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main, driver.follow(1500L));
        // After leaving, one member remains on the plan.
        assertEquals(1, plan(channelId).getAsJsonArray("members").size());
    }
}
