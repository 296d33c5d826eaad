/*
 * Toggles game audio from BaseGameActivity's sound button. It flips the disabled flag in
 * AppSettings and updates the button icon. It then persists the settings through AppService and
 * stops or resumes MusicService to match, so the stored choice and the music agree after each tap.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.MusicService;

/**
 * Sound button handler that toggles audio and stores the choice.
 */
class SoundButtonListener
  implements View.OnClickListener
{

  SoundButtonListener(BaseGameActivity baseGameActivity, AppSettings appSettings)
  {
    activity = baseGameActivity;
    settings = appSettings;
  }

  @Override
  public void onClick(View v)
  {
    // disabled is the new state, the inverse of the current one.
    boolean disabled;
    if (!settings.isAudioDisabled())
      disabled = true;
    else
      disabled = false;
    // The icon shows off while disabled. The setting is saved, then music stops or plays to match.
    settings.setAudioDisabled(disabled);
    // soundButton must be assigned on the activity before the first click, as it is dereferenced
    // here.
    activity.soundButton.setImageResource(disabled ? R.drawable.control_sound_off : R.drawable.control_sound_on);
    AppService.getInstance().saveConfig(settings);
    if (disabled)
      MusicService.getInstance().stop();
    else
      MusicService.getInstance().play();
  }

  final BaseGameActivity activity;
  final AppSettings settings;
}
