/*
 * Builds the settings screen: it reads the shared AppSettings from the AppService singleton and
 * applies typefaces and the home screen's toolbar colour. Each switch and seek bar is set from the
 * stored values, then given a listener built from the same settings and service objects. Sound,
 * progress notification and training music each have a male and a female switch, both set from one
 * value; the static gender on MindGamesHomeActivity picks which set is shown and which thumb
 * drawable the two bars use. The storage permission request uses request code 0, the code
 * onRequestPermissionsResult checks.
 */
package com.dalbenex.mindgames.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.component.BrightnessController;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.TypefaceCache;

public class SettingsActivity extends BaseActivity {

    int originalBrightness;
    /**
     * Assigned in the FEMALE or MALE case of onCreate; the brightness bar uses it directly and the
     * volume bar uses a copy of it, so both reads come after the gender switch.
     */
    private Drawable scrubberThumb;
    private SwitchCompat maleSoundSwitch;
    private SwitchCompat femaleSoundSwitch;

    /**
     * True only while READ_EXTERNAL_STORAGE is currently granted to this activity.
     */
    final boolean hasStoragePermission () {
        return (ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    final void requestStoragePermission () {
        // The system dialog is requested only when no rationale is due; when
        // shouldShowRequestPermissionRationale returns true, this method does nothing at all.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to the orientation in the current configuration before the layout is
        // inflated.
        OrientationHelper.lockOrientation (getResources().getConfiguration(), this);

        // Every listener below receives these same two instances, so changes made through one are
        // seen by the others.
        final AppService appService = AppService.getInstance();
        final AppSettings appSettings = appService.getConfig();

        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settingsToolbar);
        // The toolbar colour also tints the two section headings and, on newer devices, the
        // navigation bar.
        toolbar.setBackgroundColor(MindGamesHomeActivity.toolbarColor);
        setSupportActionBar(toolbar);

        Typeface notoSansRegular;
        Typeface robotoRegular;
        Typeface robotoBold;
        TextView textView;

        TextView settingsTitle = (TextView) findViewById(R.id.settingsWPTitle);
        notoSansRegular = TypefaceCache.getInstance().getNotoSansRegular();
        settingsTitle.setTypeface(notoSansRegular);

        robotoRegular = TypefaceCache.getInstance().getRobotoRegular();
        TypefaceCache.getInstance().getRobotoMedium();
        robotoBold = TypefaceCache.getInstance().getRobotoBold();

        textView = (TextView) findViewById(R.id.settingsBasic);
        textView.setTypeface(robotoBold);
        textView.setTextColor(MindGamesHomeActivity.toolbarColor);

        textView = (TextView) findViewById(R.id.settingsTrainingDetails);
        textView.setTypeface(robotoBold);
        textView.setTextColor(MindGamesHomeActivity.toolbarColor);


        textView = (TextView) findViewById(R.id.settingsSound);
        textView.setTypeface(notoSansRegular);

        textView = (TextView) findViewById(R.id.settingsVolume);
        textView.setTypeface(notoSansRegular);

        textView = (TextView) findViewById(R.id.settingsTrainingMusingFolder);
        textView.setTypeface(notoSansRegular);

        textView = (TextView) findViewById(R.id.settingsRemindWorkoutsNotification);
        textView.setTypeface(notoSansRegular);

        maleSoundSwitch = (SwitchCompat) findViewById(R.id.soundSwitchMale);
        // The switch is inverted relative to the stored flag: checked means audio is not disabled.
        maleSoundSwitch.setChecked(!appSettings.isAudioDisabled());
        maleSoundSwitch.setOnCheckedChangeListener(new MaleSoundSwitchListener(this, appSettings, appService));

        femaleSoundSwitch = (SwitchCompat) findViewById(R.id.soundSwitchFemale);
        femaleSoundSwitch.setChecked(!appSettings.isAudioDisabled());
        femaleSoundSwitch.setOnCheckedChangeListener(new FemaleSoundSwitchListener(this, appSettings, appService));


        final TextView trainingMusicFolder = (TextView) findViewById(R.id.trainingMusicFolder);
        trainingMusicFolder.setTypeface(robotoRegular);
        // The folder label shows only while isTrainingMusicEnabled is true, the flag the trainingMusic
        // switches write.
        trainingMusicFolder.setVisibility (appSettings.isTrainingMusicEnabled () ? View.VISIBLE : View.GONE);

        // Window.setNavigationBarColor exists only from API 21, so older devices keep their
        // default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(MindGamesHomeActivity.toolbarColor);
        }

        String folderName = appSettings.getTrainingMusicAlbum();
        // With no stored album the label keeps the text from the layout.
        if (folderName != null) {
            trainingMusicFolder.setText(getString(R.string.settings_training_music_album, folderName));
        }
        // The whole row takes the click, not just the label; the label is passed in so the
        // listener can change its text.
        findViewById (R.id.settingsTrainingMusingLayout).setOnClickListener(new TrainingMusicRowListener(this, appSettings, trainingMusicFolder, appService));

        textView = (TextView) findViewById(R.id.settingsBrightness);
        textView.setTypeface(notoSansRegular);

        textView = (TextView) findViewById(R.id.settingsShowProgressNotification);
        textView.setTypeface(notoSansRegular);


        SwitchCompat malePushStreakSwitch = (SwitchCompat) findViewById(R.id.progressNotificationSwitchMale);
        malePushStreakSwitch.setChecked(appSettings.isStreakEnabled());
        malePushStreakSwitch.setOnCheckedChangeListener(new MaleProgressNotificationSwitchListener(this, appSettings, appService));

        SwitchCompat femalePushStreakSwitch = (SwitchCompat) findViewById(R.id.progressNotificationSwitchFemale);
        femalePushStreakSwitch.setChecked(appSettings.isStreakEnabled());
        femalePushStreakSwitch.setOnCheckedChangeListener(new FemaleProgressNotificationSwitchListener(this, appSettings, appService));


        SwitchCompat remindWorkoutsSwitch = (SwitchCompat) findViewById(R.id.remindWorkoutsSwitch);
        remindWorkoutsSwitch.setChecked(appSettings.isWorkoutRemindersEnabled());
        remindWorkoutsSwitch.setOnCheckedChangeListener(new RemindWorkoutsSwitchListener(this, appSettings, appService));

        final SwitchCompat maleSwitchCompat = (SwitchCompat) findViewById(R.id.trainingMusicSwitchMale);
        maleSwitchCompat.setChecked(appSettings.isTrainingMusicEnabled());
        // The listener gets its own switch as well as the folder label, so it can act on the
        // switch and show or hide the label.
        maleSwitchCompat.setOnCheckedChangeListener(new MaleTrainingMusicSwitchListener(this, maleSwitchCompat, appSettings, appService, trainingMusicFolder));

        final SwitchCompat femaleSwitchCompat = (SwitchCompat) findViewById(R.id.trainingMusicSwitchFemale);
        femaleSwitchCompat.setChecked(appSettings.isTrainingMusicEnabled());
        femaleSwitchCompat.setOnCheckedChangeListener(new FemaleTrainingMusicSwitchListener(this, femaleSwitchCompat, appSettings, appService, trainingMusicFolder));


        // Only the three switches for the matching gender are made visible; any other value leaves
        // all six at their layout visibility and skips the scrubberThumb assignment.
        switch (MindGamesHomeActivity.gender) {
            case "FEMALE":
                scrubberThumb = getResources().getDrawable(R.drawable.scrubber_control_female);

                femaleSoundSwitch.setVisibility(View.VISIBLE);
                femalePushStreakSwitch.setVisibility(View.VISIBLE);
                femaleSwitchCompat.setVisibility(View.VISIBLE);
                break;
            case "MALE":
                scrubberThumb = getResources().getDrawable(R.drawable.scrubber_control_male);

                maleSoundSwitch.setVisibility(View.VISIBLE);
                malePushStreakSwitch.setVisibility(View.VISIBLE);
                maleSwitchCompat.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The brightness bar's progress is offset by 128 from the stored value
        SeekBar sb = (SeekBar) findViewById(R.id.settingsSeekBar);
        // For example a stored maximum of 200 gives progress 72; a stored value below 128 gives a
        // negative progress, which SeekBar clamps to 0.
        sb.setProgress(appSettings.getMaxBrightness() - 128);
        sb.setThumb(scrubberThumb);

        // One controller is created per screen and handed only to the brightness listener.
        final BrightnessController brightnessController = new BrightnessController ();

        sb.setOnSeekBarChangeListener(new BrightnessBarListener(this, brightnessController, appService, appSettings));

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar spans 0 to this music stream maximum, so the stored level is used as a raw
        // stream index with no scaling.
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        SeekBar seekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        // The maximum is set before the progress so the stored level is clamped to the stream
        // range; with a maximum of 15, a stored 20 shows as 15.
        seekBar.setMax(maxVolume);
        // A copy of the thumb: a Drawable shared by two bars is drawn where the last bar put it.
        seekBar.setThumb(scrubberThumb.getConstantState().newDrawable());
        seekBar.setProgress(appSettings.getVolumeLevel());
        seekBar.setOnSeekBarChangeListener(new VolumeBarListener(this, appSettings, appService));
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (final MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish ();
                return true;
            // This case has no return, so after starting CommitmentActivity control leaves the
            // switch and the superclass result is returned.
            case R.id.commitment:
                startActivity(new Intent(this, CommitmentActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code 0 passed by requestStoragePermission; other codes are
            // ignored.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }
}
