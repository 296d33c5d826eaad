/*
 * Wraps BaseGameActivity.startTimer in a Runnable so it can be posted to a Handler and run later.
 */
package com.dalbenex.mindgames.games;

class StartTimerRunnable
  implements Runnable
{

  StartTimerRunnable(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public void run()
  {
    // Starts the timer when this runnable is run.
    activity.startTimer();
  }

  final BaseGameActivity activity;
}
