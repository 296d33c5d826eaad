/*
 * Shows the result of a finished game: the correct count, the level, an optional max-power note
 * and a message chosen from the player's records. It then reveals these views group by group and
 * switches the surrounding TabHost to its second tab after three seconds. Values come in through
 * newInstance and are read back from the argument Bundle in onCreateView, which also builds the
 * reveal runnables. onStart posts those runnables on the root view, and onDestroyView removes any
 * still pending, so none of them runs against a view that is gone.
 */
package com.dalbenex.mindgames.games;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.tabs.TabFragment;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.List;
import java.util.Random;

public class ResultClassificationFragment extends TabFragment {

    TextView classificationView, improvementsView, correctTextView, correctCountView, doBetterView, unlockView, unlockLevelView;
    private int correctCount, level, percentage, streak = 0;
    private boolean maxPower, levelUpgraded;
    private Handler handler;
    private AppItem appItem;
    private String message;
    private Animation zoomInAnimation;
    private Typeface primaryFont, secondaryFont;
    /**
     * These are built in onCreateView and posted in onStart. cancelPendingReveals removes them by
     * these same instances, so the fields must not be replaced while posts are pending.
     */
    private Runnable revealClassification, revealUnlock, revealDoBetter, switchTab, revealCorrect;
    private View rootView;
    private History latestHistory = null;
    private List<History> recentHistories = null;

    /**
     * All values are also kept in the argument Bundle, so a fragment that the system recreates
     * reads them there.
     */
    public static ResultClassificationFragment newInstance(int level, int percentage, int correctCount,
                                                           boolean maxPower, boolean levelUpgraded,
                                                           AppItem appItem) {
        ResultClassificationFragment resultFragment = new ResultClassificationFragment();
        resultFragment.level = level;
        resultFragment.percentage = percentage;
        resultFragment.correctCount = correctCount;
        resultFragment.maxPower = maxPower;
        resultFragment.levelUpgraded = levelUpgraded;
        resultFragment.appItem = appItem;
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putInt("percentage", percentage);
        args.putInt("correctCount", correctCount);
        args.putBoolean("maxPower", maxPower);
        args.putBoolean("levelUpgraded", levelUpgraded);
        args.putSerializable("appItem", appItem);
        resultFragment.setArguments(args);
        return resultFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_result_classification_fragment,
                container, false);
        // Every value is taken from the arguments rather than from fields set in newInstance, so a
        // recreated fragment shows the same result.
        level = getArguments().getInt("level");
        percentage = getArguments().getInt("percentage");
        correctCount = getArguments().getInt("correctCount");
        maxPower = getArguments().getBoolean("maxPower");
        levelUpgraded = getArguments().getBoolean("levelUpgraded");
        appItem = (AppItem) getArguments().getSerializable("appItem");
        primaryFont = TypefaceCache.getInstance().getRobotoMedium();
        secondaryFont = TypefaceCache.getInstance().getRobotoLight();
        classificationView = (TextView) rootView.findViewById(R.id.game_result_classification);
        improvementsView = (TextView) rootView.findViewById(R.id.game_result_improvements);
        correctTextView = (TextView) rootView.findViewById(R.id.game_result_correct_text);
        unlockLevelView = (TextView) rootView.findViewById(R.id.game_result_unlock_level_number);
        unlockView = (TextView) rootView.findViewById(R.id.game_result_unlock);
        correctCountView = (TextView) rootView.findViewById(R.id.game_result_correct_count);
        doBetterView = (TextView) rootView.findViewById(R.id.game_result_do_better);
        classificationView.setTypeface(primaryFont);
        improvementsView.setTypeface(secondaryFont);
        correctTextView.setTypeface(primaryFont);
        correctTextView.setTypeface(primaryFont);
        correctCountView.setTypeface(secondaryFont);
        doBetterView.setTypeface(primaryFont);

        handler = new Handler();

        // Only the first entry is used, compared below with the latest result.
        recentHistories = StatsService.getInstance().getTopHistoryByPoints(appItem, 5);
        latestHistory = StatsService.getInstance().getLastHistory(appItem);

        zoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);

        Random random = new Random();
        // Message priority: a latest score equal to the first recent entry beats a perfect 100
        // percent, which beats a level upgrade; otherwise one of two messages is picked at random.
        // A game never played has no latest result and no recent ones.
        if (latestHistory != null && latestHistory.getPoints() == recentHistories.get(0).getPoints()) {
            doBetterView.setText(getResources().getString(R.string.game_result_new_personal_record));
        } else if (percentage == 100) {
            doBetterView.setText(getResources().getString(R.string.game_result_you_are_pro));
        } else if (levelUpgraded) {
            doBetterView.setText(getResources().getString(R.string.game_result_new_level_upgrade));
        } else {
            // Either of the two encouragement messages has an equal chance.
            if (random.nextBoolean()) {
                message = getResources().getString(R.string.game_result_get_better_one);
            } else {
                message = getResources().getString(R.string.game_result_get_better_two);
            }
            doBetterView.setText(message);
        }

        correctCountView.setText(correctCount + "");
        unlockLevelView.setText(level + "");

        // With max power, the note replaces the improvements text and the unlock view shows the
        // level minus one. For level 10, the unlock view shows 9 while the level view shows 10.
        if (maxPower) {
            improvementsView.setText(getResources().getString(R.string.game_result_max_power));
            unlockView.setText((level - 1) + "");
        }

        revealClassification = new Runnable() {
            @Override
            public void run() {
                classificationView.setVisibility(View.VISIBLE);
                improvementsView.setVisibility(View.VISIBLE);
            }
        };

        revealCorrect = new Runnable() {
            @Override
            public void run() {
                correctTextView.setVisibility(View.VISIBLE);
                correctCountView.setVisibility(View.VISIBLE);
            }
        };

        revealUnlock = new Runnable() {
            @Override
            public void run() {
                unlockLevelView.setVisibility(View.VISIBLE);
                unlockView.setVisibility(View.VISIBLE);
            }
        };

        revealDoBetter = new Runnable() {
            @Override
            public void run() {
                doBetterView.setVisibility(View.VISIBLE);
            }
        };

        switchTab = new Runnable() {
            public void run() {
                Activity activity = getActivity();
                // After three seconds the fragment may be detached or its activity closing, so the
                // tab switch is skipped in those cases.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The TabHost is looked up in the hosting activity by the platform tabhost id.
                // Index 1 is its second tab.
                final TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
                tabHost.setCurrentTab(1);
            }
        };

        return rootView;
    }

    /**
     * Removes any reveal or tab switch that has not run yet. The null check covers a call made
     * before onCreateView has created the root view.
     */
    protected void cancelPendingReveals() {
        if (rootView != null) {
            rootView.removeCallbacks(revealClassification);
            rootView.removeCallbacks(revealUnlock);
            rootView.removeCallbacks(revealDoBetter);
            rootView.removeCallbacks(switchTab);
            rootView.removeCallbacks(revealCorrect);
            rootView.removeCallbacks(null);
            handler.removeCallbacks(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Timeline after onStart: classification at 150 ms, correct count at 1000, unlock at 1500,
        // message at 2000 and the tab switch at 3000. Each onStart posts all five again.
        rootView.postDelayed(revealClassification, 150);
        rootView.postDelayed(revealCorrect, 1000);
        rootView.postDelayed(revealUnlock, 1500);
        rootView.postDelayed(revealDoBetter, 2000);
        rootView.postDelayed(switchTab, 3000);
    }

    @Override
    public void onDestroyView() {
        // Pending reveals are cleared while the root view still exists, so none of them fires on a
        // destroyed view.
        cancelPendingReveals();
        super.onDestroy();
    }

}
