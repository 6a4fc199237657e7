/*
 * Robolectric tests of two background behaviours of a signed-in app: the wake-up alarm it
 * schedules and the local chat cache read through PGDatabase. Both tests make a fresh team through
 * ChatTest, sign a user in with Accounts.signInApp and then call driver.launch. The @After hook
 * closes every activity so that screens from one test do not carry into the next. The alarm test
 * fires the scheduled PendingIntent by hand instead of letting time pass. The cache test compares
 * the DAO's row with edits made on the server while the channel is closed.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalsabex.dalsabex.dalsabex.activity.ChatRoomActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.data.local.ChatDao;
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 42 (keep-alive check on the Doze wake-up alarm) and 44 (the local chat cache). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void wakeUpAlarmChecksTheServerAndSignsInAgainWhenTheSessionIsGone() throws Exception {
        // The one-element arrays act as out-parameters: ChatTest.team fills team[0] with the team
        // id and fills a second value that this test does not use.
        int[] team = new int[1];
        ChatTest.team("wakers", team, new String[1]);
        Accounts.signInApp("wakers-ann@chat2.example", ChatTest.PW, team[0]);
        // Taken before launch so the alarm's trigger time can be checked against three minutes
        // after start. For example, started = T is expected to give a trigger within T + 180000 ±
        // 30000 ms, and the margin absorbs the time launch takes.
        long started = System.currentTimeMillis();
        driver.launch(3000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - started - 3 * 60_000L) < 30_000L);

        // Sending the alarm while the session is still valid must start no activity, so
        // peekNextStartedActivity returns null.
        alarm.operation.send();
        driver.follow(1000L);
        assertNull(shadowOf(app).peekNextStartedActivity());

        String oldToken = PrefUtil.Companion.getToken(app);
        // Unregistering the device ends the saved token's session on the server. The second alarm
        // must then sign in again, land on MainActivity and save a new token, which team/list
        // answers with code 1000.
        Accounts.call("POST", "device/unregist", oldToken);
        alarm.operation.send();
        Activity shown = driver.follow(3000L);
        assertEquals(MainActivity.class, shown.getClass());
        assertNotEquals(oldToken, PrefUtil.Companion.getToken(app));
        assertEquals(1000, Accounts.call("GET", "team/list", PrefUtil.Companion.getToken(app)).get("code").getAsInt());
    }

    @Test
    public void aReopenedChannelReadsItsHistoryFromTheCacheAndCatchesUpOnChanges() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        String ann = ChatTest.team("cachers", team, bob);
        int[] plan = ChatTest.planWithCard(ann, team[0], "Launch", "Write spec");
        long chat = ChatTest.post(bob[0], plan[0], "message", "Morning all");
        Accounts.signInApp("cachers-ann@chat2.example", ChatTest.PW, team[0]);
        driver.launch(3000L);
        // The notification-tap intent opens ChatRoomActivity for the plan directly, without going
        // through the team screens.
        app.startActivity(ChatTest.chatNotificationTap(plan[0]));
        ChatRoomActivity room = (ChatRoomActivity) driver.follow(2000L);
        // The DAO reads the same database the room wrote to, so the first check proves the room
        // stored the server's message locally under its chat id.
        ChatDao chats = PGDatabase.getInstance(app).getChatDao();
        assertEquals("Morning all", chats.getOne(chat).getMessage());
        room.onBackPressed();
        driver.follow(1000L);

        // changed on the server while the channel is closed: the cached row is stale until reopened
        ChatTest.post(bob[0], plan[0], "message", "Morning everyone", "chatId", "" + chat);
        driver.follow(500L);
        assertEquals("Morning all", chats.getOne(chat).getMessage());
        app.startActivity(ChatTest.chatNotificationTap(plan[0]));
        room = (ChatRoomActivity) driver.follow(2000L);
        // Reopening the channel must rewrite the cached row under the same chat id. The row gets
        // the edited text, and the adapter still shows that chat as its first item.
        assertEquals("Morning everyone", chats.getOne(chat).getMessage());
        assertEquals(chat, room.getAdapter().getChatItems().get(0).getChatId());
    }
}
