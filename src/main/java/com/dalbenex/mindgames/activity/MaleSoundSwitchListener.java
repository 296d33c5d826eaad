/*
 * Handles the male sound switch. It inverts the switch state into the stored audio-disabled flag,
 * persists it at once through AppService and then reports the change to AnalyticsTracker.
 */
package com.dalbenex.mindgames.activity;

import android.widget.CompoundButton;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;

/**
 * Listener for soundSwitchMale. Every toggle writes the mute flag that playback reads (MUTED, off
 * while the switch is on) and saves the config, then logs a sound on or off event.
 * FemaleSoundSwitchListener does the same for the female switch, so change both together.
 */
class MaleSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final AppSettings settings;
    final AppService repository;

    MaleSoundSwitchListener(SettingsActivity settingsActivity, AppSettings appSettings, AppService appService) {
        activity = settingsActivity;
        settings = appSettings;
        repository = appService;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked gives setAudioDisabled(false), unchecked gives true.
        settings.setAudioDisabled(!isChecked);
        // Every toggle saves right away, so the stored flag never lags the switch.
        repository.saveConfig(settings);
        if (isChecked) {
            AnalyticsTracker.getInstance()
                    .trackItemAction(AppItem.SETTING_PAGE, "setting_sound_switch_on");
        } else {
            AnalyticsTracker.getInstance().trackItemAction(AppItem.SETTING_PAGE, "setting_sound_switch_off");
        }

    }
}
