/*
 * Tests the settings screen for a male user on fresh services. The switches, the album choice and
 * both seek bars each write to the default shared preferences, and a second SettingsActivity reads
 * those values back into the same controls. A separate test shows that turning on training music
 * without storage permission turns the switch back off, leaves the preference off and asks for the
 * permission.
 */
package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.MusicServiceTest;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshServices.start();
        // This static field selects which set of switches is shown. With MALE, the male variants
        // are visible and the female ones are gone, and the ids used below depend on that.
        MindGamesHomeActivity.gender = "MALE";
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static SwitchCompat switchOf(SettingsActivity activity, int id) {
        return (SwitchCompat) activity.findViewById(id);
    }

    @Test
    public void eachSettingIsStoredAndShownAgainAfterReopening() {
        // The permission and the fake media table are both set up before the screen opens, so
        // turning music on below can list the device's albums.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MusicServiceTest.Media.class, MediaStore.AUTHORITY);
        SettingsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.soundSwitchMale).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.soundSwitchFemale).getVisibility());

        switchOf(activity, R.id.soundSwitchMale).setChecked(false);
        switchOf(activity, R.id.progressNotificationSwitchMale).setChecked(true);
        switchOf(activity, R.id.remindWorkoutsSwitch).setChecked(false);
        switchOf(activity, R.id.trainingMusicSwitchMale).setChecked(true);
        // Turning music on opened the album list dialog. Clicking its first row selects Focus, the
        // only album the fake media table returns.
        ListView albums = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.value_list_dialog_content);
        albums.getAdapter().getView(0, null, albums).performClick(); // the device's only album
        SeekBar brightness = (SeekBar) activity.findViewById(R.id.settingsSeekBar);
        brightness.setProgress(72);
        // setProgress does not call onStopTrackingTouch, so the test calls it directly to make the
        // screen save the value.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        SeekBar volume = (SeekBar) activity.findViewById(R.id.volumeSeekBar);
        volume.setProgress(3);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The sound switch drives the flag that playback reads.
        assertTrue(prefs.getBoolean("MUTED", false));
        assertTrue(prefs.getBoolean("SHOW_PROGRESS_NOTIFICAITON", false));
        assertFalse(prefs.getBoolean("REMIND_WORKOUTS", true));
        assertTrue(prefs.getBoolean("TRAINING_MUSIC_ON", false));
        assertEquals("Focus", prefs.getString("TRAINING_MUSIC_ALBUM", null));
        // The bar showed 72 but the stored value is 200, and the reopened bar shows 72 again, so
        // the screen converts between the bar's scale and the stored brightness.
        assertEquals(200, prefs.getInt("MAX_BRIGHTNESS", 0));
        assertEquals(3, prefs.getInt("VOICE_GUIDE_SOUND_VOLUME", 0));

        // A new activity instance starts with no view state, so these checks pass only if the
        // screen restores its controls from preferences.
        SettingsActivity reopened = open();
        assertFalse(switchOf(reopened, R.id.soundSwitchMale).isChecked());
        assertTrue(switchOf(reopened, R.id.progressNotificationSwitchMale).isChecked());
        assertFalse(switchOf(reopened, R.id.remindWorkoutsSwitch).isChecked());
        assertTrue(switchOf(reopened, R.id.trainingMusicSwitchMale).isChecked());
        TextView album = (TextView) reopened.findViewById(R.id.trainingMusicFolder);
        assertEquals(View.VISIBLE, album.getVisibility());
        assertEquals(app.getString(R.string.settings_training_music_album, "Focus"), album.getText().toString());
        assertEquals(72, ((SeekBar) reopened.findViewById(R.id.settingsSeekBar)).getProgress());
        assertEquals(3, ((SeekBar) reopened.findViewById(R.id.volumeSeekBar)).getProgress());
    }

    @Test
    public void musicWithoutStoragePermissionFlipsBackAndAsksForIt() {
        SettingsActivity activity = open();
        SwitchCompat music = switchOf(activity, R.id.trainingMusicSwitchMale);
        music.setChecked(true);

        // Without the storage permission, the switch turns itself back off during setChecked, and
        // a permission request with request code 0 is recorded.
        assertFalse(music.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("TRAINING_MUSIC_ON", false));
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
