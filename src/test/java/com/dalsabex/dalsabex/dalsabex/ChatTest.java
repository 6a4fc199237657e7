/*
 * Robolectric tests of a channel's chat room and of the bot feed on the Chat tab. The device user
 * Ann acts through the app, while a second member, Bob, acts only through server calls. The static
 * helpers team, planWithCard and post build the accounts, a plan with one list and one card, and
 * the messages over the server, and NotificationTest reuses them. Each test first sets up server
 * state, then opens the app through the shared AppDriver and checks the rows on screen against
 * what another member reads back from the server.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.ChatRoomActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectCardActivity;
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs 36 (chat in a channel) and 37 (bot channel feed), with a second member acting through the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Password for both accounts of every team built here; NotificationTest signs in with it too.
     */
    static final String PW = "secret12";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test gets its own driver with the start permissions granted up front.
     */
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeApp() {
        // Closing every activity the driver opened keeps one test's screens out of the next.
        driver.closeAll();
    }

    /** Ann's token; Ann owns the team, Bob (token in bob[0]) has joined it. */
    static String team(String name, int[] teamId, String[] bob) throws Exception {
        // Each test passes its own name, which gives it its own two addresses and team, so tests
        // do not meet each other's data on the server.
        String ann = name + "-ann@chat2.example";
        Accounts.signUp(ann, PW);
        String annToken = Accounts.login(ann, PW);
        // The team id comes back through teamId[0], because the return value is already Ann's
        // token.
        teamId[0] = Accounts.createTeam(annToken, name, name);
        // Bob's token comes back through bob[0]. His alias is set to Bob, and that is the sender
        // name the room tests expect on his rows.
        bob[0] = Accounts.joinTeam(annToken, teamId[0], name + "-bob@chat2.example", PW);
        Accounts.call("POST", "account/profile", bob[0], "alias", "Bob");
        return annToken;
    }

    /** A plan of Ann's with one list and one card; {channelId, cardId}. */
    static int[] planWithCard(String token, int teamId, String plan, String card) throws Exception {
        // The plan's id is also its chat channel id: the board calls here and the chat calls in
        // the tests all use it as the channel.
        int channel = Accounts.createPlan(token, teamId, plan);
        // The list id is read from the reply's data object and then names the list the card goes
        // into.
        int list = Accounts.call("POST", "board/" + channel + "/list", token, "title", "To do")
                .getAsJsonObject("data").get("listId").getAsInt();
        int cardId = Accounts.call("POST", "board/" + channel + "/card", token, "listId", "" + list, "title", card)
                .getAsJsonObject("data").get("cardId").getAsInt();
        return new int[] {channel, cardId};
    }

    /**
     * Posts one message as the token's member and returns the server's chatId. Fields are
     * name/value pairs. If the fields include an existing "chatId", that message is edited in
     * place, as the live part of roomListsItsMessagesOldestFirst relies on.
     */
    static long post(String token, int channel, String... fields) throws Exception {
        JsonObject reply = Accounts.call("POST", "chat/" + channel + "/message", token, fields);
        return reply.getAsJsonObject("data").get("chatId").getAsLong();
    }

    /** What a tapped chat notification (code AM) starts: the channel opens through MainActivity. */
    static Intent chatNotificationTap(int channelId) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context and not from an activity.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("code", "AM")
                .putExtra("channelId", channelId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Ann, signed in on the device, in the room of the plan as a tapped chat notification opens it. */
    private ChatRoomActivity openRoom(String name, int teamId, int channelId) throws Exception {
        Accounts.signInApp(name + "-ann@chat2.example", PW, teamId);
        // The app is launched first. The notification intent then goes to MainActivity with code
        // AM, and the cast requires that follow ends on the ChatRoomActivity it leads to.
        driver.launch(3000L);
        app.startActivity(chatNotificationTap(channelId));
        return (ChatRoomActivity) driver.follow(2000L);
    }

    /** The room's row shows each of these texts (sender, time, text, the file, card or replied-to line). */
    private static boolean shows(ChatRoomActivity room, int position, String... texts) {
        // Returns true only when every text is found in the row at that position. With no texts it
        // returns true.
        View row = PlanJobsTest.row(room.findViewById(R.id.msgRecycler), position);
        for (String text : texts) {
            if (!PlanJobsTest.holds(row, text)) {
                return false;
            }
        }
        return true;
    }

    /** The channel's messages as another member reads them through the server, oldest first. */
    private static JsonArray messages(String token, int channelId) throws Exception {
        // Tests index into this array, so index 0 is the channel's first message.
        return Accounts.call("GET", "chat/" + channelId + "/messages", token).getAsJsonArray("data");
    }

    private static void send(ChatRoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.editMessage)).setText(text);
        // An empty text still goes through the send button, which the file and camera steps use to
        // send a picked attachment on its own.
        room.findViewById(R.id.btnSend).performClick();
    }

    /** The user long-presses the row: the menu it offers. */
    private static Menu rowMenu(ChatRoomActivity room, int position) {
        // The long press opens a popup menu, and Robolectric's shadow returns the latest one, so
        // this must run right after the press.
        PlanJobsTest.row(room.findViewById(R.id.msgRecycler), position).performLongClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void roomListsItsMessagesOldestFirst() throws Exception {
        // Single-element arrays receive the team id and Bob's token from team().
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("talkers", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        // Four rows are set up before Ann opens the room: a plain message, one linked to the card,
        // a reply to the first, and one that Bob then deletes.
        long first = post(bob[0], plan[0], "message", "Morning all");
        post(bob[0], plan[0], "message", "See the card", "cardId", "" + plan[1]);
        // The reply uses its own endpoint with parentId naming the first message, so its row also
        // shows "Morning all" as the replied-to line.
        Accounts.call("POST", "chat/" + plan[0] + "/reply", bob[0], "message", "Me too", "parentId", "" + first);
        long oops = post(bob[0], plan[0], "message", "Oops");
        Accounts.call("POST", "chat/" + plan[0] + "/delete?chatId=" + oops, bob[0]);

        ChatRoomActivity room = openRoom("talkers", team[0], plan[0]);
        // Rotating recreates the activity, so the reference is replaced and the checks below run
        // on the new instance once it settles.
        room = (ChatRoomActivity) driver.rotate();
        driver.follow(1000L);
        assertEquals("Launch", ((TextView) room.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(room.findViewById(R.id.messageLayout).isShown());
        // Four rows: the deleted message keeps its row and shows the deleted text in place of
        // "Oops".
        assertEquals(4, room.getAdapter().getItemCount());
        // The expected time is built from the server's createAt for the first message, with
        // month-day and clock joined by one space.
        String createAt = messages(bob[0], plan[0]).get(0).getAsJsonObject().get("createAt").getAsString();
        String time = DateUtils.helper.formatMonthDay(createAt) + " " + DateUtils.helper.formatClock(createAt);
        String deleted = room.getString(R.string.text_message_deleted);
        assertTrue(shows(room, 0, "Bob", time, "Morning all"));
        assertTrue(shows(room, 1, "Bob", "See the card", "Write spec"));
        assertTrue(shows(room, 2, "Bob", "Me too", "Morning all"));
        assertTrue(shows(room, 3, "Bob", deleted) && !shows(room, 3, "Oops"));

        // Bob writes, edits and deletes through the server; the broker brings each change in
        long live = post(bob[0], plan[0], "message", "Stand-up at ten");
        // Waiting lets the broker deliver Bob's new message, which lands as the fifth row, index
        // 4.
        driver.follow(1500L);
        assertTrue(shows(room, 4, "Stand-up at ten"));
        // Posting with the existing chatId edits that message, so row 4 changes its text and no
        // sixth row appears.
        post(bob[0], plan[0], "message", "Stand-up at eleven", "chatId", "" + live);
        // Deleting the first message turns row 0 into the deleted text without removing the row.
        Accounts.call("POST", "chat/" + plan[0] + "/delete?chatId=" + first, bob[0]);
        driver.follow(1500L);
        assertTrue(shows(room, 4, "Stand-up at eleven"));
        assertTrue(shows(room, 0, deleted));
        // The local database keeps the deleted message with status 2, the same status the server
        // reports after a delete in the row menu test.
        assertEquals(2, (int) PGDatabase.getInstance(app).getChatDao().getOne(first).getStatus());
    }

    @Test
    public void sendsTextCardFileGalleryAndCameraPhoto() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("senders", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        ChatRoomActivity room = openRoom("senders", team[0], plan[0]);

        // Five sends in order: plain text, text with the picked card, the document alone, the
        // picture with a caption, and the camera photo alone. The server list is checked in that
        // order at the end.
        send(room, "Hello team");
        // the plan's card, attached from the card picker
        room.findViewById(R.id.btnCard).performClick();
        // The card button opens SelectCardActivity. Its second row is tapped, and Done hands the
        // card back to the same room, which then shows the card's title above the input.
        Activity picker = driver.follow(1000L);
        assertEquals(SelectCardActivity.class, picker.getClass());
        PlanJobsTest.row(picker.findViewById(R.id.recycler), 1).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(room, driver.follow(1000L));
        assertEquals("Write spec", ((TextView) room.findViewById(R.id.attach_text_task_title)).getText().toString());
        send(room, "Please review");
        // The input is emptied after the send, and the card goes out with this text.
        assertEquals("", ((EditText) room.findViewById(R.id.editMessage)).getText().toString());
        // a document, a gallery picture and a camera photo, each picked from the app that answers
        File dir = new File(Environment.getExternalStorageDirectory(), "DalsabexDir");
        dir.mkdirs();
        room.findViewById(R.id.btnFile).performClick();
        // The follow lets the outside picker start before answerOutside returns a result carrying
        // the file URI.
        driver.follow(300L);
        driver.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(dir, "notes.txt"))));
        // An empty text sends the picked document on its own.
        send(room, "");
        driver.follow(1000L);
        room.findViewById(R.id.btnGallery).performClick();
        driver.follow(300L);
        driver.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(dir, "beach.png"))));
        send(room, "From the beach");
        driver.follow(1000L);
        // The camera step needs a FileProvider in place, so one is built here, before the button
        // is pressed.
        Robolectric.buildContentProvider(FileProvider.class).create();
        room.findViewById(R.id.btnCamera).performClick();
        driver.follow(300L);
        // No camera app runs, so each file in the folder whose name starts with Dalsabex_ gets a
        // few bytes written, as a photo would. The empty result intent then stands for a camera
        // reply that brings no data.
        for (File photo : dir.listFiles((d, name) -> name.startsWith("Dalsabex_"))) {
            Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        }
        driver.answerOutside(Activity.RESULT_OK, new Intent());
        send(room, "");
        driver.follow(2000L);

        JsonArray sent = messages(bob[0], plan[0]);
        // Five messages reached the server, read back through Bob's token.
        assertEquals(5, sent.size());
        assertEquals("Hello team", sent.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("Please review", sent.get(1).getAsJsonObject().get("message").getAsString());
        assertEquals(plan[1], sent.get(1).getAsJsonObject().get("linkedCard").getAsInt());
        assertEquals("notes.txt", sent.get(2).getAsJsonObject().get("fileName").getAsString());
        assertEquals("beach.png", sent.get(3).getAsJsonObject().get("fileName").getAsString());
        assertEquals("From the beach", sent.get(3).getAsJsonObject().get("message").getAsString());
        // The camera photo keeps its generated Dalsabex_ name, so only the prefix is checked.
        assertTrue(sent.get(4).getAsJsonObject().get("fileName").getAsString().startsWith("Dalsabex_"));
        // each echo took over its local row: one row per message, the server's ids, no progress left
        assertEquals(5, room.getAdapter().getItemCount());
        assertEquals(sent.get(4).getAsJsonObject().get("chatId").getAsLong(),
                room.getAdapter().getChatItems().get(4).getChatId());
        assertTrue(shows(room, 1, "Please review", "Write spec"));
        assertTrue(shows(room, 2, "notes.txt"));
        // No upload progress is left on screen once every send has finished.
        assertFalse(room.findViewById(R.id.progressLayout).isShown());
    }

    private static File file(File dir, String name) throws Exception {
        // Each file holds "content of " plus its name, so the picked file is never empty.
        File file = new File(dir, name);
        Files.write(file.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void repliesEditsDeletesForwardsAndMakesACardFromTheRowMenu() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("actors", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        // A second plan, Ops, gives the forward step a target channel other than the room.
        int ops = Accounts.createPlan(ann, team[0], "Ops");
        long first = post(bob[0], plan[0], "message", "Ship on friday");
        ChatRoomActivity room = openRoom("actors", team[0], plan[0]);
        // After this the room holds Bob's message at row 0 and Ann's Draft at row 1.
        send(room, "Draft");
        driver.follow(1000L);

        // someone else's message: reply, forward and create a card only
        Menu menu = rowMenu(room, 0);
        // Bob's message belongs to someone else, so edit and delete are hidden while reply,
        // forward and create card stay.
        assertFalse(menu.findItem(R.id.menu_chat_edit).isVisible());
        assertFalse(menu.findItem(R.id.menu_chat_delete).isVisible());
        menu.performIdentifierAction(R.id.menu_chat_reply, 0);
        assertTrue(room.findViewById(R.id.attachReply).isShown());
        send(room, "Agreed");
        driver.follow(1000L);
        // The server order is Bob's message, Draft, then the reply at index 2, whose orgChat
        // points at Bob's message.
        JsonObject reply = messages(bob[0], plan[0]).get(2).getAsJsonObject();
        assertEquals("Agreed", reply.get("message").getAsString());
        assertEquals(first, reply.get("orgChat").getAsLong());
        assertTrue(shows(room, 2, "Agreed", "Ship on friday"));

        // one's own message: edit, then delete
        rowMenu(room, 1).performIdentifierAction(R.id.menu_chat_edit, 0);
        // Edit on Ann's own row 1 loads "Draft" into the input, and the next send saves over it.
        assertEquals("Draft", ((EditText) room.findViewById(R.id.editMessage)).getText().toString());
        assertNull(((ImageView) room.findViewById(R.id.btnSend)).getColorFilter()); // the save image keeps its state's colour
        send(room, "Final");
        driver.follow(1000L);
        assertEquals("Final", messages(bob[0], plan[0]).get(1).getAsJsonObject().get("message").getAsString());
        rowMenu(room, 1).performIdentifierAction(R.id.menu_chat_delete, 0);
        driver.follow(1000L);
        // Deleting marks the message with status 2 on the server instead of removing it, so index
        // 1 still exists.
        assertEquals(2, messages(bob[0], plan[0]).get(1).getAsJsonObject().get("status").getAsInt());
        assertTrue(shows(room, 1, room.getString(R.string.text_message_deleted)));

        // forward Bob's message to the plan "Ops", picked in the channel picker
        rowMenu(room, 0).performIdentifierAction(R.id.menu_chat_forward, 0);
        // Forward opens a channel picker. pick taps the Ops row and Done, and the same room comes
        // back on top.
        pick(driver.follow(1000L), "Ops");
        assertEquals(room, driver.follow(1000L));
        // The forwarded copy is the first message in Ops, and its orgChat points at Bob's
        // original.
        JsonObject forwarded = messages(bob[0], ops).get(0).getAsJsonObject();
        assertEquals("Ship on friday", forwarded.get("message").getAsString());
        assertEquals(first, forwarded.get("orgChat").getAsLong());

        // a card made of it in the list "To do", picked in the plan/list picker
        rowMenu(room, 0).performIdentifierAction(R.id.menu_chat_create_card, 0);
        // Create card opens a plan and list picker. The new card is then looked up by title among
        // the plan's cards, read through Bob's token.
        pick(driver.follow(1000L), "To do");
        assertEquals(room, driver.follow(1000L));
        boolean made = false;
        for (JsonElement card : Accounts.call("GET", "board/" + plan[0] + "/cards", bob[0]).getAsJsonArray("data")) {
            // Any card whose title matches sets made, and the or-assignment keeps it true once
            // found.
            made |= card.getAsJsonObject().get("title").getAsString().equals("Ship on friday");
        }
        assertTrue(made);
    }

    /** In a picker, the user taps the row showing this title, then Done. */
    private static void pick(Activity picker, String title) {
        RecyclerView list = picker.findViewById(R.id.recycler);
        // Every row showing the title is tapped, not just the first. With no match nothing is
        // tapped, and Done is still pressed.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (PlanJobsTest.holds(PlanJobsTest.row(list, i), title)) {
                PlanJobsTest.row(list, i).performClick();
            }
        }
        picker.findViewById(R.id.btnDone).performClick();
    }

    @Test
    public void botFeedShownFirstAfterLaunchListsWhatCameSince() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("latecomers", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        // One completion happens before Ann's app starts, so the feed must also include events
        // from before the launch.
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "1");
        Accounts.signInApp("latecomers-ann@chat2.example", PW, team[0]);
        MainActivity main = (MainActivity) driver.launch(3000L);

        // Bob reopens and completes the card before Ann first opens the Chat tab
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "0");
        // The reopen and the second completion come after launch but before the Chat tab is
        // opened, which makes three card events in all.
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "1");
        driver.follow(1500L);
        main.findViewById(R.id.action_channel).performClick();
        driver.follow(1500L);
        RecyclerView feed = main.getChannelFragment().getView().findViewById(R.id.msgRecycler);
        // Three rows: the completion before launch, the reopen and the second completion.
        assertEquals(3, feed.getAdapter().getItemCount());
    }

    @Test
    public void botFeedShowsCardEventsAndOpensTheCard() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("feeders", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        // The card starts out completed, so the reopen below is a real change for Ann's app to
        // hear about.
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "1");
        Accounts.signInApp("feeders-ann@chat2.example", PW, team[0]);
        MainActivity main = (MainActivity) driver.launch(3000L);

        // Bob re-opens the card while Ann is on the home page: the Chat tab gets its badge
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "0");
        driver.follow(1500L);
        View chatTab = main.findViewById(R.id.action_channel);
        // While the feed is not open, the Chat tab shows its badge view with the text N.
        assertEquals("N", ((TextView) chatTab.findViewById(R.id.badgeTextview)).getText().toString());

        chatTab.performClick();
        driver.follow(1500L);
        // Opening the tab removes the badge view, so the lookup returns null.
        assertTrue(chatTab.findViewById(R.id.badgeTextview) == null);
        RecyclerView feed = main.getChannelFragment().getView().findViewById(R.id.msgRecycler);
        // Rows are counted with the feed open, for comparison after the next event arrives.
        int rows = feed.getAdapter().getItemCount();
        // Bob completes it again while the feed is open: its row comes in through the broker
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "1");
        driver.follow(1500L);
        assertEquals(rows + 1, feed.getAdapter().getItemCount());
        // Row 0 shows the plan, the card and the bot text for a completed card.
        View row = PlanJobsTest.row(feed, 0);
        assertTrue(AppDriver.visibleTexts(row).containsAll(Arrays.asList("Launch", "Write spec",
                main.getString(R.string.text_bot_code_tcc))));

        // Tapping the row's layout opens the card screen for that card.
        row.findViewById(R.id.layoutChatList).performClick();
        Activity card = driver.follow(2000L);
        assertEquals(CardActivity.class, card.getClass());
        assertTrue(AppDriver.visibleTexts(card.getWindow().getDecorView()).contains("Write spec"));
    }
}
