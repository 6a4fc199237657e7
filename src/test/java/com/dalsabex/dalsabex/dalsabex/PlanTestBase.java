package com.dalsabex.dalsabex.dalsabex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity;
import com.dalsabex.dalsabex.dalsabex.kanban.BoardView;
import com.dalsabex.dalsabex.dalsabex.kanban.ColumnHeaderView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** What the plan, board and card job tests share: an account with a team, signed in, and the user's hands. */
abstract class PlanTestBase {
    static final String PASSWORD = "secret12";
    final AppDriver driver = new AppDriver().grantStartPermissions();
    String email;
    String token;
    int teamId;
    /** The plan of openBoard, its lists and the cards of "To do". */
    int channelId;
    int todo;
    int done;
    int later;
    int review;
    int spec;

    @After
    public void close() {
        driver.closeAll();
    }

    /** A new account with a team (token, teamId), not yet signed in on the device. */
    void account(String name) throws Exception {
        email = name + System.nanoTime() + "@plan.example";
        Accounts.signUp(email, PASSWORD);
        token = Accounts.login(email, PASSWORD);
        teamId = Accounts.createTeam(token, "Plan crew", "crew" + System.nanoTime());
    }

    /** The account signed in as the app keeps it, then the launcher, as the user opens the app. */
    Activity signIn() throws Exception {
        token = Accounts.signInApp(email, PASSWORD, teamId);
        return driver.launch(3000L);
    }

    /** A new account with a team (and the given plans), signed in, the launcher started. */
    Activity signedIn(String name, String... plans) throws Exception {
        account(name);
        for (String plan : plans) {
            Accounts.createPlan(token, teamId, plan);
        }
        return signIn();
    }

    /** A list of the plan, made through the server; its id. */
    int list(int channelId, String title) throws Exception {
        return Accounts.call("POST", "board/" + channelId + "/list", token, "title", title)
                .getAsJsonObject("data").get("listId").getAsInt();
    }

    /** A card of the list, made through the server; its id. */
    int card(int channelId, int listId, String title) throws Exception {
        return Accounts.call("POST", "board/" + channelId + "/card", token, "listId", "" + listId, "title", title)
                .getAsJsonObject("data").get("cardId").getAsInt();
    }

    /** A list laid out as the screen would, with a row for each item that fits. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        return AppDriver.visibleTexts(view).contains(text);
    }

    /** The view (a row or a part of the screen the user scrolls to) shows this text. */
    static boolean holds(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The user answers the confirm dialog the screen shows. */
    static void confirm(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
    }

    /** The plan as the server keeps it. */
    JsonObject plan(int channelId) throws Exception {
        return Accounts.call("GET", "board/" + channelId + "/detail", token).getAsJsonObject("data");
    }

    /** The plan's row in the team's plan list as the server keeps it for this user; null when gone. */
    JsonObject boardRow(int channelId) throws Exception {
        for (var b : Accounts.call("GET", "team/" + teamId + "/boards", token).getAsJsonArray("data")) {
            if (b.getAsJsonObject().get("channelId").getAsInt() == channelId) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id of the team's plan with this title. */
    int planId(String title) throws Exception {
        for (var b : Accounts.call("GET", "team/" + teamId + "/boards", token).getAsJsonArray("data")) {
            if (b.getAsJsonObject().get("title").getAsString().equals(title)) {
                return b.getAsJsonObject().get("channelId").getAsInt();
            }
        }
        return -1;
    }

    /** The card as the server keeps it. */
    JsonObject serverCard(int cardId) throws Exception {
        return Accounts.call("GET", "board/" + channelId + "/card?cardId=" + cardId, token).getAsJsonObject("data");
    }

    /** The user taps the Plans tab. */
    Activity planTab(Activity main) throws Exception {
        main.findViewById(R.id.action_plan).performClick();
        return driver.follow(300L);
    }

    /**
     * A plan "Release" with the lists "To do" (cards "Review", "Write spec"), "Done" and "Later"
     * (and the other plans, each with a list "Inbox"), opened from the Plan tab.
     */
    BoardActivity openBoard(String name, String... otherPlans) throws Exception {
        account(name);
        channelId = Accounts.createPlan(token, teamId, "Release");
        todo = list(channelId, "To do");
        done = list(channelId, "Done");
        later = list(channelId, "Later");
        review = card(channelId, todo, "Review");
        spec = card(channelId, todo, "Write spec");
        for (String plan : otherPlans) {
            list(Accounts.createPlan(token, teamId, plan), "Inbox");
        }
        Activity main = planTab(signIn());
        RecyclerView plans = main.findViewById(R.id.recycler);
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            if (holds(row(plans, i), "Release")) {
                row(plans, i).performClick();
            }
        }
        return (BoardActivity) driver.follow(1500L);
    }

    static BoardView boardView(BoardActivity board) {
        return board.getBoardFragment().getBoardView();
    }

    /** The column of the list: header, cards, tail. */
    static ViewGroup column(BoardActivity board, int listId) {
        return (ViewGroup) boardView(board).findHeaderView(listId).getParent();
    }

    /** The counts the list's header shows: completed cards / all cards. */
    static String counts(BoardActivity board, int listId) {
        ColumnHeaderView header = boardView(board).findHeaderView(listId);
        return header.getTextCompletedCount().getText() + "" + header.getTextTotalCount().getText();
    }

    static RecyclerView cards(BoardActivity board, int listId) {
        return (RecyclerView) column(board, listId).getChildAt(1);
    }
}
