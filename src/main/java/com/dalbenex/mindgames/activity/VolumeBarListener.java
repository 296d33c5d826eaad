/*
 * Links the volume seek bar to the volume level in the shared AppSettings object, with one save
 * per drag instead of one per step.
 */
package com.dalbenex.mindgames.activity;

import android.widget.SeekBar;

import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;

/**
 * Volume bar listener. During a drag it only updates the in-memory setting, and it saves once when
 * the drag ends. It never changes the stream volume itself.
 */
class VolumeBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsActivity activity;
    final AppSettings settings;
    final AppService repository;

    VolumeBarListener(SettingsActivity settingsActivity, AppSettings appSettings, AppService appService) {
        activity = settingsActivity;
        settings = appSettings;
        repository = appService;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stores the raw bar progress with no offset, unlike the brightness bar.
        settings.setVolumeLevel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Persists the last value written during the drag.
        repository.saveConfig(settings);
    }
}
