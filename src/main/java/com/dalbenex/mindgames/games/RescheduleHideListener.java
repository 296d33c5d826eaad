/*
 * Delays a hide action so the given runnable runs only after taps stop. The timing goes through
 * BaseGameActivity's shared hideHandler.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

class RescheduleHideListener
  implements View.OnClickListener
{

  RescheduleHideListener(BaseGameActivity baseGameActivity, Runnable runnable)
  {
    activity = baseGameActivity;
    hideRunnable = runnable;
  }

  @Override
  public void onClick(View v)
  {
    // Each tap moves hideRunnable to 4 seconds later. Nothing happens once hideHandler is null.
    if (activity.hideHandler != null)
    {
      // Removing first keeps a single pending copy; otherwise every tap would queue another run.
      activity.hideHandler.removeCallbacks(hideRunnable);
      activity.hideHandler.postDelayed(hideRunnable, 4000L);
    }
  }

  final BaseGameActivity activity;
  final Runnable hideRunnable;
}
