/*
 * Startup screen that prepares stored progress and then, after half a second, opens the next
 * screen. On the first start that is the GIFragment activity; after that it is the home intent
 * from AbTestService. onStart loads the session state, clears the feed-opened flag, runs
 * prepareHistory, picks the target, saves the state and posts the launch followed by finish.
 * prepareHistory activates the current item if it is not yet active, writing commitment and unlock
 * history entries. When earlier workout time exists, it also migrates past workouts. Otherwise it
 * only moves the activation date forward.
 */
package com.dalbenex.mindgames.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.BaseActivity;
import com.dalbenex.mindgames.apiservice.AbTestService;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.Activation;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.Preferences;
import com.dalbenex.mindgames.apiservice.SessionState;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.apiservice.WorkoutEntry;
import com.dalbenex.mindgames.component.FullscreenHelper;
import com.dalbenex.mindgames.patientinfo.GIFragment;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * The current item defaults to BASIC_WORKOUT when none is selected. Stored times are in
     * seconds, so the first history time, in milliseconds, is divided by 1000 before it is
     * compared or stored.
     */
    private void prepareHistory(SessionState state){
        StatsService statsService = StatsService.getInstance();
        AppItem tmpCurrentItem = statsService.getCurrentItem();
        AppSettings settings = AppService.getInstance().getConfig();
        AppItem currentItem = (tmpCurrentItem == null) ? AppItem.BASIC_WORKOUT : tmpCurrentItem;
        Preferences preferences = statsService.getItemPreferences(currentItem);
        Activation activation = new Activation(preferences);
        long timeSpent = statsService.getFirstHistoryTime();
        if (activation.needsActivation()){
            long currentTime;
            // Existing time spent means data from an earlier version has to be migrated
            boolean migrate = timeSpent > 0;
            if (!migrate){
                // Example: a first history time of 1,500,000,000,000 ms gives an activation date
                // of 1,500,000,000 s. With no history, the current clock in seconds is used.
                currentTime = System.currentTimeMillis() / 1000L;
            } else {
                currentTime = timeSpent / 1000L;
            }
            activation.setActive(true);
            activation.setActivationDate((int)currentTime);
            activation.setActivePeriod(2);
            // selectItem is given the preferences the Activation was built on, after they have
            // been updated.
            statsService.selectItem(preferences);

            History commitmentHistory = new History();
            commitmentHistory.setItem(AppItem.COMMITMENT);
            commitmentHistory.setHealthPoints(0);
            // The commitment entry's result is the daily goal as text; a goal of 3 gives "3".
            commitmentHistory.setResult("" + settings.getDailyGoal());
            commitmentHistory.setTime((int)currentTime);
            statsService.addHistory(commitmentHistory);

            History unlockHistory = new History();
            unlockHistory.setItem(currentItem);
            unlockHistory.setHealthPoints(0);
            unlockHistory.setResult("");
            unlockHistory.setTime((int)currentTime);
            // Both entries share the activation time, and only this one carries the unlock flag.
            unlockHistory.setUnlockGame(1);
            statsService.addHistory(unlockHistory);

            // Each earlier workout but the basic one becomes a history entry stamped with its own
            // completion time. Every session flag is then set and saved at once.
            if (migrate){
                List<WorkoutEntry> entries = statsService.getWorkouts();
                for(WorkoutEntry e:entries){
                    if (e.getItem() == AppItem.BASIC_WORKOUT) continue;
                    History h = new History();
                    h.setItem(e.getItem());
                    h.setHealthPoints(0);
                    h.setResult("");
                    h.setTime(e.getCompletion());
                    statsService.addHistory(h);
                }
                state.setWorkoutIntroduced(true);
                state.setScreeningIntroduced(true);
                state.setFeedIntroduced(true);
                state.setCustomPlanIntroduced(true);
                state.setNotificationIntroduced(true);
                AppService.getInstance().saveUserState(state);
            }
        } else {
            // An active item's date only moves forward. With a stored 1000 and a first history
            // time of 1,200,000 ms (1200 s), the date becomes 1200; a time of 1000 s or less
            // changes nothing.
            if (timeSpent > 0){
                long spent = timeSpent / 1000L;
                if (spent > activation.getActivationDate()){
                    activation.setActivationDate((int)spent);
                    statsService.selectItem(preferences);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullscreenHelper.enableFullscreen(this);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppService service = AppService.getInstance();
        final SessionState state = service.getUserState();
        AbTestService abTestService = AbTestService.getInstance();
        state.setFeedOpened(false);
        // With A/B testing disabled, the workout intro is marked as seen before the state is saved
        // below.
        if (AbTestService.getInstance().isAbTestDisabled()){
            state.setWorkoutIntroduced(true);
        }
        prepareHistory(state);
        final Intent intent;
        // The flag is cleared and trainings-ready marked accepted before saving, so GIFragment is
        // chosen on one start only; later starts use the home intent.
        if(state.isFirstStart()){
            abTestService.enableAbTestIfEnglish();
            state.setFirstStart(false);
            state.setTrainingsReadyAccepted(true);
            intent = new Intent(this, GIFragment.class);

        } else {
            intent = abTestService.createHomeIntent();
        }

        // One save covers every change made in this method and in prepareHistory. prepareHistory
        // also saves on its own when it migrates.
        service.saveUserState(state);

        // The launch runs 500 ms later on this thread's looper, and finish removes the splash from
        // the back stack.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        }, 500L);
    }
}
