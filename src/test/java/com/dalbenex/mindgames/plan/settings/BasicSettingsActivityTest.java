/*
 * Tests the basic-workout plan settings screen against the plan preferences in StatsService. The
 * first test opens an active plan, refuses to switch it off, and stores the seek-bar hours when
 * back is pressed. The others check that turning the plan on goes through a yes/no dialog. No and
 * the dialog's back key leave the plan off. Yes makes the plan active, and after back it is the
 * current item with any other plan deactivated.
 */
package com.dalbenex.mindgames.plan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.Activation;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Preferences;
import com.dalbenex.mindgames.apiservice.StatsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BasicSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        FreshServices.start();
    }

    /**
     * Read fresh on each call, so the checks see what back saved, not a cached object.
     */
    private static Preferences storedPlan() {
        return StatsService.getInstance().getItemPreferences(AppItem.BASIC_WORKOUT);
    }

    @Test
    public void opensActiveAndTheMorningBarStoresItsHour() {
        Preferences plan = storedPlan();
        // The plan is activated and selected before the activity is built, so the screen opens
        // with the switch on.
        new Activation(plan).setActive(true);
        StatsService.getInstance().selectItem(plan);

        BasicSettingsActivity activity = Robolectric.buildActivity(BasicSettingsActivity.class).setup().get();
        SwitchCompat active = (SwitchCompat) activity.findViewById(R.id.sDeActive);
        assertTrue(active.isChecked());
        assertEquals("2", ((TextView) activity.findViewById(R.id.sDeActivePeriodValue)).getText().toString());
        active.setChecked(false); // an active plan cannot be switched off
        assertTrue(active.isChecked());

        SeekBar morning = (SeekBar) activity.findViewById(R.id.sMorningTimeDeSeekbar);
        morning.setProgress(3);
        // setProgress alone does not store the hour; calling the listener's stop-tracking hook is
        // what saves it, and progress 3 is stored as hour 8.
        shadowOf(morning).getOnSeekBarChangeListener().onStopTrackingTouch(morning);
        // A bar touched and let go without moving keeps the hour it shows.
        SeekBar evening = (SeekBar) activity.findViewById(R.id.sEveningTimeDeSeekbar);
        shadowOf(evening).getOnSeekBarChangeListener().onStartTrackingTouch(evening);
        shadowOf(evening).getOnSeekBarChangeListener().onStopTrackingTouch(evening);
        // Back is where the hours are written and the screen finishes.
        activity.onBackPressed();

        assertEquals(8, storedPlan().getInt("MORNING_WORKOUT_TIME"));
        // The untouched evening bar keeps its hour of 18.
        assertEquals(18, storedPlan().getInt("EVENING_WORKOUT_TIME"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInactivePlanIsActivatedOnlyByYesAndReplacesTheActiveOne() {
        // Another plan is made active and current, so the basic plan opens switched off.
        Preferences other = StatsService.getInstance().getItemPreferences(AppItem.DRY_EYE_WORKOUT);
        new Activation(other).setActive(true);
        StatsService.getInstance().selectItem(other);

        BasicSettingsActivity activity = Robolectric.buildActivity(BasicSettingsActivity.class).setup().get();
        SwitchCompat active = (SwitchCompat) activity.findViewById(R.id.sDeActive);
        assertFalse(active.isChecked());

        active.setChecked(true);
        // Turning the switch on opens a dialog instead of taking effect at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.popup_no).performClick();
        // No turns the switch back off and leaves planState inactive.
        assertFalse(active.isChecked());
        assertFalse(activity.planState.isActive());
        // The back key on the dialog answers No too.
        active.setChecked(true);
        ShadowDialog.getLatestDialog().onBackPressed();
        // Runs the dismissal work the back key posted before the switch is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(active.isChecked());

        active.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
        assertTrue(activity.planState.isActive());
        activity.onBackPressed();
        // After back, the basic plan is current and the dry-eye plan has lost its active flag, so
        // only one plan stays active.
        assertEquals(AppItem.BASIC_WORKOUT, StatsService.getInstance().getCurrentItem());
        assertFalse(new Activation(StatsService.getInstance().getItemPreferences(AppItem.DRY_EYE_WORKOUT)).isActive());
    }

    @Test
    public void theFirstPlanIsActivatedWithNoOtherActive() {
        // Even with no plan active, turning the switch on asks through the dialog, and Yes then
        // back makes the plan current.
        BasicSettingsActivity activity = Robolectric.buildActivity(BasicSettingsActivity.class).setup().get();
        ((SwitchCompat) activity.findViewById(R.id.sDeActive)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
        activity.onBackPressed();
        assertEquals(AppItem.BASIC_WORKOUT, StatsService.getInstance().getCurrentItem());
    }
}
