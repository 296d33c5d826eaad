package com.dalbenex.mindgames.activity;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.OnValueSelectedListener;

/**
 * Album picked after turning the male switch on. The label shows it through the
 * settings_training_music_album format, and the name is stored with setTrainingMusicAlbum and saved at once.
 */
class SettingsActivity$8$1 implements OnValueSelectedListener {

  final SettingsActivity$8 switchListener;
  SettingsActivity$8$1(SettingsActivity$8 settingsactivity_8) {
    switchListener = settingsactivity_8;
  }

  @Override
  public void onValueSelected(String s) {
    switchListener.folderLabel.setText(switchListener.activity.getString(R.string.settings_training_music_album, new Object[]{
            s
    }));
    switchListener.settings.setTrainingMusicAlbum(s);
    switchListener.repository.saveConfig(switchListener.settings);
  }
}
