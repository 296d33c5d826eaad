/*
 * Presses the start button on the questionnaire's finish screen. The test checks that the button
 * starts home with FLAG_ACTIVITY_CLEAR_TOP, finishes itself, and writes true under the
 * KNOW_PROBLEM key in the named shared preferences.
 */
package com.dalbenex.mindgames.patientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GIFinishActivityTest {

    @Test
    public void letsStartOpensHomeOnTopAndMarksTheQuestionnaireDone() throws Exception {
        Application app = FreshServices.start();
        GIFinishActivity wellDone = Robolectric.buildActivity(GIFinishActivity.class).setup().get();

        wellDone.findViewById(R.id.letsStart).performClick();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MindGamesHomeActivity.class.getName(), home.getComponent().getClassName());
        // A bit test, because the intent may carry other flags as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(wellDone.isFinishing());
        // The default is false, so the check passes only if the click wrote true.
        assertTrue(app.getSharedPreferences("com.dalbenex.eyecareplus", Context.MODE_PRIVATE)
                .getBoolean("com.dalbenex.eyecareplus.activity.KNOW_PROBLEM", false));
    }
}
