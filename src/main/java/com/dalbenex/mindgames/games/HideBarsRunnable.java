package com.dalbenex.mindgames.games;

class HideBarsRunnable
  implements Runnable
{

  HideBarsRunnable(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public void run()
  {
    ((BaseGameActivity) (activity)).rootView.setSystemUiVisibility(0x1002);
  }

  final BaseGameActivity activity;
}
