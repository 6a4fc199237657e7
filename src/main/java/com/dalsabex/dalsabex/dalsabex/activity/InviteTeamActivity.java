/*
 * Shows a team's name and its web address, and offers three actions: skip, invite members, or
 * share the address. Skip shows a progress overlay and asks TeamProcess to select the team. Its
 * callback closes any running MainActivity, opens a new one, then finishes this screen a second
 * later. Invite opens InviteTeamMemberActivity for a result, and an OK reply finishes this screen.
 * A static field holds the running instance from initContent until onDestroy, and views are looked
 * up through a lazily built id-to-view cache.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class InviteTeamActivity extends BaseActivity {

    /* Reference to the running instance */
    static @Nullable
    private android.app.Activity instance;
    /**
     * Gives callers the running instance through getActivity, which forwards to getInstance.
     */
    public static final InviteTeamActivity.Companion Companion = new InviteTeamActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Set to 99 in the constructor and used both to start the member invite screen and to match
     * its result, so the two sides always agree.
     */
    private final int requestCode;
    /**
     * Maps a view id, boxed as Integer, to its View; it is created on the first lookup.
     */
    private HashMap viewCache;

    /* getters */
    public final int getRequestCode() {
        return this.requestCode;
    }


    /* Overridden from BaseActivity */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_team_invite;
    }

    @Override
    public boolean usesToolbar() {
        return false;
    }

    @Override
    public void onToolbarReady() {
    }

    @Override
    public void initContent(@Nullable Bundle bundle) {

        /* get information */
        final int teamId = getBaseIntent().getIntExtra(IntentKeys.Companion.getTeamId(), 0);
        String teamName = getBaseIntent().getStringExtra(IntentKeys.Companion.getTeamNameKey());
        // Wraps the domain extra in an https scheme and a fixed suffix; it is final so the share
        // listener can capture it.
        final String domainUrl = "https://" + getBaseIntent().getStringExtra(IntentKeys.Companion.getTeamDomainKey()) + ".dalsabex.net";

        /* Set team name */
        TextView teamNameView = (TextView)findViewCached(ViewIds.textTeamName);
        teamNameView.setText(teamName);

        /* Set team domain */
        TextView domainView = (TextView)findViewCached(ViewIds.textDomainAddress);
        domainView.setText(domainUrl);

        /* Set onclick listener for skip */
        TextView skipButton = (TextView)findViewCached(ViewIds.btnSkip);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showProgressThenNavigate(teamId);
            }
        });

        /* set onclick listener for invite participants */
        Button inviteButton = (Button)findViewCached(ViewIds.btnInvite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(InviteTeamActivity.this, InviteTeamMemberActivity.class);
                intent.setAction(IntentKeys.Companion.getInviteNewTeam());
                intent.putExtra(IntentKeys.Companion.getTeamId(), teamId);
                // The reply arrives in onActivityResult under the same request code.
                startActivityForResultSlide(intent, getRequestCode());
            }
        });

        /* set onclick listener for share domain */
        TextView shareButton = (TextView)findViewCached(ViewIds.btnShareBy);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", String.valueOf(domainUrl));
                sendIntent.setType("text/plain");
                // Sends the address as plain text to whichever app the system resolves for
                // ACTION_SEND.
                startActivity(sendIntent);
            }
        });

        // Published only after all listeners are wired; onDestroy clears it.
        instance = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both checks are needed: a cancelled invite leaves this screen open, and results for
        // other request codes are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            finish();
        }

    }

    /**
     * The first call for an id runs findViewById and stores the result, so calling it twice with
     * btnSkip does one real lookup. A null result is also stored, but it reads back as a miss, so
     * that id is searched again next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View it = (View)this.viewCache.get(id);
        if (it == null) {
            it = this.findViewById(id);
            this.viewCache.put(id, it);
        }

        return it;
    }

    @Override
    protected void onDestroy() {
        if (InviteTeamActivity.instance != null) {
            InviteTeamActivity.instance = null;
        }

        super.onDestroy();
    }

    public final void showProgressThenNavigate(final int teamId) {
        // The overlay is never hidden here; the screen finishes instead.
        FrameLayout progressLayout = (FrameLayout) findViewCached(ViewIds.progressLayout);

        /* Show progress overlay */
        progressLayout.setVisibility(View.VISIBLE);

        /* Callback handed to the team selection */
        final class ProgressAction extends Lambda implements Function0 {
            ProgressAction() {
                // Arity 0 matches Function0, which takes no arguments.
                super(0);
            }

            public Object invoke() {
                this.perform();
                return Unit.INSTANCE;
            }

            /**
             * Closes the running main screen before starting a fresh one. Any exception from exit
             * is swallowed, so navigation still happens.
             */
            public final void perform() {
                try {
                    // Exits any existing main screen before starting the new one, so the new
                    // MainActivity is the one left running.
                    if (MainActivity.Companion.getInstance() != null) {
                        MainActivity mainActivity = MainActivity.Companion.getInstance();
                        if (mainActivity != null) {
                            mainActivity.exit();
                        }
                    }
                } catch (Exception e) {
                    ;
                }

                /* navigate */
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivitySlide(intent);

                /* Closes this screen after a short delay on a background thread */
                final class Action extends Lambda implements Function0 {
                    Action() {
                        super(0);
                    }

                    public Object invoke() {
                        perform();
                        return Unit.INSTANCE;
                    }

                    public final void perform() {
                        try {
                            // Sleeps on the background thread so the UI thread is not blocked,
                            // then hands finish back to the UI thread, where activity calls must
                            // run.
                            Thread.sleep(1000L);
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    finish();
                                }
                            });
                        } catch (Throwable error) {
                            // An interruption during the sleep is rethrown unchanged instead of
                            // being wrapped.
                            throw sneakyThrow(error);
                        }

                    }

                    /* Rethrows a checked exception without declaring it */
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
                        // The unchecked cast to T lets a checked exception leave without a throws
                        // clause at the call site; the method never returns normally.
                        throw (T) error;
                    }
                }

                // Arguments: start at once, not a daemon, default class loader, no name, and
                // priority -1, which keeps the default priority.
                ThreadsKt.thread(true, false, (ClassLoader)null, (String)null, -1, new Action());
            }
        }

        // The callback runs whenever TeamProcess invokes it; nothing here waits for it.
        TeamProcess.Companion.getInstance().selectTeam(teamId, new ProgressAction());
    }

    public static final Activity getInstance() {
        return InviteTeamActivity.instance;
    }

    public InviteTeamActivity() {
        this.requestCode = 99;
    }

    public static final class Companion {

        @Nullable
        public final Activity getActivity() {
            return InviteTeamActivity.getInstance();
        }

        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
