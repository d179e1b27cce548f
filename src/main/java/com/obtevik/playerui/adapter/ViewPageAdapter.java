/*
 * Serves a fixed set of pager fragments with tab titles, kept in two parallel lists. addFragment
 * appends to both, so index i in each list describes the same page.
 */
package com.obtevik.playerui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> listFragment = new ArrayList<>();
    private final List<String> listTitle = new ArrayList<>();

    public ViewPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        this.listFragment.add(fragment);
        this.listTitle.add(title);
    }

    @Override
    public int getCount() {
        // The count comes from the titles, and it matches the fragments because addFragment grows
        // both lists together.
        return listTitle.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
