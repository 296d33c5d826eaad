/*
 * Links a seek bar to screen brightness. Each step is applied to the screen and written into the
 * shared AppSettings object. When the drag ends, the screen goes back to the system brightness
 * read when the drag began, and the config is saved. onStartTrackingTouch must run before
 * onStopTrackingTouch, because the restore reads the value it leaves in
 * activity.originalBrightness.
 */
package com.dalbenex.mindgames.activity;

import android.provider.Settings;
import android.widget.SeekBar;

import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.component.BrightnessController;

/**
 * Brightness bar listener. Bar progress plus 128 is the stored value, so progress 72 stores 200.
 * The same offset is subtracted in onCreate.
 */
class BrightnessBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsActivity activity;
    final BrightnessController brightnessController;
    final AppService repository;
    final AppSettings settings;

    BrightnessBarListener(SettingsActivity settingsActivity, BrightnessController controller, AppService appService, AppSettings appSettings) {
        activity = settingsActivity;
        brightnessController = controller;
        repository = appService;
        settings = appSettings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies and records every change, whether made by the user or not. The config is saved
        // only when a drag ends.
        brightnessController.setScreenBrightness(activity, progress + 128);
        // Uses the same +128 offset as the screen value, so progress 0 stores 128 and a
        // non-negative bar never stores less.
        settings.setMaxBrightness(progress + 128);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Falls back to -1 when the system has no value for this key.
        activity.originalBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restore the brightness the screen had before dragging started
        brightnessController.setScreenBrightness(activity, activity.originalBrightness);
        // Persists whatever value the last onProgressChanged wrote into settings.
        repository.saveConfig(settings);
    }
}
