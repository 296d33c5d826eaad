/*
 * Quit button of BaseGameActivity's pause dialog. It ends the game from the paused state, saving
 * the result the same way the confirm dialog's quit does.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

import com.dalbenex.mindgames.apiservice.AnalyticsTracker;

class PauseQuitListener
  implements View.OnClickListener
{

  PauseQuitListener(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public void onClick(View v)
  {
    AnalyticsTracker.getInstance();
    // Dismisses the pause dialog first, then saves the result and closes the activity.
    if (activity.pauseDialog != null)
    {
      activity.pauseDialog.dismiss();
      activity.pauseDialog = null;
    }
    activity.saveResult();
    activity.finish();
  }

  final BaseGameActivity activity;
}
