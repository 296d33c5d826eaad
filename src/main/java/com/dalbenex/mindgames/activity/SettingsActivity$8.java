package com.dalbenex.mindgames.activity;

import android.support.v7.widget.SwitchCompat;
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
 * Listener for trainingMusicSwitchMale. SettingsActivity$9 has the same body for the female
 * switch, so change both together.
 */
class SettingsActivity$8 implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;
    final SwitchCompat switchView;
    final AppSettings settings;
    final AppService repository;
    final TextView folderLabel;

    SettingsActivity$8(SettingsActivity settingsActivity, SwitchCompat switchcompat, AppSettings appSettings, AppService appService, TextView textview) {
        activity = settingsActivity;
        switchView = switchcompat;
        settings = appSettings;
        repository = appService;
        folderLabel = textview;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Without storage permission nothing is saved: the switch is forced off and permission is
        // requested. Forcing it off from on calls this method again with flag false, which takes
        // this same branch.
        if (!activity.hasStoragePermission()) {
            switchView.setChecked(false);
            activity.requestStoragePermission();
        } else {
            settings.setTrainingMusicEnabled(flag);
            repository.saveConfig(settings);
            TextView textview = folderLabel;
            byte visibility;
            if (flag) {
                // 0 is View.VISIBLE and 8 is View.GONE, the same pair onCreate uses for this
                // label.
                visibility = 0;
            } else {
                visibility = 8;
            }
            textview.setVisibility(visibility);
            if (flag) {
                // Turning on opens the album picker at once. A null or empty list gives a toast,
                // and the setting stays on with no album chosen.
                List<String> albums = MusicService.getInstance().getAlbums();
                if (albums != null && !albums.isEmpty()) {
                    (new ValueListDialog(activity)).show(albums, null, new SettingsActivity$8$1(this));
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.settings_training_music_no_album_found));
                }
            }
            AnalyticsTracker analyticstracker = AnalyticsTracker.getInstance();
            AppItem appItem = AppItem.SETTING_PAGE;
            String s;
            if (flag) {
                s = "setting_training_music_on";
            } else {
                s = "setting_training_music_off";
            }
            analyticstracker.trackItemAction(appItem, s);
        }
    }
}
