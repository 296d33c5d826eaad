/*
 * Hides the navigation bar on BaseGameActivity's root view in sticky immersive mode, so a swipe
 * shows the bars only for a moment. rootView must be set before this runs.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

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
    activity.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  final BaseGameActivity activity;
}
