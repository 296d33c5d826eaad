/*
 * Keeps the ShowHintsActivity next button label in step with the pager: "start" on the last page
 * and "next" on every other page. The button's click handler uses the same last-page test to
 * decide between advancing and starting.
 */
package com.dalbenex.mindgames.activity.testtraining;

import android.support.v4.view.ViewPager;

import com.dalbenex.mindgames.R;

/**
 * On switching between hints, set proper button's labels
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowHintsActivity activity;

    PageChangeListener(ShowHintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        // With 4 pages, selecting index 3 shows "start" and indexes 0 to 2 show "next".
        if (i == activity.hintAdapter.getCount() - 1) {
            activity.nextButton.setText(activity.getResources().getString(R.string.start));
        } else {
            activity.nextButton.setText(activity.getResources().getString(R.string.next));
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Relabels while a swipe is in progress, using scroll position i, so the label changes
        // during the drag and not only after it settles.
        if (i == activity.hintAdapter.getCount() - 1) {
            activity.nextButton.setText(activity.getResources().getString(R.string.start));
        } else {
            activity.nextButton.setText(activity.getResources().getString(R.string.next));
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
