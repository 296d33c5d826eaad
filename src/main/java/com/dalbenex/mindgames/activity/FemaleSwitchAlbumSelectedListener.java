/*
 * Called by the album picker that FemaleTrainingMusicSwitchListener opens. It reads that
 * listener's label, settings and repository fields instead of holding its own.
 */
package com.dalbenex.mindgames.activity;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.OnValueSelectedListener;

/**
 * Album picked after turning the female switch on. The label shows it through the
 * settings_training_music_album format, and the name is stored with setTrainingMusicAlbum and saved at once.
 */
class FemaleSwitchAlbumSelectedListener implements OnValueSelectedListener {

  final FemaleTrainingMusicSwitchListener switchListener;

  FemaleSwitchAlbumSelectedListener(FemaleTrainingMusicSwitchListener listener) {
    switchListener = listener;
  }

  @Override
  public void onValueSelected(String album) {
    switchListener.folderLabel.setText(switchListener.activity.getString(R.string.settings_training_music_album, new Object[]{
            album
    }));
    // The stored name is the same string passed into the label format, so the label and the
    // setting always match.
    switchListener.settings.setTrainingMusicAlbum(album);
    switchListener.repository.saveConfig(switchListener.settings);
  }
}
