/*
 * One-second countdown step for BaseGameActivity. It raises the shared tickCount, plays tickSound
 * on even ticks near the end, redraws progressView and reposts itself on tickHandler.
 */
package com.dalbenex.mindgames.games;

class TimerTick
  implements Runnable
{

  TimerTick(BaseGameActivity baseGameActivity, int ticks)
  {
    activity = baseGameActivity;
    totalTicks = ticks;
  }

  @Override
  public void run()
  {
    // Runs once a second until tickCount passes totalTicks. With 60 ticks, the sound plays at 54,
    // 56, 58 and 60.
    if (activity.tickCount <= totalTicks)
    {
      activity.tickCount++;
      if (totalTicks - activity.tickCount <= 6 && (activity.tickCount - totalTicks) % 2 == 0)
        activity.playSound(activity.tickSound);
      activity.progressView.update(activity.tickCount, totalTicks);
      // The repost happens only inside the check, so the run after tickCount passes totalTicks
      // ends the chain.
      activity.tickHandler.postDelayed(this, 1000L);
    }
  }

  final BaseGameActivity activity;
  final int totalTicks;
}
