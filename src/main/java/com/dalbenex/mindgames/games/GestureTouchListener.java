/*
 * Routes every touch on a view to the gestureDetector held by BaseGameActivity. That detector must
 * exist before the first touch arrives.
 */
package com.dalbenex.mindgames.games;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener
  implements View.OnTouchListener
{

  GestureTouchListener(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionevent)
  {
    // Passes touches to gestureDetector. Its result decides whether the event counts as consumed.
    return activity.gestureDetector.onTouchEvent(motionevent);
  }

  final BaseGameActivity activity;
}
