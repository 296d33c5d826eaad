/*
 * Receives the album picked from the dialog that TrainingMusicRowListener opens, and writes
 * through that listener's label, settings and repository fields.
 */
package com.dalbenex.mindgames.activity;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.OnValueSelectedListener;

/**
 * Album picked from the row click. The label shows it through the settings_training_music_album
 * format, and the name is stored with setTrainingMusicAlbum and saved at once.
 */
class RowAlbumSelectedListener implements OnValueSelectedListener {

  final TrainingMusicRowListener clickListener;

  RowAlbumSelectedListener(TrainingMusicRowListener listener) {
    clickListener = listener;
  }

  @Override
  public void onValueSelected(String album) {
    clickListener.folderLabel.setText(clickListener.activity.getString(R.string.settings_training_music_album, new Object[]{
            album
    }));
    // The setting receives the same string that the label shows.
    clickListener.settings.setTrainingMusicAlbum(album);
    clickListener.repository.saveConfig(clickListener.settings);
  }
}
