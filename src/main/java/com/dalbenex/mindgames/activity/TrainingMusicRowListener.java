/*
 * Reopens the album picker when the training music row is tapped. A pick is routed through
 * RowAlbumSelectedListener, which writes into this object's label, settings and repository.
 */
package com.dalbenex.mindgames.activity;

import android.view.View;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.component.ValueListDialog;
import com.dalbenex.mindgames.util.ToastHelper;

import java.util.List;

/**
 * Click on the training music row. It does nothing unless isTrainingMusicEnabled is true, the same flag that
 * shows the folder label. With a null or empty album list it shows a toast instead of the picker.
 */
class TrainingMusicRowListener implements View.OnClickListener {

    final SettingsActivity activity;
    final AppSettings settings;
    final TextView folderLabel;
    final AppService repository;

    TrainingMusicRowListener(SettingsActivity settingsActivity, AppSettings appSettings, TextView textView, AppService appService) {
        activity = settingsActivity;
        settings = appSettings;
        folderLabel = textView;
        repository = appService;
    }

    @Override
    public void onClick(View view) {
        // Read on each click rather than at construction, so later changes to the flag take effect
        // at once.
        if (settings.isTrainingMusicEnabled()) {
            List<String> albumList = MusicService.getInstance().getAlbums();
            // This listener is handed to the picker, so the chosen album lands in this row's
            // folderLabel.
            if (albumList != null && !albumList.isEmpty()) {
                (new ValueListDialog(activity)).show(albumList, null, new RowAlbumSelectedListener(this));
            } else {
                ToastHelper.showToast(activity, activity.getString(R.string.settings_training_music_no_album_found));
            }
        }
    }
}
