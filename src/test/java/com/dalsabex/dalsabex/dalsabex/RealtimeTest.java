/*
 * Checks that the plan list on the open main screen changes when another team member creates a
 * plan on the server, with no action in the app. It also checks that once the broker connection is
 * dropped such changes stop arriving, until a connectivity broadcast brings the connection back.
 * Each test signs in as one member of a two-member team made by ChatTest.team and creates plans as
 * the other member through Accounts.
 */
package com.dalsabex.dalsabex.dalsabex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 40 (real-time updates through the broker) and 43 (network change: MQTT reconnects). */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
    private final AppDriver driver = new AppDriver().grantStartPermissions();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    private static boolean listsPlan(Activity main, String title) {
        // The list is laid out before it is read, so its rows exist as child views; a title
        // matches only as a whole text.
        return AppDriver.visibleTexts(PlanJobsTest.laidOut(main.findViewById(R.id.recycler))).contains(title);
    }

    @Test
    public void aPlanAnotherMemberCreatesAppearsOnTheOpenPlanList() throws Exception {
        // One-element arrays serve as out parameters: ChatTest.team fills in the team id and the
        // other member's token, which createPlan then uses.
        int[] team = new int[1];
        String[] bob = new String[1];
        ChatTest.team("livewire", team, bob);
        Accounts.signInApp("livewire-ann@chat2.example", ChatTest.PW, team[0]);
        Activity main = driver.launch(3000L);
        main.findViewById(R.id.action_plan).performClick();
        driver.follow(500L);
        assertFalse(listsPlan(main, "Roadmap"));

        Accounts.createPlan(bob[0], team[0], "Roadmap");
        driver.follow(1500L);
        // The 1500 ms follow gives the pushed update time to reach the list.
        assertTrue(listsPlan(main, "Roadmap"));
    }

    @Test
    public void aNetworkChangeReconnectsTheBrokerAndUpdatesFlowAgain() throws Exception {
        int[] team = new int[1];
        String[] bob = new String[1];
        ChatTest.team("reconnectors", team, bob);
        Accounts.signInApp("reconnectors-ann@chat2.example", ChatTest.PW, team[0]);
        Activity main = driver.launch(3000L);
        main.findViewById(R.id.action_plan).performClick();

        // The connection is dropped by hand, so the plan created while disconnected must not reach
        // the list.
        MqttManager.getInstance().disconnect();
        driver.follow(500L);
        assertFalse(MqttManager.getInstance().isConnected());
        Accounts.createPlan(bob[0], team[0], "Offline plan");
        driver.follow(1000L);
        assertFalse(listsPlan(main, "Offline plan"));

        // The system connectivity broadcast is what reconnects the broker; afterwards only a plan
        // created after reconnecting is required to appear, not the one created while offline.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.follow(1500L);
        assertTrue(MqttManager.getInstance().isConnected());
        Accounts.createPlan(bob[0], team[0], "Online plan");
        driver.follow(1500L);
        assertTrue(listsPlan(main, "Online plan"));
    }
}
