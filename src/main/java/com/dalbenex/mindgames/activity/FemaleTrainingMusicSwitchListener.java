/*
 * Handles the female training music switch. With storage permission it saves the on or off state,
 * shows or hides the album label and, when turned on, opens an album picker whose choice
 * FemaleSwitchAlbumSelectedListener stores. Without permission it only resets the switch and asks
 * for permission. The picker's callback reads this object's fields, so they must stay set while
 * the dialog is open.
 */
package com.dalbenex.mindgames.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.component.ValueListDialog;
import com.dalbenex.mindgames.util.ToastHelper;

import java.util.List;

/**
 * Listener for trainingMusicSwitchFemale. MaleTrainingMusicSwitchListener has the same body for the male
 * switch, so change both together.
 */
class FemaleTrainingMusicSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final SwitchCompat switchView;
    final AppSettings settings;
    final AppService repository;
    /**
     * Label that shows the chosen album. FemaleSwitchAlbumSelectedListener also writes to it.
     */
    final TextView folderLabel;

    FemaleTrainingMusicSwitchListener(SettingsActivity settingsActivity, SwitchCompat switchCompat, AppSettings appSettings, AppService appService, TextView textView) {
        activity = settingsActivity;
        switchView = switchCompat;
        settings = appSettings;
        repository = appService;
        folderLabel = textView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without storage permission nothing is saved: the switch is forced off and permission is
        // requested. Forcing it off from on calls this method again with isChecked false, which takes
        // this same branch.
        if (!activity.hasStoragePermission()) {
            switchView.setChecked(false);
            // Nothing here re-applies the toggle once permission is granted, so the user has to
            // switch it on again.
            activity.requestStoragePermission();
        } else {
            // Saved before the picker opens, so the enabled state is stored even if no album is
            // ever picked.
            settings.setTrainingMusicEnabled(isChecked);
            repository.saveConfig(settings);
            int visibility;
            if (isChecked) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            // GONE rather than INVISIBLE, so a hidden label takes no space in the layout.
            folderLabel.setVisibility(visibility);
            if (isChecked) {
                // Turning on opens the album picker at once. A null or empty list gives a toast,
                // and the setting stays on with no album chosen.
                List<String> albums = MusicService.getInstance().getAlbums();
                if (albums != null && !albums.isEmpty()) {
                    (new ValueListDialog(activity)).show(albums, null, new FemaleSwitchAlbumSelectedListener(this));
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.settings_training_music_no_album_found));
                }
            }
            // Logged only on the permitted branch and after the save and any dialog or toast, so a
            // refused toggle logs no event.
            AnalyticsTracker analyticstracker = AnalyticsTracker.getInstance();
            AppItem appItem = AppItem.SETTING_PAGE;
            String s;
            if (isChecked) {
                s = "setting_training_music_on";
            } else {
                s = "setting_training_music_off";
            }
            analyticstracker.trackItemAction(appItem, s);
        }
    }
}
