/*
 * Pages a fixed array of fragments: the pager's position indexes straight into the array, and the
 * page count is its length.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

public class FragmentArrayAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;

    @Override
    @NotNull
    public Fragment getItem(int position) {
        // A position outside 0..length-1 throws ArrayIndexOutOfBoundsException.
        return this.fragments[position];
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }

    public FragmentArrayAdapter(@NotNull FragmentManager fm, @NotNull Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
