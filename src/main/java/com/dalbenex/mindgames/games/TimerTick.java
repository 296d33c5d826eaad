package com.dalbenex.mindgames.games;

class TimerTick
  implements Runnable
{

  TimerTick(BaseGameActivity baseGameActivity, int i)
  {
    activity = baseGameActivity;
    totalTicks = i;
  }

  @Override
  public void run()
  {
    boolean flag = true;
    // Runs once a second until tickCount passes totalTicks. With 60 ticks, the sound plays at 54,
    // 56, 58 and 60.
    if (((BaseGameActivity) (activity)).tickCount <= totalTicks)
    {
      ((BaseGameActivity) (activity)).tickCount++;
      if (totalTicks - ((BaseGameActivity) (activity)).tickCount <= 6 && (((BaseGameActivity) (activity)).tickCount - totalTicks) % 2 == 0 & flag)
        activity.playSound(((BaseGameActivity) (activity)).tickSound);
      ((BaseGameActivity) (activity)).progressView.update(((BaseGameActivity) (activity)).tickCount, totalTicks);
      ((BaseGameActivity) (activity)).tickHandler.postDelayed(this, 1000L);
    }
  }

  final BaseGameActivity activity;
  final int totalTicks;
}
