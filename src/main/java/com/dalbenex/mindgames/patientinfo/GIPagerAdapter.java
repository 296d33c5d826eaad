/*
 * Supplies the pager's pages, one GIItemFragment per entry of GIFragment.steps, each titled from
 * the parent's titles list.
 */
package com.dalbenex.mindgames.patientinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GIPagerAdapter extends FragmentPagerAdapter {

    final GIFragment fragment;

    GIPagerAdapter(GIFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }


    @Override
    public Fragment getItem(int position) {
        GIItemFragment fragment;
        // Positions beyond 4 reuse page 0's title and items but still pass their own position,
        // which GIAdapter then uses as a selection mode it has no case for.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                fragment = GIItemFragment.newInstance(this.fragment.titles.get(position), GIFragment.steps.get(position), position, this.fragment);
                break;
            default:
                fragment = GIItemFragment.newInstance(this.fragment.titles.get(0), GIFragment.steps.get(0), position, this.fragment);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows steps, so every existing position below 5 needs a matching entry
        // in titles.
        return GIFragment.steps.size();
    }
}
