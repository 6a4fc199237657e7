/*
 * Handles the first team-creation step, where the user enters a team name. Each keystroke checks
 * the name's length, and the next button is enabled only while the length is acceptable. Pressing
 * next passes the name to the TeamNameListener host and then asks it to advance. The host is taken
 * from the attaching Context; without one, the next button and the toolbar close icon do nothing.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.base.BaseFragment;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeamNameFragment extends BaseFragment {

    /**
     * Emptied by releaseViews when the view is destroyed; no code in this class adds entries to
     * it.
     */
    private HashMap viewCache;

    public interface TeamNameListener {
        void onTeamNameEntered(@NotNull String teamName);

        void next();

        void close();
    }

    /**
     * Set in initViews; the getters return these fields, so they must not be read before initViews
     * runs.
     */
    @NotNull
    public Button nextButton;
    @NotNull
    public PGEditText teamNameEdit;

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
        return R.layout.fragment_team_creation1;
    }

    /**
     * Set in onAttach only when the Context implements TeamNameListener, and null otherwise.
     */
    @Nullable
    private TeamNameListener listener;

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        if ((context instanceof TeamNameListener)) {
            listener = (TeamNameListener)context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    @Override
    public void initViews(@NotNull View fragmentView) {
        getString(R.string.reg_exp_teamname);
        nextButton = (Button)fragmentView.findViewById(R.id.btnNext);
        teamNameEdit = (PGEditText)fragmentView.findViewById(R.id.editTeamName);
        // Next stays disabled until a text change reports an acceptable length.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The name is delivered before next is called, so the host already has it when it
                // advances.
                TeamNameListener listener = TeamNameFragment.this.getListener();
                if (listener != null) {
                    listener.onTeamNameEntered(TeamNameFragment.this.getTeamNameEdit().getText());
                }
                listener = TeamNameFragment.this.getListener();
                if (listener != null) {
                    listener.next();
                }
            }
        });
        teamNameEdit.addTextWatcher(new TextWatcher() {
            public void afterTextChanged(@Nullable Editable editable) {

            }

            public void beforeTextChanged(@Nullable CharSequence charSequence, int start, int count, int after) {
            }

            // Lengths under 3 show the too-short error. Lengths from 3 to 50 inclusive show the
            // available message and enable next. Lengths over 50 show the too-long error. For
            // example, 2 characters fail, 3 and 50 pass, and 51 fails.
            public void onTextChanged(@Nullable CharSequence charSequence, int start, int before, int count) {
                // A null sequence counts as empty, which gives the too-short error.
                if (charSequence == null) {
                    charSequence = "";
                }
                int length = charSequence.length();
                if (length < 3) {
                    PGEditText teamNameEdit = TeamNameFragment.this.getTeamNameEdit();
                    Context context = TeamNameFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("* ");
                    stringBuilder.append(TeamNameFragment.this.getString(R.string.text_team_name_should_be_more_than_3_characters_at_least));
                    // third argument left at its default value
                    teamNameEdit.applyState(context, stringBuilder.toString(), true);
                    TeamNameFragment.this.getNextButton().setEnabled(false);
                } else if (length <= 50) {
                    PGEditText teamNameEdit = TeamNameFragment.this.getTeamNameEdit();
                    Context context = TeamNameFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("* ");
                    // The success message quotes the whole current text of the field.
                    stringBuilder.append(TeamNameFragment.this.getTeamNameEdit().getText());
                    stringBuilder.append(" ");
                    stringBuilder.append(TeamNameFragment.this.getString(R.string.text_is_available));
                    teamNameEdit.applyState(context, stringBuilder.toString(), false);
                    TeamNameFragment.this.getNextButton().setEnabled(true);
                } else {
                    PGEditText teamNameEdit = TeamNameFragment.this.getTeamNameEdit();
                    Context context = TeamNameFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("* ");
                    stringBuilder.append(TeamNameFragment.this.getString(R.string.text_team_name_should_be_no_more_than_50_characters));
                    // third argument left at its default value
                    teamNameEdit.applyState(context, stringBuilder.toString(), true);
                    TeamNameFragment.this.getNextButton().setEnabled(false);
                }
            }
        });
    }

    /**
     * The left toolbar icon asks the host to close the flow; without a host the click does
     * nothing.
     */
    @Override
    public void onToolbarReady() {
        getToolbarTitle().setText(getString(R.string.text_team_creation));
        getToolbarIconLeft().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TeamNameListener listener = TeamNameFragment.this.getListener();
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    @NotNull
    public final Button getNextButton() {
        return nextButton;
    }

    @NotNull
    public final PGEditText getTeamNameEdit() {
        return teamNameEdit;
    }

    @Nullable
    public final TeamNameListener getListener() {
        return listener;
    }

}
