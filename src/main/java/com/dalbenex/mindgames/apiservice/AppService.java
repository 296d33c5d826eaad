/*
 * Owns the settings and user state stores in a process-wide singleton and adds side effects to
 * saving them. saveConfig keeps the status notification in step with the streak setting. The
 * OpenCV checks cache whether the library loads, both in fields for this process and as a status
 * in the persisted user state, so a stored result decides later runs without a new load attempt.
 */
package com.dalbenex.mindgames.apiservice;

import android.content.Context;

import com.dalbenex.mindgames.apiservice.dao.SettingsDao;
import com.dalbenex.mindgames.apiservice.dao.UserStateDao;
import com.dalbenex.mindgames.apiservice.notification.NotificationHelper;

public class AppService {

    private final Context context;
    private static AppService instance = null;

    private final SettingsDao configDao;
    private final UserStateDao userStateDao;

    private AppService(Context context) {
        this.context = context;
        this.configDao = new SettingsDao(context);
        this.userStateDao = new UserStateDao(context);
    }

    public static AppService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AppService(context);
        }
    }

    public void saveConfig(AppSettings settings) {
        configDao.saveSettings(settings);

        // With streaks on, the notification shows while today's training points stay under the
        // goal plus 20: with the default goal of 200 it shows up to 219 points. The flag is true
        // when no points were ever recorded.
        if (settings.isStreakEnabled()) {
            StatsService dataService = StatsService.getInstance();
            int points = dataService.getTrainingHealthPoints(History.TimeRange.TODAY);
            if (points < settings.getDailyGoal() + 20) {
                NotificationHelper.showStatusNotification(context, points,
                        dataService.getTotalForRange(History.TimeRange.ALL) == 0);
            }
        } else {
            // Turning streaks off removes the status notification.
            NotificationHelper.cancelStatusNotification(context);
        }
    }

    public void saveUserState(SessionState state) {
        userStateDao.saveUserState(state);
    }

    public AppSettings getConfig() {
        return configDao.loadSettings();
    }

    public SessionState getUserState() {
        return userStateDao.loadUserState();
    }

    private boolean opencvReady = false;
    private boolean opencvChecked;

    public boolean isOpenCvReady() {
        if (opencvChecked) {
            return opencvReady;
        } else {
            opencvReady = initOpenCv();
            // When the status came from storage, initOpenCv skipped the native load, so it is done
            // here once for this process.
            if (opencvReady && !opencvChecked) {
                org.opencv.android.OpenCVLoader.initDebug();
                opencvChecked = true;
            }
            return opencvReady;
        }
    }

    public boolean initOpenCv() {
        SessionState userState = getUserState();
        int status = userState.getOpenCvStatus();
        // Status 0 means nothing is stored yet: the load is tried and the outcome stored as 1 for
        // success or 2 for failure.
        if (status == 0) {
            if (!opencvChecked) {
                opencvReady = org.opencv.android.OpenCVLoader.initDebug();
            }
            status = opencvReady ? 1 : 2;
            userState.setOpenCvStatus(status);
            saveUserState(userState);
            opencvChecked = true;
        }
        // A stored 2 makes every later call return false without trying the load again.
        opencvReady = status == 1;
        return opencvReady;
    }
}
