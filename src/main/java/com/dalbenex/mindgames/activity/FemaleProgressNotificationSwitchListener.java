/*
 * Runs on every checked change of the female progress switch, including changes made from code
 * with setChecked. It keeps the in-memory settings, the saved config and the analytics log in
 * agreement.
 */
package com.dalbenex.mindgames.activity;

import android.widget.CompoundButton;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;

/**
 * Listener for progressNotificationSwitchFemale. Every toggle writes the streak flag and saves the
 * config, then logs a progress on or off event. It must stay in step with MaleProgressNotificationSwitchListener.
 */
class FemaleProgressNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final AppSettings settings;
    final AppService repository;

    FemaleProgressNotificationSwitchListener(SettingsActivity settingsActivity, AppSettings appSettings, AppService appService) {
        activity = settingsActivity;
        settings = appSettings;
        repository = appService;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written before saveConfig, so the save already carries the new value.
        settings.setStreakEnabled(isChecked);
        repository.saveConfig(settings);
        // The two branches differ only in the event name.
        if (isChecked) {
            AnalyticsTracker.getInstance()
                    .trackItemAction(AppItem.SETTING_PAGE, "setting_progress_switch_on");
        } else {
            AnalyticsTracker.getInstance().trackItemAction(AppItem.SETTING_PAGE, "setting_progress_switch_off");
        }
    }
}
