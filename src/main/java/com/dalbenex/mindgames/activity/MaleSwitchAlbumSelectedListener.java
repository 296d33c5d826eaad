/*
 * Album callback for the picker that MaleTrainingMusicSwitchListener opens. It updates the label,
 * settings and repository it reaches through that listener's fields.
 */
package com.dalbenex.mindgames.activity;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.OnValueSelectedListener;

/**
 * Album picked after turning the male switch on. The label shows it through the
 * settings_training_music_album format, and the name is stored with setTrainingMusicAlbum and saved at once.
 */
class MaleSwitchAlbumSelectedListener implements OnValueSelectedListener {

  final MaleTrainingMusicSwitchListener switchListener;
  MaleSwitchAlbumSelectedListener(MaleTrainingMusicSwitchListener listener) {
    switchListener = listener;
  }

  @Override
  public void onValueSelected(String album) {
    switchListener.folderLabel.setText(switchListener.activity.getString(R.string.settings_training_music_album, new Object[]{
            album
    }));
    // The same album string goes into the label and into the setting, so the two agree.
    switchListener.settings.setTrainingMusicAlbum(album);
    switchListener.repository.saveConfig(switchListener.settings);
  }
}
