/*
 * Robolectric tests of push notifications, links to a card, and the notification settings entry.
 * Pushes are fed straight into PushDeviceTokenService.onMessageReceived as Firebase RemoteMessage
 * data maps built by push. The shown notifications are then read from the shadowed
 * NotificationManager, and their intents are fired to check where they lead. The link tests clear
 * the in-memory sign-in to act like a new process. Setup reuses ChatTest's team and plan helpers
 * and its password.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.activity.ChatRoomActivity;
import com.dalsabex.dalsabex.dalsabex.activity.ChooseTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MemberProfileActivity;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.service.PushDeviceTokenService;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 38 (a push arrives and is opened or answered), 39 (link to a card) and 41 (notification settings). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    /** Ann signed in on the app in her team with a plan "Launch" holding card "Write spec"; {team, plan, card}. */
    private int[] signedIn(String name) throws Exception {
        // Bob's token is not needed here, so a throwaway array takes it.
        int[] team = new int[1];
        String ann = ChatTest.team(name, team, new String[1]);
        int[] plan = ChatTest.planWithCard(ann, team[0], "Launch", "Write spec");
        Accounts.signInApp(name + "-ann@chat2.example", ChatTest.PW, team[0]);
        // The launch must land on MainActivity, so Ann is signed in with her team before any push
        // arrives.
        assertEquals(MainActivity.class, driver.launch(3000L).getClass());
        return new int[] {team[0], plan[0], plan[1]};
    }

    private static Map<String, String> push(int team, int[] ids) {
        Map<String, String> data = new HashMap<>();
        // Builds the data of a card comment push for one team. The chat test reuses it and changes
        // the code to AM.
        data.put("code", "ACC");
        data.put("teamId", "" + team);
        data.put("teamTitle", "Pushers");
        data.put("channelId", "" + ids[1]);
        data.put("channelTitle", "Launch");
        data.put("writer", "Bob Lee");
        data.put("cardId", "" + ids[2]);
        data.put("cardTitle", "Write spec");
        data.put("columnTitle", "To do");
        data.put("cardComment", "Looks good");
        return data;
    }

    @Test
    public void pushForTheTeamShowsANotificationThatOpensTheCard() throws Exception {
        int[] ids = signedIn("pushers");
        PushDeviceTokenService service = Robolectric.buildService(PushDeviceTokenService.class).create().get();
        // The first push names a team 1000 above Ann's. Only one notification is expected, so a
        // push for a team Ann is not signed into shows nothing.
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push(ids[0] + 1000, ids)).build());
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push(ids[0], ids)).build());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        // The title is the code's label and the card title joined by " > ". The text is the writer
        // and the comment, then a new line with the channel and the column.
        assertEquals(app.getString(R.string.text_noti_code_acc) + " > Write spec",
                shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bob Lee : Looks good\nLaunch > To do", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Firing the content intent must end on the card screen showing the card's title.
        shown.get(0).contentIntent.send();
        Activity card = driver.follow(4000L);
        assertEquals(CardActivity.class, card.getClass());
        assertTrue(AppDriver.visibleTexts(card.getWindow().getDecorView()).contains("Write spec"));
    }

    @Test
    public void cardPushesKeepTheirNoticesCounted() throws Exception {
        int[] ids = signedIn("counters");
        PushDeviceTokenService service = Robolectric.buildService(PushDeviceTokenService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push(ids[0], ids)).build());
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(push(ids[0], ids)).build());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Two pushes for the same card share one notification whose number counts them, 2 here.
        assertEquals(1, shown.size());
        assertEquals(2, shown.get(0).number);
    }

    @Test
    public void chatPushesOfAChannelShowOneNotificationThatOpensTheRoomAndSendsAReply() throws Exception {
        int[] ids = signedIn("chatpushers");
        PushDeviceTokenService service = Robolectric.buildService(PushDeviceTokenService.class).create().get();
        for (String text : new String[] {"Morning all", "Stand-up at ten"}) {
            Map<String, String> data = push(ids[0], ids);
            // Turns the map into a chat push: code AM, no card id, and the message text.
            data.put("code", "AM");
            data.remove("cardId");
            data.put("message", text);
            service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(data).build());
            // A few milliseconds keep the two pushes apart. The text expected below lists the
            // later message first.
            Thread.sleep(5);
        }
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        // The title carries the channel's message count, (2), before the channel name.
        assertEquals(app.getString(R.string.text_new_messages) + "(2) > Launch",
                shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bob Lee : Stand-up at ten\nBob Lee : Morning all",
                shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The first action is the inline reply.
        Notification.Action reply = shown.get(0).actions[0];
        assertEquals(app.getString(R.string.text_reply), reply.title.toString());

        shown.get(0).contentIntent.send();
        Activity room = driver.follow(3000L);
        assertEquals(ChatRoomActivity.class, room.getClass());
        assertEquals("Launch", ((TextView) room.findViewById(R.id.toolbar_title)).getText().toString());

        Bundle typed = new Bundle();
        // This key must match the result key of the reply action's RemoteInput, or the typed text
        // is not in the result.
        typed.putCharSequence("REPLY_TEXT", "On my way");
        Intent answer = new Intent();
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, typed);
        // Sending the reply action with the filled intent posts the text to the channel. A toast
        // confirms it, and Bob reads it as the channel's last message.
        reply.actionIntent.send(app, 0, answer);
        driver.follow(1500L);
        assertEquals(app.getString(R.string.text_sent_a_message), ShadowToast.getTextOfLatestToast());
        String bob = Accounts.login("chatpushers-bob@chat2.example", ChatTest.PW);
        JsonArray chats = Accounts.call("GET", "chat/" + ids[1] + "/messages", bob).getAsJsonArray("data");
        assertEquals("On my way", chats.get(chats.size() - 1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void linkToACardOpensItFromAColdStart() throws Exception {
        int[] team = new int[1];
        String ann = ChatTest.team("linkers", team, new String[1]);
        int[] plan = ChatTest.planWithCard(ann, team[0], "Launch", "Write spec");
        Accounts.signInApp("linkers-ann@chat2.example", ChatTest.PW, team[0]);
        PGData.Companion.setPgSign(null); // a new process: signed in on disk, not yet in memory
        Activity card = driver.openLink("https://app.dalsabex.example/card?team_id=" + team[0]
                + "&channel_id=" + plan[0] + "&card_id=" + plan[1], 4000L);
        assertEquals(CardActivity.class, card.getClass());
        assertTrue(AppDriver.visibleTexts(card.getWindow().getDecorView()).contains("Write spec"));
        // Opening the link also stores the link's team as the saved team.
        assertEquals(team[0], PrefUtil.Companion.getTeamId(card));
        // Back from the card leads to MainActivity, not out of the app.
        card.onBackPressed();
        assertEquals(MainActivity.class, driver.follow(1000L).getClass());
    }

    /** No session (a new install): the link goes through the start, the sign-in and the team chooser to the card. */
    @Test
    public void linkToACardOpensItAfterTheSignIn() throws Exception {
        String link = cardLink("signlinkers");
        // The link first lands on the start screens. Signing in there leads to the team chooser,
        // and picking the team goes on to the card.
        Activity chooser = SignInTest.signIn(driver, driver.openLink(link, 1500L), "signlinkers-ann@chat2.example", ChatTest.PW);
        assertCardOpens(AutoSignInTest.pickTeam(driver, chooser));
    }

    /** Signed in with no team saved: the link goes through the team chooser to the card. */
    @Test
    public void linkToACardOpensItAfterTheTeamIsPicked() throws Exception {
        String link = cardLink("picklinkers");
        Accounts.signInApp("picklinkers-ann@chat2.example", ChatTest.PW, -1);
        Activity chooser = driver.openLink(link, 3000L);
        assertEquals(ChooseTeamActivity.class, chooser.getClass());
        assertCardOpens(AutoSignInTest.pickTeam(driver, chooser));
    }

    /** Ann's team with plan "Launch" holding card "Write spec", the app not running yet; the card's link. */
    private static String cardLink(String name) throws Exception {
        int[] team = new int[1];
        int[] plan = ChatTest.planWithCard(ChatTest.team(name, team, new String[1]), team[0], "Launch", "Write spec");
        // Clearing the in-memory sign-in makes the link open as it would in a process that has not
        // started yet.
        PGData.Companion.setPgSign(null);
        return "https://app.dalsabex.example/card?team_id=" + team[0] + "&channel_id=" + plan[0] + "&card_id=" + plan[1];
    }

    private void assertCardOpens(Activity shown) throws Exception {
        // Picking the team may already have shown the card; otherwise the driver waits for it.
        Activity card = shown instanceof CardActivity ? shown : driver.follow(4000L);
        assertEquals(CardActivity.class, card.getClass());
        assertTrue(AppDriver.visibleTexts(card.getWindow().getDecorView()).contains("Write spec"));
    }

    @Test
    public void ownProfileOpensTheAppsNotificationSettings() throws Exception {
        signedIn("settlers");
        // The activity on top here is MainActivity from signedIn, which holds the profile button.
        driver.current().findViewById(R.id.btnProfile).performClick();
        Activity profile = driver.follow(1000L);
        assertEquals(MemberProfileActivity.class, profile.getClass());
        profile.findViewById(R.id.layoutNotification).performClick();
        // The profile screen starts the system's app notification settings with this app's package
        // as the extra. The intent is only read here, not run.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
