/*
 * Runs on every checked change of remindWorkoutsSwitch, including changes made from code. It keeps
 * the stored reminder flag, the saved config and the analytics log in step.
 */
package com.dalbenex.mindgames.activity;

import android.widget.CompoundButton;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;

/**
 * Listener for remindWorkoutsSwitch, the only setting here without a gendered pair. Every toggle
 * writes the workout reminders flag and saves the config, then logs a remind workouts on or off event.
 */
class RemindWorkoutsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final AppSettings settings;
    final AppService repository;

    RemindWorkoutsSwitchListener(SettingsActivity settingsActivity, AppSettings appSettings, AppService appService) {
        activity = settingsActivity;
        settings = appSettings;
        repository = appService;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored first, so the saveConfig that follows includes it.
        settings.setWorkoutRemindersEnabled(isChecked);
        repository.saveConfig(settings);
        // Only the event name differs between the branches.
        if (isChecked) {
            AnalyticsTracker.getInstance()
                    .trackItemAction(AppItem.SETTING_PAGE, "setting_remind_workouts_switch_on");
        } else {
            AnalyticsTracker.getInstance().trackItemAction(AppItem.SETTING_PAGE, "setting_remind_workouts_switch_off");
        }
    }
}
