/*
 * Robolectric tests of CardActivity, the card screen opened by tapping a card on the board that
 * PlanTestBase sets up. The board and cardId fields are the state that helpers and assertions
 * share: openCard and tap set them, and serverCard(cardId) then reads the card back from the
 * server. Tests switch the screen into edit mode and use pickers opened as other activities. They
 * also work the option popup, found by its shown text, and the confirm dialogs. After each
 * driver.follow they check the card stored on the server.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.FileViewerActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectLabelActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectMemberActivity;
import com.dalsabex.dalsabex.dalsabex.kanban.SortableAdapter;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The card jobs (JOBS.md 27-30, 32-35) on the card screen opened from the board. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest extends PlanTestBase {
    /**
     * Set by openBoard, either through openCard or directly in a test. tap reads it, so it must be
     * set before any tap.
     */
    BoardActivity board;
    /**
     * The card last tapped, read back through serverCard or the server paths built from it.
     */
    int cardId;

    /** The board of openBoard, then the user taps the card "Write spec". */
    CardActivity openCard(String name, String... otherPlans) throws Exception {
        board = openBoard(name, otherPlans);
        return tap(spec);
    }

    /** The user taps the card on the board. */
    CardActivity tap(int card) throws Exception {
        cardId = card;
        RecyclerView column = cards(board, todo);
        // The row is found from the adapter's index of the card id rather than a fixed position,
        // because completion reorders cards: review moves from position 0 to position 1 when
        // completed.
        row(column, ((SortableAdapter<?, ?>) column.getAdapter()).indexOfItemId(card)).performClick();
        return (CardActivity) driver.follow(1500L);
    }

    /** The user picks a date, then a time, in the two dialogs the screen shows. */
    static void pickDate(int year, int month, int day, int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePickerDialog, so pickDate(2031, 4, 20, 17, 30) means
        // 20 May 2031 at 17:30. The dialog's result is delivered only by the positive button.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the screen handle the date and open the time dialog before
        // that dialog is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the chosen time reach the card screen before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card's option menu, then its item with this text. */
    void option(CardActivity card, String item) {
        card.findViewById(R.id.btnOption).performClick();
        // The card's options appear in a PopupWindow, not a PopupMenu, so the item is found by
        // walking the window's content view for its text.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click((ViewGroup) list, item);
    }

    /**
     * Depth-first search that clicks the first clickable view holding the text and returns that
     * click's result. A clickable parent holding the text is clicked before its children are
     * searched, and false means no view in the tree matched.
     */
    static boolean click(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.hasOnClickListeners() && holds(child, text)) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && click((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void viewACard() throws Exception {
        board = openBoard("view");
        // The comment and the due date are set on the server before the tap, so the screen must
        // show them as it loads.
        Accounts.call("POST", "board/" + channelId + "/comment", token, "cardId", "" + spec, "comment", "Looks fine");
        Accounts.call("POST", "board/" + channelId + "/cardedit", token, "cardId", "" + spec, "dueDate",
                "2031-05-20T08:30:00.000Z");
        CardActivity card = tap(spec);
        assertEquals("Write spec", ((TextView) card.findViewById(R.id.textTitle)).getText().toString());
        RecyclerView comments = card.findViewById(R.id.recyclerCardComment);
        assertTrue(holds(row(comments, 0), "Looks fine"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.layoutDuedate).getVisibility());
        // spec is still open here, and its switch reads checked.
        assertTrue(((Switch) card.findViewById(R.id.switchComplete)).isChecked());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnEdit).getVisibility());
    }

    @Test
    public void editTitleDescriptionDueDateMemberAndChecklist() throws Exception {
        CardActivity card = openCard("edit");
        card.findViewById(R.id.btnEdit).performClick();
        EditText title = card.findViewById(R.id.editTitle);
        title.requestFocus();
        title.setText("Write the spec");
        // the description page calls its bridge as the user types (its WebView runs no script here)
        Object bridge = shadowOf((android.webkit.WebView) card.findViewById(R.id.editor)).getJavascriptInterface("Android");
        ((CardActivity.JsBridge) bridge).onTextChanged("<p>Two pages</p>");
        card.findViewById(R.id.addDueDate).performClick();
        // 17:30 local time on 20 May becomes a UTC time anywhere from 03:30 on the 20th to 05:30
        // on the 21st. That is why only the prefix 2031-05-2 of the stored due date is checked.
        pickDate(2031, 4, 20, 17, 30);
        card.findViewById(R.id.card_option_assigned).performClick();
        Activity members = driver.follow(1000L);
        assertEquals(SelectMemberActivity.class, members.getClass());
        // the card's maker is on it; the user takes them off
        row((RecyclerView) ((SelectMemberActivity) members).getFragment().getView(), 0).findViewById(R.id.check).performClick();
        members.findViewById(R.id.btnDone).performClick();
        assertEquals(card, driver.follow(1000L));
        card.findViewById(R.id.tvAddChecklist).performClick();
        RecyclerView checklist = card.findViewById(R.id.card_data_checklist);
        EditText item = row(checklist, 0).findViewById(R.id.editChecklistTitle);
        item.setText("Outline");
        // IME_ACTION_SEND commits the typed checklist item as the keyboard's send key would.
        item.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The edits are sent with btnSave, and each assertion after it reads the stored card from
        // the server.
        card.findViewById(R.id.btnSave).performClick();
        driver.follow(1000L);

        assertTrue(shows(card, "Write the spec"));
        JsonObject stored = serverCard(cardId);
        assertEquals("Write the spec", stored.get("title").getAsString());
        assertEquals("<p>Two pages</p>", stored.get("description").getAsString());
        assertTrue(stored.get("dueDate").getAsString().startsWith("2031-05-2"));
        assertEquals(0, stored.getAsJsonArray("members").size());
        assertEquals("Outline", stored.getAsJsonArray("actions").get(0).getAsJsonObject().get("actionName").getAsString());
    }

    @Test
    public void reminderTimePickerOpensAtTheReminderHour() throws Exception {
        board = openBoard("remind");
        // 08:30 UTC converted to the device's zone gives the hour the time picker must open at. In
        // UTC+2, for example, that is 10.
        Accounts.call("POST", "board/" + channelId + "/cardedit", token, "cardId", "" + spec, "remindAt",
                "2031-05-20T08:30:00.000Z");
        CardActivity card = tap(spec);
        card.findViewById(R.id.btnEdit).performClick();
        card.findViewById(R.id.remindTime).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.time.Instant.parse("2031-05-20T08:30:00Z").atZone(java.time.ZoneId.systemDefault()).getHour(),
                shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
    }

    @Test
    public void createALabelAndPutItOnTheCard() throws Exception {
        CardActivity card = openCard("label");
        card.findViewById(R.id.btnEdit).performClick();
        card.findViewById(R.id.card_option_label).performClick();
        Activity labels = driver.follow(1000L);
        assertEquals(SelectLabelActivity.class, labels.getClass());
        EditText name = labels.findViewById(R.id.addNewLabel);
        name.requestFocus();
        name.setText("urgent");
        labels.findViewById(R.id.color2).performClick();
        labels.findViewById(R.id.btnAddNewLabel).performClick();
        driver.follow(500L);
        assertTrue(shows(labels, "urgent"));
        labels.findViewById(R.id.btnDone).performClick();
        assertEquals(card, driver.follow(1000L));
        card.findViewById(R.id.btnSave).performClick();
        driver.follow(1000L);

        assertTrue(holds(card.findViewById(R.id.card_data_label), "urgent"));
        JsonObject label = plan(channelId).getAsJsonArray("labels").get(0).getAsJsonObject();
        assertEquals("urgent", label.get("labelName").getAsString());
        // The card must store the id of the plan's first label, which proves the label was created
        // in the plan and also put on the card.
        assertEquals(label.get("labelId").getAsInt(), serverCard(cardId).getAsJsonArray("labels").get(0).getAsInt());
    }

    @Test
    public void completeOnTheBoardThenReopenOnTheCard() throws Exception {
        board = openBoard("complete");
        RecyclerView todoCards = cards(board, todo);
        assertEquals(review, todoCards.getAdapter().getItemId(0));
        Switch complete = row(todoCards, 0).findViewById(R.id.switchComplete);
        assertTrue(complete.isShown());
        complete.performClick();
        driver.follow(1000L);
        assertEquals(1, serverCard(review).get("complete").getAsInt());
        assertEquals(review, todoCards.getAdapter().getItemId(1));
        assertEquals("1/2", counts(board, todo));

        // On the card screen the switch reads unchecked for the completed card, and one tap sets
        // complete back to 0 on the server.
        Switch open = tap(review).findViewById(R.id.switchComplete);
        assertFalse(open.isChecked());
        open.performClick();
        driver.follow(1000L);
        assertEquals(0, serverCard(review).get("complete").getAsInt());
    }

    @Test
    public void followMarkHighRiskAndMoveToAnotherPlan() throws Exception {
        CardActivity card = openCard("follow", "Other plan");
        // Options are found by their shown string resources, so changing those strings changes
        // what click searches for.
        option(card, card.getString(R.string.text_follow));
        driver.follow(500L);
        assertEquals(1, serverCard(cardId).getAsJsonArray("followers").size());
        option(card, card.getString(R.string.text_high));
        driver.follow(500L);
        assertEquals(2, serverCard(cardId).get("riskLevel").getAsInt());

        option(card, card.getString(R.string.text_move_to_another_plan));
        Activity picker = driver.follow(1000L);
        row(picker.findViewById(R.id.recycler), 1).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(board, driver.follow(1500L));
        assertEquals(1, cards(board, todo).getAdapter().getItemCount());
        int other = planId("Other plan");
        assertEquals(other, Accounts.call("GET", "board/" + other + "/card?cardId=" + cardId, token)
                .getAsJsonObject("data").get("channelId").getAsInt());
    }

    @Test
    public void archiveAndDeleteCards() throws Exception {
        board = openBoard("cardmenu");
        CardActivity card = tap(review);
        // Each option is confirmed in a dialog. Deleting removes review from the server's card
        // list, leaving only spec, and archiving spec puts it first in the archive list.
        option(card, card.getString(R.string.text_delete));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(board, driver.follow(1000L));
        assertEquals(1, cards(board, todo).getAdapter().getItemCount());
        assertEquals(spec, cards(board, todo).getAdapter().getItemId(0));
        assertEquals(1, Accounts.call("GET", "board/" + channelId + "/cards", token).getAsJsonArray("data").size());

        card = tap(spec);
        option(card, card.getString(R.string.text_archive));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(board, driver.follow(1000L));
        assertEquals(spec, Accounts.call("GET", "archive/board/" + channelId + "/cards", token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("cardId").getAsInt());
    }

    @Test
    public void aRefusedDeletionKeepsTheCardOnTheBoard() throws Exception {
        board = openBoard("keepcard");
        CardActivity card = tap(review);
        // Archiving the whole plan on the server first makes the deletion refused, and the board
        // must still show both cards.
        Accounts.call("POST", "board/" + channelId + "/archive", token);
        option(card, card.getString(R.string.text_delete));
        confirm(DialogInterface.BUTTON_POSITIVE);
        driver.follow(1000L);
        assertEquals(2, cards(board, todo).getAdapter().getItemCount());
    }

    @Test
    public void linkADependencyThenOpenTheCard() throws Exception {
        CardActivity card = openCard("depend");
        card.findViewById(R.id.btnEdit).performClick();
        card.findViewById(R.id.card_option_dependencies).performClick();
        Activity picker = driver.follow(1000L);
        // the card "Review" under its list's header
        row(picker.findViewById(R.id.recycler), 1).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(card, driver.follow(1000L));
        card.findViewById(R.id.btnSave).performClick();
        driver.follow(1000L);
        // preceds holds the ids of the cards linked as dependencies of this one.
        assertEquals(review, serverCard(spec).getAsJsonArray("preceds").get(0).getAsInt());

        // Going back and tapping spec again shows the dependency from freshly loaded data, not
        // from the edit the screen still holds.
        card.onBackPressed();
        driver.follow(1000L);
        assertTrue(holds(tap(spec).findViewById(R.id.card_data_dependencies), "Review"));
    }

    @Test
    public void commentEditAndDeleteTheComment() throws Exception {
        CardActivity card = openCard("comment");
        EditText input = card.findViewById(R.id.editAddComment);
        input.setText("First draft is up");
        card.findViewById(R.id.postAddComment).performClick();
        driver.follow(1000L);
        RecyclerView comments = card.findViewById(R.id.recyclerCardComment);
        assertTrue(holds(row(comments, 0), "First draft is up"));
        row(comments, 0).findViewById(R.id.textComment).performLongClick();
        card.findViewById(R.id.btnCommentEdit).performClick();
        input.setText("Second draft is up");
        card.findViewById(R.id.postAddComment).performClick();
        driver.follow(1000L);
        JsonObject stored = Accounts.call("GET", "board/" + channelId + "/comments?cardId=" + cardId + "&page=1&pagesize=10",
                token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Second draft is up", stored.get("comment").getAsString());

        row(comments, 0).findViewById(R.id.textComment).performLongClick();
        card.findViewById(R.id.btnCommentDelete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        driver.follow(1000L);
        stored = Accounts.call("GET", "board/" + channelId + "/comments?cardId=" + cardId + "&page=1&pagesize=10",
                token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, stored.get("deleted").getAsInt());
    }

    @Test
    public void attachViewAndDeleteAFile() throws Exception {
        CardActivity card = openCard("files");
        card.findViewById(R.id.btnEdit).performClick();
        card.findViewById(R.id.card_option_attached).performClick();
        driver.follow(300L);
        // the document picker answers with a content URI of the file the user picked
        File notes = new File(Environment.getExternalStorageDirectory(), "DalsabexDir/notes.txt");
        // The file has to exist before getUriForFile is called, and the FileProvider is created so
        // the URI can be resolved when the screen reads it.
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "ship on friday".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildContentProvider(FileProvider.class).create();
        Uri picked = FileProvider.getUriForFile(card, "com.dalsabex.dalsabex.dalsabex.fileprovider", notes);
        driver.answerOutside(Activity.RESULT_OK, new Intent().setData(picked));
        driver.follow(1500L);
        card.findViewById(R.id.btnSave).performClick();
        driver.follow(1000L);
        // pagesize 100 lets one page list every file of the card. The count is 1 after saving and
        // 0 after deleting.
        String files = "board/" + channelId + "/cardfiles?cardId=" + cardId + "&page=1&pagesize=100";
        assertEquals(1, Accounts.call("GET", files, token).getAsJsonArray("data").size());

        row(card.findViewById(R.id.recyclerCardfiles), 0).performClick();
        Activity viewer = driver.follow(1000L);
        assertEquals(FileViewerActivity.class, viewer.getClass());
        // Rotation recreates the viewer, so viewer is reassigned and the delete is done on the new
        // instance.
        viewer = driver.rotate();
        viewer.findViewById(R.id.toolbar_icon_right).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_file_delete, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Confirming the deletion closes the viewer and returns to the card screen.
        assertEquals(card, driver.follow(1000L));
        assertEquals(0, Accounts.call("GET", files, token).getAsJsonArray("data").size());
    }
}
