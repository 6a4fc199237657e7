/*
 * Drives the second team-creation step, where the user picks a domain. Each keystroke in the
 * domain field is validated. A valid entry starts a DomainCheckThread, which waits briefly and
 * then calls checkDomain. checkDomain asks PGNTeam whether the domain is free and shows the answer
 * on the field and on the create button. pendingChecks counts requests still waiting for an
 * answer, guarded by the fragment's monitor, so the progress spinner stays visible until the last
 * answer returns. Pressing create passes the host's team name and the typed domain to TeamProcess,
 * whose callbacks are relayed to the TeamDomainListener host; a created team leads to
 * InviteTeamActivity.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.InviteTeamActivity;
import com.dalsabex.dalsabex.dalsabex.base.BaseFragment;
import com.dalsabex.dalsabex.dalsabex.board.TeamProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamDomainResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamListItem;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNTeam;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;
import com.dalsabex.dalsabex.dalsabex.widget.PGProgressSpinner;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamDomainFragment extends BaseFragment implements TeamProcess.TeamListener {

    /**
     * Maps view ids to views found by findViewCacheById. It is created lazily there and emptied by
     * releaseViews when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Host callbacks. onAttach takes the listener from the attaching Context only if it implements
     * this interface; otherwise every listener call in this class is skipped.
     */
    public interface TeamDomainListener {
        void onTeamProcessStarted();
        void onTeamProcessFinished();
        void launchInviteTeam(@NotNull Intent intent);
        void onClose();

        @NotNull
        String getTeamName();
    }

    @NotNull
    public Button createButton;
    @NotNull
    public PGEditText domainEdit;
    @NotNull
    public TextView domainText;

    /**
     * Regular expression read from resources in initViews. isValidDomain compiles it on each call,
     * so it must be set before the first text change.
     */
    @NotNull
    private String domainPattern = "";
    /**
     * Number of checkDomain requests still awaiting an answer. It is changed under
     * synchronized(this) in checkDomain and its callback, because checkDomain runs on a checker
     * thread rather than the UI thread.
     */
    private int pendingChecks;
    /**
     * Most recent checker thread. The text watcher cancels it before replacing it, so usually only
     * the newest typed domain reaches checkDomain.
     */
    @Nullable
    private DomainCheckThread domainChecker;

    /**
     * TeamProcess callback, relayed to the host as onTeamProcessStarted.
     */
    @Override
    public void onSuccess() {
        TeamDomainListener listener1 = listener;
        if (listener1 != null) {
            listener1.onTeamProcessStarted();
        }
    }

    /**
     * TeamProcess callback, relayed to the host as onTeamProcessFinished.
     */
    @Override
    public void onFailure() {
        TeamDomainListener listener1 = listener;
        if (listener1 != null) {
            listener1.onTeamProcessFinished();
        }
    }

    /**
     * Called by TeamProcess with the created team. It packs the team's id, title and domain under
     * the IntentKeys names and lets the host start InviteTeamActivity; without a host nothing is
     * launched.
     */
    @Override
    public void onItemAdded(@NotNull PGTeamListItem team) {
        Intent intent = new Intent(App.Companion.getAppContext(), InviteTeamActivity.class);
        intent.putExtra(IntentKeys.Companion.getTeamId(), team.getTeamId());
        intent.putExtra(IntentKeys.Companion.getTeamNameKey(), team.getTitle());
        intent.putExtra(IntentKeys.Companion.getTeamDomainKey(), team.getDomain());
        TeamDomainListener teamDomainListener = listener;
        if (teamDomainListener != null) {
            teamDomainListener.launchInviteTeam(intent);
        }
    }

    public final int getPendingChecks() {
        return this.pendingChecks;
    }

    /**
     * Delays a domain check so quick typing does not send a request per keystroke. Each valid
     * keystroke starts one thread and cancels the previous one.
     */
    public final class DomainCheckThread extends Thread {

        private boolean cancelled;
        private long delay;
        @NotNull
        private String domain = "";

        @Override
        public void run() {
            try {
                // Each step waits 300 ms times the remaining count: delay 1 gives a single 300 ms
                // sleep, and delay 3 would sleep 900, 600 and 300 ms, 1800 ms in all. cancelled is
                // read only after the whole wait, so a cancel that arrives during the sleep still
                // stops the check.
                while (delay > 0) {
                    Thread.sleep(300 * delay);
                    delay--;
                }
                Logger.Companion.log("SendThread", "domain=" + domain + ", delay=" + delay + ", stop=" + cancelled);
                if (!this.cancelled) {
                    checkDomain(this.domain);
                }
            } catch (Throwable throwable) {
                // rethrown unchecked, e.g. an InterruptedException from sleep
                throw this.<RuntimeException>rethrow(throwable);
            }
        }

        /**
         * The cast to the inferred unchecked type lets run throw any Throwable, including the
         * checked InterruptedException, without declaring it. The method never returns normally.
         */
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * @param domain the typed domain to check
         * @param delay  countdown before the check; every step waits 300 ms times the remaining count
         */
        public DomainCheckThread(@NotNull String domain, long delay) {
            super();
            this.domain = domain;
            this.delay = delay;
        }

        /**
         * @param cancelled is this thread a stopped one or not. Checking operation do not invoked if this is a stopped thread
         */
        public final void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    /**
     * @return the last created thread for checking the domain
     */
    @Nullable
    public final DomainCheckThread getDomainChecker() {
        return this.domainChecker;
    }

    @NotNull
    public final TextView getDomainText() {
        return this.domainText;
    }

    /**
     * Runs on a DomainCheckThread, not the UI thread. It counts the request, posts the spinner to
     * the UI thread, and sends the query to PGNTeam with a callback bound to this call's domain.
     */
    public final void checkDomain(@NotNull String domain) {
        synchronized (this) {
            this.pendingChecks++;
        }
        Activity activity = getActivity();
        // When the fragment is detached, getActivity is null, so the spinner is left as it is. The
        // count is still incremented and the query still sent.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    PGProgressSpinner pGProgressSpinner = (PGProgressSpinner) TeamDomainFragment.this.findViewCacheById(ViewIds.progressDomain);
                    if (pGProgressSpinner != null) {
                        pGProgressSpinner.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // One-argument function object handed to PGNTeam. invoke forwards the raw JSON reply to
        // handleResult and returns Unit.
        final class DomainResultCallback extends Lambda<Unit> implements Function1<String, Unit> {
            DomainResultCallback() {
                super(1);
            }

            public final void handleResult(@Nullable String jsonString) {
                Integer code;
                // Gson returns null for a null or empty reply. That leaves code null, which is
                // handled like any code other than 1000.
                PGTeamDomainResult d = new Gson().fromJson(jsonString, PGTeamDomainResult.class);
                code = d != null ? d.getCode() : null;
                // The answer is shown only while the fragment has a Context and the field still
                // holds exactly this domain. For example, a reply for "abc" that arrives after the
                // user typed "abcd" is dropped.
                boolean current = TeamDomainFragment.this.getContext() != null
                        && domain.equals(TeamDomainFragment.this.getDomainEdit().getText());
                if (!current) {
                    // An answer for a detached fragment or for older text only updates the count.
                } else if (code == null || code != 1000) {
                    // The domain is taken, or the reply failed or could not be read: show the
                    // error state and keep create disabled.
                    PGEditText domainEdit = TeamDomainFragment.this.getDomainEdit();

                    Context context = TeamDomainFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("* ");
                    stringBuilder.append(domain);
                    stringBuilder.append(" ");
                    stringBuilder.append(TeamDomainFragment.this.getString(R.string.text_is_not_available));
                    domainEdit.applyState(context, stringBuilder.toString(), true);
                    TeamDomainFragment.this.getCreateButton().setEnabled(false);
                } else {
                    // Code 1000 marks the domain as free: show the success state and enable
                    // create. This is the only place that enables create.
                    PGEditText domainEdit = TeamDomainFragment.this.getDomainEdit();

                    Context context = TeamDomainFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("* ");
                    stringBuilder.append(domain);
                    stringBuilder.append(" ");
                    stringBuilder.append(TeamDomainFragment.this.getString(R.string.text_is_available));
                    domainEdit.applyState(context, stringBuilder.toString(), false);
                    TeamDomainFragment.this.getCreateButton().setEnabled(true);
                }
                int remaining;
                // The decrement and the read share the lock used by checkDomain's increment, so
                // two answers cannot both see a stale count. The spinner is hidden only when none
                // remain: a count going from 2 to 1 keeps it, and 1 to 0 hides it.
                synchronized (TeamDomainFragment.this) {
                    TeamDomainFragment.this.setPendingChecks(TeamDomainFragment.this.getPendingChecks() - 1);
                    remaining = TeamDomainFragment.this.getPendingChecks();
                }
                if (remaining < 1) {
                    PGProgressSpinner pGProgressSpinner = (PGProgressSpinner) TeamDomainFragment.this.findViewCacheById(ViewIds.progressDomain);
                    if (pGProgressSpinner != null) {
                        pGProgressSpinner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public Unit invoke(String s) {
                handleResult(s);
                return Unit.INSTANCE;
            }
        }
        // The callback uses the domain of this call, and an answer for a domain that is no longer
        // the current text is ignored.
        PGNTeam.Companion.checkDomain(domain, new DomainResultCallback());
    }

    public final void setPendingChecks(int pendingChecks) {
        this.pendingChecks = pendingChecks;
    }

    public final void setDomainChecker(@Nullable DomainCheckThread domainCheckThread) {
        this.domainChecker = domainCheckThread;
    }

    /**
     * Drops cached views so findViewCacheById looks them up again in a new view hierarchy.
     */
    @Override
    public void releaseViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public boolean usesToolbar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_team_creation2;
    }

    @Nullable
    private TeamDomainListener listener;

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        // A host that does not implement TeamDomainListener leaves listener null.
        if ((context instanceof TeamDomainListener)) {
            listener = (TeamDomainListener)context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    @Override
    public void initViews(@NotNull View fragmentView) {
        // Must be set before any text change, because isValidDomain reads domainPattern.
        domainPattern = getString(R.string.reg_exp_domain);
        View findViewById = fragmentView.findViewById(R.id.btnCreate);
        createButton = (Button)findViewById;
        // Create starts disabled; only a check that answers with code 1000 enables it.
        createButton.setEnabled(false);
        findViewById = fragmentView.findViewById(R.id.editTeamDomain);
        domainEdit = (PGEditText)findViewById;
        findViewById = fragmentView.findViewById(R.id.textDomain);
        domainText = (TextView)findViewById;
        createButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TeamDomainFragment teamDomainFragment = TeamDomainFragment.this;
                TeamDomainListener listener = TeamDomainFragment.this.getListener();
                String teamName;
                // A missing host or a null team name falls back to an empty name.
                if (listener == null || (teamName = listener.getTeamName()) == null) {
                    teamName = "";
                }
                teamDomainFragment.createTeam(teamName, TeamDomainFragment.this.getDomainEdit().getText());
            }
        });
        domainEdit.addTextWatcher(new TextWatcher() {
            public void afterTextChanged(@Nullable Editable editable) {

            }

            public void beforeTextChanged(@Nullable CharSequence charSequence, int start, int count, int after) {
            }

            // The text takes one of three branches. Two characters or fewer shows the length
            // error. A string that fails the pattern shows the allowed-characters error. A valid
            // string starts a new delayed check. For example, "ab" gets the length error, while
            // "abc" goes on to the pattern test.
            public void onTextChanged(@Nullable CharSequence charSequence, int start, int before, int count) {
                String domain = String.valueOf(charSequence);
                PGEditText tmpEt;
                Context context;
                StringBuilder stringBuilder;
                if (domain.length() > 2) {
                    if (isValidDomain(domain)) {
                        // Cancels the previous thread before replacing it. A thread already past
                        // its wait still sends its request, but handleResult discards the answer
                        // once the text has changed.
                        if (TeamDomainFragment.this.getDomainChecker() != null) {
                            TeamDomainFragment.DomainCheckThread domainChecker = TeamDomainFragment.this.getDomainChecker();
                            if (domainChecker != null) {
                                domainChecker.setCancelled(true);
                            }
                        }
                        TeamDomainFragment.this.setDomainChecker(new TeamDomainFragment.DomainCheckThread(domain, 1));
                        DomainCheckThread thread = TeamDomainFragment.this.getDomainChecker();
                        if (thread != null) {
                            thread.start();
                        }
                        // Create is disabled here. Only a check that answers with code 1000
                        // enables it.
                        TeamDomainFragment.this.getCreateButton().setEnabled(false);
                        // Shows a preview of the full address while the check is pending.
                        TeamDomainFragment.this.getDomainText().setText(domain + ".teamspace.example");
                    } else {
                        tmpEt = TeamDomainFragment.this.getDomainEdit();
                        context = TeamDomainFragment.this.getContext();
                        if (context == null) {
                            throw new NullPointerException();
                        }
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("* ");
                        stringBuilder.append(domain);
                        stringBuilder.append(' ');
                        stringBuilder.append(TeamDomainFragment.this.getString(R.string.text_is_not_available_alpabets_digits_and_dash_are_allowed));
                        tmpEt.applyState(context, stringBuilder.toString(), true);
                        TeamDomainFragment.this.getCreateButton().setEnabled(false);
                    }
                } else {
                    // Clears the preview so no address is shown for too-short input.
                    TeamDomainFragment.this.getDomainText().setText("");
                    tmpEt = TeamDomainFragment.this.getDomainEdit();
                    context = TeamDomainFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("* ");
                    stringBuilder.append(domain);
                    stringBuilder.append(' ');
                    stringBuilder.append(TeamDomainFragment.this.getString(R.string.text_team_domain_should_be_more_than_3_characters_at_least));
                    tmpEt.applyState(context, stringBuilder.toString(), true);
                    TeamDomainFragment.this.getCreateButton().setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onToolbarReady() {
        getToolbarTitle().setText(getString(R.string.text_team_creation));
        getToolbarIconLeft().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TeamDomainListener listener = TeamDomainFragment.this.getListener();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Returns a cached view, or looks the view up in the current fragment view and caches it. When
     * the fragment has no view it returns null without caching. A lookup that finds nothing stores
     * null, so the next call tries again.
     */
    public View findViewCacheById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View fragmentView;
        View findViewById = (View)this.viewCache.get(i);
        if (findViewById == null) {
            fragmentView = this.getView();
            if (fragmentView == null) {
                return null;
            }
            findViewById = fragmentView.findViewById(i);
            this.viewCache.put(i, findViewById);
        }
        return findViewById;
    }

    /**
     * matches requires the whole string to fit the pattern, not just a part of it.
     */
    public final boolean isValidDomain(@NotNull String str) {
        Pattern compile = Pattern.compile(this.domainPattern);
        return compile.matcher(str).matches();
    }

    /**
     * TeamProcess reports the outcome through the TeamListener methods of this fragment.
     */
    public final void createTeam(@NotNull String teamName, @NotNull String domain) {
        TeamProcess.Companion.getInstance().createTeam(teamName, domain, this);
    }

    @NotNull
    public final Button getCreateButton() {
        return this.createButton;
    }

    @NotNull
    public final PGEditText getDomainEdit() {
        return this.domainEdit;
    }

    @Nullable
    public final TeamDomainListener getListener() {
        return this.listener;
    }

}
