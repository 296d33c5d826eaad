package com.dalbenex.mindgames.games;

class BaseGameActivity$7
  implements Runnable
{

  BaseGameActivity$7(BaseGameActivity baseGameActivity)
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
