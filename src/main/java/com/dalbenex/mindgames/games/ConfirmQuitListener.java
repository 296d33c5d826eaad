/*
 * Closes the confirm dialog on the shared BaseGameActivity, then saves the result and finishes the
 * screen. The dialog is dismissed first so none stays attached to a finishing activity.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

class ConfirmQuitListener
  implements View.OnClickListener
{

  ConfirmQuitListener(BaseGameActivity baseGameActivity)
  {
    activity = baseGameActivity;
  }

  @Override
  public void onClick(View v)
  {
    activity.getAppItem();
    if (activity.confirmDialog != null)
    {
      activity.confirmDialog.dismiss();
      activity.confirmDialog = null;
    }
    // Saves the result before finish closes the activity.
    activity.saveResult();
    activity.finish();
  }

  final BaseGameActivity activity;
}
