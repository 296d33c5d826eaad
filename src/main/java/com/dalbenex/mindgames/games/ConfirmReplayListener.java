/*
 * Replays the game from the confirm dialog. It dismisses BaseGameActivity's dialog, relaunches the
 * activity with its own intent, then finishes the running instance, so only the new one stays.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

class ConfirmReplayListener
  implements View.OnClickListener
{

  ConfirmReplayListener(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public void onClick(View v)
  {
    if (activity.confirmDialog != null)
    {
      activity.confirmDialog.dismiss();
      activity.confirmDialog = null;
    }
    // The round starts anew: score, answers and clock from zero.
    activity.startActivity(activity.getIntent());
    activity.finish();
  }

  final BaseGameActivity activity;
}
