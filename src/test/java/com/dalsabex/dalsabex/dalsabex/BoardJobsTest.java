package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.BoardColumnEditActivity;
import com.dalsabex.dalsabex.dalsabex.activity.BoardNewItemActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectChannelActivity;
import com.dalsabex.dalsabex.dalsabex.kanban.BoardView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The board jobs (JOBS.md 21-26, 31) on a plan's kanban board. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest extends PlanTestBase {
    /** The user's finger on the board: a move to x, y (board coordinates), then lifted there. */
    static void dropAt(BoardView view, float x, float y) {
        // Both events share one timestamp. No ACTION_DOWN is sent because each test starts the
        // drag with performLongClick first, so only a move and a lift reach the view.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The trailing 0 is the meta state. Each event is recycled after dispatch because
            // obtain takes it from a shared pool.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The middle of the list's column, in board coordinates. */
    static float centerX(BoardActivity board, int listId) {
        View column = column(board, listId);
        // getLeft and getRight are positions in the board's scrolled content, so subtracting
        // scrollX turns the column's middle into the visible coordinate that touch events use. For
        // example, a column spanning 600 to 900 with scrollX 300 gives 750 - 300 = 450.
        return (column.getLeft() + column.getRight()) / 2f - boardView(board).getScrollX();
    }

    /**
     * Clicks the option button inside the column's first child, then fires the popup item by id,
     * the way tapping that item would.
     */
    void menu(BoardActivity board, int listId, int item) {
        column(board, listId).getChildAt(0).findViewById(R.id.btnBoardListOption).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void openAPlanShowsItsListsCardsAndDrawer() throws Exception {
        BoardActivity board = openBoard("open");
        assertTrue(shows(board, "Release"));
        assertTrue(shows(board, "To do"));
        assertTrue(shows(board, "Write spec"));
        assertTrue(shows(board, "Review"));
        // counts reads completed over total. Later tests see 1/2 after one card is completed, so
        // 0/2 means both cards are still open.
        assertEquals(2, cards(board, todo).getAdapter().getItemCount());
        assertEquals("0/2", counts(board, todo));

        // The right toolbar icon opens the drawer. The activity button there must fill
        // recyclerActivity with at least one entry for the freshly made plan.
        board.findViewById(R.id.toolbar_icon_right).performClick();
        board.findViewById(R.id.btnActivity).performClick();
        driver.follow(500L);
        assertTrue(shows(board, "Members"));
        assertTrue(((RecyclerView) board.findViewById(R.id.recyclerActivity)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void addAList() throws Exception {
        BoardActivity board = openBoard("addlist");
        View addColumn = boardView(board).findViewById(R.id.btnAddCardList);
        addColumn.performClick();
        Activity editor = driver.follow(1000L);
        assertEquals(BoardNewItemActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.editListTitle)).setText("Backlog");
        editor.findViewById(R.id.textListAdd).performClick();

        assertEquals(board, driver.follow(1500L));
        assertEquals(5, boardView(board).getColumnCount());
        assertTrue(shows(board, "Backlog"));
        // The new list is stored fourth, at index 3, after the plan's three lists.
        assertEquals("Backlog", plan(channelId).getAsJsonArray("lists").get(3).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void editAListTitleAndColour() throws Exception {
        BoardActivity board = openBoard("editlist");
        // done is the plan's second stored list, which is why its stored entry is read at index 1
        // below.
        menu(board, done, R.id.menu_edit_title);
        Activity editor = driver.follow(1000L);
        assertEquals(BoardColumnEditActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.editListTitle)).setText("Shipped");
        editor.findViewById(R.id.color1).performClick();
        editor.findViewById(R.id.textListEdit).performClick();

        assertEquals(board, driver.follow(1500L));
        assertEquals("Shipped", boardView(board).findHeaderView(done).getTitle());
        JsonObject stored = plan(channelId).getAsJsonArray("lists").get(1).getAsJsonObject();
        assertEquals("Shipped", stored.get("title").getAsString());
        // The colour stored for color1 is checked against entry 1 of team/labelcolors, so colour
        // buttons and server colours line up by position here.
        assertEquals(Accounts.call("GET", "team/labelcolors", token).getAsJsonArray("data").get(1)
                .getAsJsonObject().get("value").getAsString(), stored.get("color").getAsString());
    }

    @Test
    public void dragAListAfterTheOther() throws Exception {
        BoardActivity board = openBoard("draglist");
        BoardView view = boardView(board);
        // A long click on the column's first child picks the list up. dropAt then moves it over
        // done's centre at height 100 and lifts it.
        column(board, todo).getChildAt(0).performLongClick();
        dropAt(view, centerX(board, done), 100f);
        driver.follow(1000L);

        assertEquals(done, view.getListIdAt(0));
        assertEquals(todo, view.getListIdAt(1));
        assertEquals(done, plan(channelId).getAsJsonArray("lists").get(0).getAsJsonObject().get("listId").getAsInt());

        // Going back and reopening the plan from the first row of the plan list proves the new
        // order comes back from the server, not only from the open board's state.
        board.onBackPressed();
        row(driver.follow(1000L).findViewById(R.id.recycler), 0).performClick();
        assertEquals(done, boardView((BoardActivity) driver.follow(1500L)).getListIdAt(0));
    }

    @Test
    public void moveArchiveAndDeleteLists() throws Exception {
        // Other plan is a second plan in the team and is needed as the move target below.
        BoardActivity board = openBoard("lists", "Other plan");
        int other = planId("Other plan");

        menu(board, done, R.id.menu_card_list_archive);
        confirm(DialogInterface.BUTTON_POSITIVE);
        driver.follow(500L);
        // findColumnIndex gives -1 once a list is no longer on the board.
        assertEquals(-1, boardView(board).findColumnIndex(done));

        menu(board, later, R.id.menu_card_list_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        driver.follow(500L);
        assertEquals(-1, boardView(board).findColumnIndex(later));
        assertEquals(1, plan(channelId).getAsJsonArray("lists").size());
        assertEquals(done, Accounts.call("GET", "archive/board/" + channelId + "/lists", token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("listId").getAsInt());

        menu(board, todo, R.id.menu_card_list_move);
        Activity picker = driver.follow(1000L);
        assertEquals(SelectChannelActivity.class, picker.getClass());
        assertTrue(shows(picker, "Other plan"));
        // Row 1 of the picker is taken as Other plan. The moved list is expected at index 1 of
        // that plan's stored lists.
        row(picker.findViewById(R.id.recycler), 1).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(board, driver.follow(1500L));
        assertEquals(-1, boardView(board).findColumnIndex(todo));
        assertEquals(todo, plan(other).getAsJsonArray("lists").get(1).getAsJsonObject().get("listId").getAsInt());
    }

    @Test
    public void addACard() throws Exception {
        BoardActivity board = openBoard("addcard");
        // textAddCard sits inside done's column, so the new card goes into done, which starts with
        // no cards.
        column(board, done).findViewById(R.id.textAddCard).performClick();
        Activity editor = driver.follow(1000L);
        ((EditText) editor.findViewById(R.id.editCardTitle)).setText("Ship it");
        editor.findViewById(R.id.textCardAdd).performClick();

        assertEquals(board, driver.follow(1500L));
        assertEquals(1, cards(board, done).getAdapter().getItemCount());
        assertTrue(shows(board, "Ship it"));
        // The server's card list is read at index 2, after the two cards the plan already had.
        JsonObject made = Accounts.call("GET", "board/" + channelId + "/cards", token).getAsJsonArray("data")
                .get(2).getAsJsonObject();
        assertEquals("Ship it", made.get("title").getAsString());
        assertEquals(done, made.get("listId").getAsInt());
    }

    @Test
    public void aCardAnotherMemberCompletesFollowsOnTheOpenBoard() throws Exception {
        BoardActivity board = openBoard("livecomplete");
        // nanoTime keeps the second member's address unique. Acting with that member's token makes
        // the change come from someone other than the board's user.
        String bob = Accounts.joinTeam(token, teamId, "bob" + System.nanoTime() + "@plan.example", PASSWORD);
        Accounts.call("POST", "board/" + channelId + "/cardcomplete", bob, "cardId", "" + spec, "status", "1");
        // Nothing is tapped: the open board must pick up the server's change on its own within the
        // follow.
        driver.follow(1500L);

        View row = row(cards(board, todo), boardView(board).findCardPosition(todo, spec));
        assertFalse(((Switch) row.findViewById(R.id.switchComplete)).isChecked());
        assertEquals("1/2", counts(board, todo));
    }

    @Test
    public void aCardAnotherMemberMovesToTheEndOfAnotherListLandsLast() throws Exception {
        BoardActivity board = openBoard("livemove");
        String bob = Accounts.joinTeam(token, teamId, "bob" + System.nanoTime() + "@plan.example", PASSWORD);
        int ship = Accounts.call("POST", "board/" + channelId + "/card", bob, "listId", "" + done, "title", "Ship")
                .getAsJsonObject("data").get("cardId").getAsInt();
        driver.follow(1000L);
        long first = boardView(board).getCardIdAt(0, 0);
        Accounts.call("POST", "board/" + channelId + "/cardorder", bob, "cardId", "" + first, "tgtListId", "" + done);
        driver.follow(1500L);

        assertEquals(ship, boardView(board).getCardIdAt(1, 0));
        assertEquals(first, boardView(board).getCardIdAt(1, 1));
    }

    @Test
    public void dragACardToAnotherList() throws Exception {
        BoardActivity board = openBoard("dragcard");
        RecyclerView todoCards = cards(board, todo);
        View first = todoCards.findViewHolderForAdapterPosition(0).itemView;
        // The adapter's item id is the card id, and it is read before the drag moves the row away.
        int cardId = (int) todoCards.getAdapter().getItemId(0);
        first.findViewById(R.id.item_layout).performLongClick();
        dropAt(boardView(board), centerX(board, done), cards(board, done).getTop() + 200f);
        driver.follow(1000L);

        assertEquals(1, todoCards.getAdapter().getItemCount());
        assertEquals(cardId, boardView(board).getCardIdAt(1, 0));
        assertEquals("0/1", counts(board, done));
        assertEquals(done, serverCard(cardId).get("listId").getAsInt());
    }
}
