/*
 * Robolectric tests of the rules that the plan, board and card screens enforce. They cover which
 * plans non-owners see and that those plans stay read-only, required names and titles, labels
 * needing a colour, and removing a due date. They also cover where an open card lands when dropped
 * under a completed one, and a card for an already archived plan. Most start from openBoard, which
 * builds "Release" on the server with three lists and two cards in "To do". Each check then reads
 * the screen, the latest toast, or the server's copy.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.BoardNewItemActivity;
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.PlanSettingActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the plan, board and card jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest extends PlanTestBase {

    @Test
    public void othersPlansShowOnlyWhenPublicAndStayReadOnly() throws Exception {
        // The owner's account makes the plans; a guest joins later and is the one signed in on the
        // device.
        account("owner");
        // openType 0 makes "Secret" private, so the guest should not see it.
        Accounts.call("POST", "team/" + teamId + "/board", token, "{\"title\":\"Secret\",\"openType\":0}");
        channelId = Accounts.createPlan(token, teamId, "Open");
        todo = list(channelId, "To do");
        card(channelId, todo, "Read me");
        // Changing email before joinTeam and signIn puts the guest, not the owner, on the device.
        email = "guest" + System.nanoTime() + "@plan.example";
        Accounts.joinTeam(token, teamId, email, PASSWORD);
        Activity main = planTab(signIn());

        RecyclerView plans = main.findViewById(R.id.recycler);
        // Only "Open" is listed; the private plan is left out for the guest.
        assertEquals(1, plans.getAdapter().getItemCount());
        View open = row(plans, 0);
        assertTrue(holds(open, "Open"));
        // A guest's row has no mute or settings buttons.
        assertEquals(View.GONE, open.findViewById(R.id.btnMute).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.btnSetting).getVisibility());

        open.performClick();
        BoardActivity board = (BoardActivity) driver.follow(1500L);
        // The toolbar menu icon is INVISIBLE for the guest, so the board settings cannot be
        // reached.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.toolbar_icon_right).getVisibility());
        // One column for the single list made above.
        assertEquals(1, boardView(board).getColumnCount());
        // The guest's column has no add-card control, so findViewById returns null.
        assertEquals(null, column(board, todo).findViewById(R.id.textAddCard));
        row(cards(board, todo), 0).performClick();
        CardActivity card = (CardActivity) driver.follow(1500L);
        assertEquals(View.GONE, card.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.switchComplete).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.layoutEditComment).getVisibility());
    }

    @Test
    public void namesAndTitlesAreRequired() throws Exception {
        Activity main = planTab(signedIn("titles", "Release"));
        main.findViewById(R.id.textCreate).performClick();
        Activity setting = driver.follow(1000L);
        ((EditText) setting.findViewById(R.id.editName)).setText("Ab");
        // "Ab" is rejected, so saving leaves the settings screen in front.
        setting.findViewById(R.id.toolbar_icon_right).performClick();
        assertEquals(setting, driver.follow(500L));
        setting.onBackPressed();
        driver.follow(500L);
        // Only "Release" exists on the server; the short name never reached it.
        assertEquals(1, Accounts.call("GET", "team/" + teamId + "/boards", token).getAsJsonArray("data").size());

        row(main.findViewById(R.id.recycler), 0).performClick();
        BoardActivity board = (BoardActivity) driver.follow(1500L);
        boardView(board).findViewById(R.id.btnAddCardList).performClick();
        Activity editor = driver.follow(1000L);
        // An empty list title is refused with a toast, and the editor stays open.
        editor.findViewById(R.id.textListAdd).performClick();
        assertEquals(editor.getString(R.string.text_please_enter_the_title), ShadowToast.getTextOfLatestToast());
        assertEquals(editor, driver.follow(500L));
    }

    @Test
    public void aLabelNeedsAColour() throws Exception {
        BoardActivity board = openBoard("colour");
        row(cards(board, todo), 0).performClick();
        CardActivity card = (CardActivity) driver.follow(1500L);
        card.findViewById(R.id.btnEdit).performClick();
        card.findViewById(R.id.card_option_label).performClick();
        Activity labels = driver.follow(1000L);
        assertEquals(SelectLabelActivity.class, labels.getClass());
        ((EditText) labels.findViewById(R.id.addNewLabel)).setText("later");
        // A label named but without a colour is refused with the colour toast.
        labels.findViewById(R.id.btnAddNewLabel).performClick();
        driver.follow(500L);
        assertEquals(labels.getString(R.string.text_choose_a_label_color), ShadowToast.getTextOfLatestToast());
        EditText name = labels.findViewById(R.id.addNewLabel);
        name.requestFocus();
        // With colour 2 now picked and the name emptied, the name becomes the missing part, so the
        // second toast asks for it.
        labels.findViewById(R.id.color2).performClick();
        name.setText("");
        labels.findViewById(R.id.btnAddNewLabel).performClick();
        driver.follow(500L);
        assertEquals(labels.getString(R.string.text_enter_label_name), ShadowToast.getTextOfLatestToast());
        // Neither attempt stored a label on the plan.
        assertEquals(0, plan(channelId).getAsJsonArray("labels").size());
    }

    @Test
    public void removingTheDueDateClearsItOnTheServer() throws Exception {
        BoardActivity board = openBoard("nodue");
        // The due date is set on the server after the board is open; the card screen picks it up
        // when opened.
        Accounts.call("POST", "board/" + channelId + "/cardedit", token, "cardId", "" + review, "dueDate",
                "2031-05-20T08:30:00.000Z");
        row(cards(board, todo), 0).performClick();
        CardActivity card = (CardActivity) driver.follow(1500L);
        card.findViewById(R.id.btnEdit).performClick();
        card.findViewById(R.id.delDueDate).performClick();
        card.findViewById(R.id.btnSave).performClick();
        driver.follow(1000L);
        // Removing the date and saving leaves an empty string on the server, and the card shows
        // its no-dates view.
        assertEquals("", serverCard(review).get("dueDate").getAsString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.noStartDue).getVisibility());
    }

    @Test
    public void anOpenCardDroppedUnderACompletedOneGoesBackToTheTop() throws Exception {
        BoardActivity board = openBoard("droprule");
        RecyclerView todoCards = cards(board, todo);
        ((Switch) row(todoCards, 1).findViewById(R.id.switchComplete)).performClick();
        driver.follow(1000L);
        assertEquals(spec, todoCards.getAdapter().getItemId(1));

        // A long click on "Review" at position 0 starts dragging it.
        todoCards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performLongClick();
        View completed = todoCards.findViewHolderForAdapterPosition(1).itemView;
        // x is the middle of the cards list. y is in board coordinates: column top, plus the
        // list's top inside the column, plus the completed row's bottom, minus 2 pixels, which
        // lands just inside the bottom edge of the completed card.
        float x = (todoCards.getLeft() + todoCards.getRight()) / 2f;
        float y = column(board, todo).getTop() + todoCards.getTop() + completed.getBottom() - 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // MOVE then UP at the same point and time drops the dragged card there.
            boardView(board).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        driver.follow(500L);
        // the board keeps the open card on top, and the server has it there too
        assertTrue(serverCard(review).get("sort").getAsInt() < serverCard(spec).get("sort").getAsInt());
        // On screen, "Review" is back at position 0.
        assertEquals(review, todoCards.getAdapter().getItemId(0));
    }

    @Test
    public void aCardForAPlanArchivedMeanwhileIsNotCreated() throws Exception {
        BoardActivity board = openBoard("gone");
        // The plan is archived through the server while the app still shows its board.
        Accounts.call("POST", "board/" + channelId + "/archive", token);
        column(board, todo).findViewById(R.id.textAddCard).performClick();
        Activity editor = driver.follow(1000L);
        assertEquals(BoardNewItemActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.editCardTitle)).setText("Too late");
        editor.findViewById(R.id.textCardAdd).performClick();
        // The editor stays in front and shows the could-not-create toast instead of closing.
        assertEquals(editor, driver.follow(1000L));
        assertEquals(editor.getString(R.string.text_could_not_create_card), ShadowToast.getTextOfLatestToast());
    }
}
