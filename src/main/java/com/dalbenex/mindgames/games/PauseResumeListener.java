/*
 * Resume button of BaseGameActivity's pause dialog. It restarts the timer stopped by pausing, but
 * only when a dialog was actually open and has been closed.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

class PauseResumeListener
  implements View.OnClickListener
{

  PauseResumeListener(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public void onClick(View v)
  {
    // Dismisses the pause dialog, clears the field and lets the clock go on, so a second tap does nothing.
    if (activity.pauseDialog != null)
    {
      activity.pauseDialog.dismiss();
      activity.pauseDialog = null;
      activity.startTimer();
    }
  }

  final BaseGameActivity activity;
}
