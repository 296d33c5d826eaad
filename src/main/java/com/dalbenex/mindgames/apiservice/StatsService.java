/*
 * Front for the local history, streak, conditions, purchase and item-settings stores, kept in a
 * process-wide singleton that init creates. addHistory is the central write: it timestamps and
 * saves a record, refreshes the status notification and, for games and the workout item,
 * recomputes today's streak. Streaks are one record per local day, holding completion percent
 * against the daily goal and a day count carried from the previous record. AppService must be
 * initialized before any method that reads the settings.
 */
package com.dalbenex.mindgames.apiservice;

import android.content.Context;
import android.util.Log;

import com.dalbenex.mindgames.apiservice.dao.AppItemDao;
import com.dalbenex.mindgames.apiservice.dao.HistoryDao;
import com.dalbenex.mindgames.apiservice.dao.PatientConditionsDao;
import com.dalbenex.mindgames.apiservice.dao.PurchaseDao;
import com.dalbenex.mindgames.apiservice.dao.StreakDao;
import com.dalbenex.mindgames.apiservice.notification.NotificationHelper;
import com.dalbenex.mindgames.tabs.progress.GameInfo;

import java.util.Calendar;
import java.util.List;

public class StatsService {

    private static StatsService instance = null;

    private final Context context;

    private final HistoryDao historyDao;
    private final StreakDao streakDao;
    final PatientConditionsDao conditionsDao;
    private final PurchaseDao workoutListDao;
    private final AppItemDao currentItemDao;


    private StatsService(Context context) {
        this.context = context;
        this.historyDao = new HistoryDao(context);
        this.streakDao = new StreakDao(context);
        this.conditionsDao = new PatientConditionsDao(context);
        this.workoutListDao = new PurchaseDao(context);
        this.currentItemDao = new AppItemDao(context);
    }

    public static StatsService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new StatsService(context);
        }
    }

    public int getCommitmentAt(int time) {
        int commitment = historyDao.getLastResultBefore(time);
        // The store reports -1 when nothing precedes the time; that case is replaced by 200.
        return commitment == -1 ? 200 : commitment;
    }

    public int getTotalForRange(History.TimeRange range) {
        return historyDao.getTotalHealthPoints(range);
    }

    public Preferences getItemPreferences(AppItem item) {
        return currentItemDao.loadSettings(item);
    }

    public List<History> getGameAndWorkoutHistory(int timeFrom, int timeTo) {
        return historyDao.getGameAndWorkoutHistory(timeFrom, timeTo);
    }

    public List<History> getHistoryFor(AppItem item, int limit) {
        return historyDao.getHistoryForItem(item, limit);
    }

    public void addHistory(History history) {

        // A time of 0 means unset and is replaced by the current time in Unix seconds.
        if (history.getTime() == 0) {
            history.setTime((int) (System.currentTimeMillis() / 1000));
        }

        historyDao.saveHistory(history);
        AppSettings settings = AppService.getInstance().getConfig();

        if (settings.isStreakEnabled()) {
            int points = getTotalForRange(History.TimeRange.TODAY);
            // Same rule as AppService.saveConfig: with the default goal of 200 the notification
            // shows while today's total is under 220.
            if (points < settings.getDailyGoal() + 20) {
                NotificationHelper.showStatusNotification(context, points, getTotalForRange(History.TimeRange.ALL) == 0);
            }
        }

        // Only game records and records for the workout item change the streak.
        if (AppItem.Type.GAME == history.getItem().getType() || AppItem.WORKOUT == history.getItem()) {
            refreshStreak();
        }
    }

    public void saveConditions(final PatientConditions conditions) {
        // Saved locally first so the conditions persist even if the server call fails; on success
        // they are saved again with the profile id.
        conditionsDao.savePatientConditions(conditions);

        ApiClient.getInstance().savePatientConditions(conditions, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                conditions.setProfileId(result);
                Log.d("result", "" + result);
                conditionsDao.savePatientConditions(conditions);
            }

            @Override
            public void onFailure() {}
        });
    }

    public void selectItem(Preferences preferences) {
        AppItem item = preferences.getItem();
        // Only workout items go through activation; other items just have their settings saved.
        if (AppItem.Type.WORKOUT == item.getType()) {
            Activation activator = new Activation(preferences);
            if (activator.isActive()) {
                AppItem prev = getCurrentItem();
                // Reselecting the current workout skips this block, so no history record is added
                // and no new activation date is set.
                if (prev != item) {
                    if (prev != null) {
                        Preferences prefs = getItemPreferences(prev);
                        Activation prevActivator = new Activation(prefs);
                        // The previously current workout is marked inactive and saved, so at most
                        // one stays active.
                        prevActivator.setActive(false);
                        currentItemDao.saveSettings(prefs);
                    }
                    int time = (int) (System.currentTimeMillis() / 1000);
                    activator.setActivationDate(time);

                    // A zero-point record with an empty result marks the switch in the history at
                    // the activation time.
                    History history = new History();

                    history.setItem(item);
                    history.setHealthPoints(0);
                    history.setResult("");
                    history.setTime(time);
                    addHistory(history);
                }
            }
            currentItemDao.saveSettings(preferences);
        } else {
            currentItemDao.saveSettings(preferences);
        }
    }

    public int getTrainingHealthPoints(History.TimeRange range) {
        return historyDao.getTrainingHealthPoints(range);
    }

    public History getLastHistory(AppItem item) {
        List<History> list = historyDao.getHistoryForItem(item, 1);
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    public PatientConditions getConditions() {
        return conditionsDao.getPatientConditions();
    }

    public List<Streak> getStreaks(int limit) {
        return streakDao.loadRecent(limit);
    }

    public List<History> getCommitmentHistory(int timeFrom, int timeTo) {
        return historyDao.getCommitmentHistory(timeFrom, timeTo);
    }

    public List<History> getTopHistoryByPoints(AppItem item, int limit) {
        return historyDao.getTopHistoryByPoints(item, limit);
    }

    public int getLastLevel(AppItem item) {
        return historyDao.getLastLevel(item);
    }

    public List<WorkoutEntry> getWorkouts() {
        return workoutListDao.getPurchases();
    }

    public List<AppItem> getFavorites() { return workoutListDao.getPurchasedWorkouts(); }

    public AppItem getCurrentItem() { return currentItemDao.findActiveItem(); }

    public List<GameInfo> getGames() { return historyDao.getWeeklyGameStats(); }

    public long getFirstHistoryTime() { return historyDao.getFirstHistoryTime(); }

    /**
     * Looks up the record for today's local midnight, in Unix seconds, creating, saving and
     * filling it on first use each day.
     */
    public Streak getTodayStreak() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int time = (int) (calendar.getTimeInMillis() / 1000);
        Streak streak = streakDao.findByDay(time);
        if (streak == null) {
            streak = new Streak();
            streak.setDay(time);
            streakDao.save(streak);
            updateStreak(streak);
        }
        return streak;
    }

    public Streak refreshStreak() {
        Streak streak = getTodayStreak();
        updateStreak(streak);
        return streak;
    }

    private Streak updateStreak(Streak streak) {
        AppSettings settings = AppService.getInstance().getConfig();
        // Captured before the completion changes, so the tracking event below fires only when
        // today first turns into a streak day.
        boolean prev = streak.isStreak();

        int points = getTotalForRange(History.TimeRange.TODAY);
        // Example: 150 points against a goal of 200 give 75; 250 points give 125, capped to 100.
        int completion = points * 100 / settings.getDailyGoal();
        streak.setCompletion(Math.min(completion, 100));
        if (streak.isStreak()) {
            // Uses the second record returned for the last two: a streak day continues its count
            // plus one, or starts at 1 when fewer than two records exist.
            List<Streak> streaks = getStreaks(2);
            if (streaks != null & streaks.size() == 2) {
                Streak previous = streaks.get(1);
                streak.setStreakDay(previous.getStreakDay() + 1);
            } else {
                streak.setStreakDay(1);
            }
            if (!prev) {
                AnalyticsTracker.getInstance().trackItemAction(AppItem.MAIN_PAGE, "streak");
            }
        } else {
            // Without a streak today the count from that record is carried unchanged, or is 0 when
            // fewer than two records exist.
            List<Streak> streaks = getStreaks(2);
            if (streaks != null & streaks.size() == 2) {
                Streak previous = streaks.get(1);
                streak.setStreakDay(previous.getStreakDay());
            } else {
                streak.setStreakDay(0);
            }
        }
        streakDao.save(streak);
        return streak;
    }
}
