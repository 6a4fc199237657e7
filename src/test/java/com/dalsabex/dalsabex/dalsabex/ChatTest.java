package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.ChatRoomActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.SelectCardActivity;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.data.local.ChatDao;
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 36 (chat in a channel) and 37 (bot channel feed), with a second member acting through the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String PW = "secret12";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    /** Ann's token; Ann owns the team, Bob (token in bob[0]) has joined it. */
    static String team(String name, int[] teamId, String[] bob) throws Exception {
        String ann = name + "-ann@chat2.example";
        Accounts.signUp(ann, PW);
        String annToken = Accounts.login(ann, PW);
        teamId[0] = Accounts.createTeam(annToken, name, name);
        bob[0] = Accounts.joinTeam(annToken, teamId[0], name + "-bob@chat2.example", PW);
        return annToken;
    }

    /** A plan of Ann's with one list and one card; {channelId, cardId}. */
    static int[] planWithCard(String token, int teamId, String plan, String card) throws Exception {
        int channel = Accounts.createPlan(token, teamId, plan);
        int list = Accounts.call("POST", "board/" + channel + "/list", token, "title", "To do")
                .getAsJsonObject("data").get("listId").getAsInt();
        int cardId = Accounts.call("POST", "board/" + channel + "/card", token, "listId", "" + list, "title", card)
                .getAsJsonObject("data").get("cardId").getAsInt();
        return new int[] {channel, cardId};
    }

    static long post(String token, int channel, String... fields) throws Exception {
        JsonObject reply = Accounts.call("POST", "chat/" + channel + "/message", token, fields);
        return reply.getAsJsonObject("data").get("chatId").getAsLong();
    }

    /** What a tapped chat notification (code AM) starts: the channel opens through MainActivity. */
    static Intent chatNotificationTap(int channelId) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("code", "AM")
                .putExtra("channelId", channelId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void chatInAPlanChannel() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("talkers", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        long first = post(bob[0], plan[0], "message", "Morning all");
        Accounts.signInApp("talkers-ann@chat2.example", PW, team[0]);
        driver.launch(3000L);

        app.startActivity(chatNotificationTap(plan[0]));
        ChatRoomActivity room = (ChatRoomActivity) driver.follow(2000L);
        assertEquals("Launch", ((TextView) room.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(room.findViewById(R.id.messageLayout).isShown());
        ChatDao chats = PGDatabase.getInstance(app).getChatDao();
        assertEquals("Morning all", chats.getOne(first).getMessage());

        // Bob writes, edits and deletes through the server; the broker brings each change in
        long live = post(bob[0], plan[0], "message", "Stand-up at ten");
        driver.follow(1500L);
        assertEquals("Stand-up at ten", chats.getOne(live).getMessage());
        post(bob[0], plan[0], "message", "Stand-up at eleven", "chatId", "" + live);
        Accounts.call("POST", "chat/" + plan[0] + "/delete?chatId=" + first, bob[0]);
        driver.follow(1500L);
        assertEquals("Stand-up at eleven", chats.getOne(live).getMessage());
        assertEquals(2, (int) chats.getOne(first).getStatus());

        // Ann attaches the plan's card and writes
        room.findViewById(R.id.btnCard).performClick();
        Activity picker = driver.follow(1000L);
        assertEquals(SelectCardActivity.class, picker.getClass());
        PlanJobsTest.row(picker.findViewById(R.id.recycler), 1).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(room, driver.follow(1000L));
        assertEquals("Write spec", ((TextView) room.findViewById(R.id.attach_text_task_title)).getText().toString());
        ((EditText) room.findViewById(R.id.editMessage)).setText("Please review");
        room.findViewById(R.id.btnSend).performClick();
        assertEquals("", ((EditText) room.findViewById(R.id.editMessage)).getText().toString());
        PGChatItem sent = room.getAdapter().getChatItems().get(room.getAdapter().getChatItems().size() - 1);
        assertEquals("Please review", sent.getMessage());
        assertEquals(Integer.valueOf(plan[1]), sent.getLocalAttachCard());
    }

    @Test
    public void botFeedShowsCardEventsAndOpensTheCard() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = team("feeders", team, bob);
        int[] plan = planWithCard(ann, team[0], "Launch", "Write spec");
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "1");
        Accounts.signInApp("feeders-ann@chat2.example", PW, team[0]);
        MainActivity main = (MainActivity) driver.launch(3000L);

        // Bob re-opens the card while Ann is on the home page: the Chat tab gets its badge
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "0");
        driver.follow(1500L);
        View chatTab = main.findViewById(R.id.action_channel);
        assertEquals("N", ((TextView) chatTab.findViewById(R.id.badgeTextview)).getText().toString());

        chatTab.performClick();
        driver.follow(1500L);
        assertTrue(chatTab.findViewById(R.id.badgeTextview) == null);
        RecyclerView feed = main.getChannelFragment().getView().findViewById(R.id.msgRecycler);
        int rows = feed.getAdapter().getItemCount();
        // Bob completes it again while the feed is open: its row comes in through the broker
        Accounts.call("POST", "board/" + plan[0] + "/cardcomplete", bob[0], "cardId", "" + plan[1], "status", "1");
        driver.follow(1500L);
        assertEquals(rows + 1, feed.getAdapter().getItemCount());
        View row = PlanJobsTest.row(feed, 0);
        assertTrue(AppDriver.visibleTexts(row).containsAll(Arrays.asList("Launch", "Write spec",
                main.getString(R.string.text_bot_code_tcc))));

        row.findViewById(R.id.layoutChatList).performClick();
        Activity card = driver.follow(2000L);
        assertEquals(CardActivity.class, card.getClass());
        assertTrue(AppDriver.visibleTexts(card.getWindow().getDecorView()).contains("Write spec"));
    }
}
