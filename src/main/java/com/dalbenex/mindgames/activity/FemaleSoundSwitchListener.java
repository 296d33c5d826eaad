/*
 * Runs on every checked change of the female sound switch. It turns the switch's on state into the
 * stored mute flag, persists it through AppService and reports the new state to AnalyticsTracker.
 */
package com.dalbenex.mindgames.activity;

import android.widget.CompoundButton;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;

/**
 * Listener for soundSwitchFemale. Every toggle writes the mute flag that playback reads and saves
 * the config, then logs a sound on or off event. It must stay in step with MaleSoundSwitchListener,
 * the male twin.
 */
class FemaleSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final AppSettings settings;
    final AppService repository;

    FemaleSoundSwitchListener(SettingsActivity settingsActivity, AppSettings appSettings, AppService appService) {
        activity = settingsActivity;
        settings = appSettings;
        repository = appService;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inverted on purpose: checked means sound on, so it stores setAudioDisabled(false), and
        // unchecked stores true.
        settings.setAudioDisabled(!isChecked);
        // Saved right away on each toggle, not batched.
        repository.saveConfig(settings);
        if (isChecked) {
            AnalyticsTracker.getInstance()
                    .trackItemAction(AppItem.SETTING_PAGE, "setting_sound_switch_on");
        } else {
            AnalyticsTracker.getInstance().trackItemAction(AppItem.SETTING_PAGE, "setting_sound_switch_off");
        }

    }
}
