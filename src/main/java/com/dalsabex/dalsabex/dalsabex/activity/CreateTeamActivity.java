/*
 * Runs a two-page team creation flow in a view pager, with a name page first and a domain page
 * second, and both pages call back into this activity through their listener interfaces. The name
 * page hands its text to onTeamNameEntered, which stores it for getTeamName to return. next and
 * onClose move the pager one page forward or back. The pages show and hide a shared progress
 * overlay around their work, and launchInviteTeam opens the next screen with a slide.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.adapter.FragmentArrayAdapter;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.fragment.TeamDomainFragment;
import com.dalsabex.dalsabex.dalsabex.fragment.TeamNameFragment;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateTeamActivity extends BaseActivity implements com.dalsabex.dalsabex.dalsabex.fragment.TeamNameFragment.TeamNameListener, com.dalsabex.dalsabex.dalsabex.fragment.TeamDomainFragment.TeamDomainListener {
    @NotNull
    public ViewPager viewPager;
    /**
     * Created on first use by findCachedView and maps each view id to the view found for it.
     */
    private HashMap viewCache;

    @NotNull
    private String teamName;

    @Override
    public boolean usesToolbar() {
        return false;
    }

    @Override
    public void onTeamProcessStarted() {
        FrameLayout frameLayout = (FrameLayout) this.findCachedView(ViewIds.progressLayout);
        frameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTeamProcessFinished() {
        FrameLayout frameLayout = (FrameLayout) this.findCachedView(ViewIds.progressLayout);
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_team_create;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        View view = this.findViewById(R.id.mainViewPager);

        // next and onClose read this field, so it must be assigned before the pages can call back.
        this.viewPager = (ViewPager) view;
        FragmentManager fm = this.getSupportFragmentManager();
        // The array order sets the page order: index 0 is the name page and index 1 the domain
        // page, so next from page 0 shows the domain page.
        Fragment[] fragList = {new TeamNameFragment(), new TeamDomainFragment()};

        FragmentArrayAdapter pagerAdapter = new FragmentArrayAdapter(fm, fragList);
        this.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onToolbarReady() {
    }

    /**
     * Finds a view by id once and keeps it, so later calls for the same id return the stored view
     * without searching the layout again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    @NotNull
    public String getTeamName() {
        return this.teamName;
    }

    public void setTeamName(@NotNull String teamName) {
        this.teamName = teamName;
    }

    public CreateTeamActivity() {
        this.teamName = "";
    }

    @Override
    public void close() {
        this.finish();
        this.finishWithAnimation();
    }

    @Override
    public void next() {
        ViewPager viewPager = this.viewPager;
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onTeamNameEntered(@NotNull String name) {
        this.setTeamName(name);
    }

    @Override
    public void launchInviteTeam(@NotNull Intent teamCreateSuccessIntent) {
        this.startActivitySlide(teamCreateSuccessIntent);
    }

    @Override
    public void onClose() {
        // Steps back one page, so from the domain page (index 1) it returns to the name page
        // (index 0).
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }
}
