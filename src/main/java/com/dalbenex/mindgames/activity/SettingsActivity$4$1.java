package com.dalbenex.mindgames.activity;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.OnValueSelectedListener;

/**
 * Album picked from the row click. The label shows it through the settings_training_music_album
 * format, and the name is stored with setTrainingMusicAlbum and saved at once.
 */
class SettingsActivity$4$1 implements OnValueSelectedListener {

  final SettingsActivity$4 clickListener;

  SettingsActivity$4$1(SettingsActivity$4 settingsactivity_4) {
    clickListener = settingsactivity_4;
  }

  @Override
  public void onValueSelected(String s) {
    clickListener.folderLabel.setText(clickListener.activity.getString(R.string.settings_training_music_album, new Object[]{
            s
    }));
    clickListener.settings.setTrainingMusicAlbum(s);
    clickListener.repository.saveConfig(clickListener.settings);
  }
}
