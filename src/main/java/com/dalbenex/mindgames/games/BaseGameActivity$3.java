package com.dalbenex.mindgames.games;

class BaseGameActivity$3
  implements Runnable
{

  BaseGameActivity$3(BaseGameActivity baseGameActivity)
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
