/*
 * Settings screen for the basic workout, adding three seek bars for morning, afternoon and evening
 * training hours to the shared base screen. Each bar holds an offset from a base hour. The offset
 * is turned into an hour while dragging and written to WorkoutTimes when the touch stops. Because
 * the base onCreate runs first, plan is loaded before WorkoutTimes is built from it.
 */
package com.dalbenex.mindgames.plan.settings;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.WorkoutTimes;

public class BasicSettingsActivity extends BaseSettingsActivity {

    private TextView trainingHoursText;

    private TextView morningTimeText;
    private TextView afternoonTimeText;
    private TextView eveningTimeText;
    private TextView trainingDetailsText;

    private SeekBar morningSeekBar;
    private SeekBar afternoonSeekBar;
    private SeekBar eveningSeekBar;

    int selectedMorningTime;
    int selectedAfternoonTime;
    int selectedEveningTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_settings;
    }

    @Override
    protected AppItem getAppItem() {
        return AppItem.BASIC_WORKOUT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trainingHoursText = (TextView) findViewById(R.id.trainingHoursText);
        // Built on the base class's plan, the same object savePlan later compares with
        // originalPlan.
        final WorkoutTimes workoutTimes = new WorkoutTimes(plan);

        morningTimeText = (TextView) findViewById(R.id.morningTimeRangeText);
        afternoonTimeText = (TextView) findViewById(R.id.afternoonTimeRangeText);
        eveningTimeText = (TextView) findViewById(R.id.eveningTimeRangeText);
        trainingDetailsText = (TextView) findViewById(R.id.settingsTrainingDetails);

        morningTimeText.setTypeface(timeRangeTypeface);
        afternoonTimeText.setTypeface(timeRangeTypeface);
        eveningTimeText.setTypeface(timeRangeTypeface);
        trainingHoursText.setTypeface(valueTypeface);
        trainingDetailsText.setTypeface(valueTypeface);

        int morningTime = workoutTimes.getMorningWorkoutTime();
        // Afternoon and evening hours are held minus 12 here; for example, a stored 14 becomes 2.
        int afternoonTime = workoutTimes.getAfternoonWorkoutTime() - 12;
        int eveningTime = workoutTimes.getEveningWorkoutTime() - 12;
        morningSeekBar = (SeekBar) findViewById(R.id.sMorningTimeDeSeekbar);
        afternoonSeekBar = (SeekBar) findViewById(R.id.sAfternoonTimeDeSeekbar);
        eveningSeekBar = (SeekBar) findViewById(R.id.sEveningTimeDeSeekbar);
        // Bar progress is the hour minus each bar's base: morning 5, afternoon 12, evening 18 (12
        // + 6).
        morningSeekBar.setProgress(morningTime - 5);
        afternoonSeekBar.setProgress(afternoonTime);
        eveningSeekBar.setProgress(eveningTime - 6);

        // These maxima give hour ranges 5 to 12, 12 to 17 and 18 to 24. Because setMax comes after
        // setProgress, it clamps an out-of-range progress down; for example, morning hour 14 gives
        // progress 9, clamped to 7, which reads as 12.
        morningSeekBar.setMax(7);
        afternoonSeekBar.setMax(5);
        eveningSeekBar.setMax(6);
        // The bars' own hours, kept when a touch ends without moving a bar.
        selectedMorningTime = morningSeekBar.getProgress() + 5;
        // Unlike the other two fields, this holds the bar offset rather than an hour; 12 is added
        // only when it is written.
        selectedAfternoonTime = afternoonSeekBar.getProgress();
        // Holds the hour minus 12; for example, progress 2 gives 8, which is written as 20.
        selectedEveningTime = eveningSeekBar.getProgress() + 6;

        morningSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, but the hour is written only in
                // onStopTrackingTouch, once per drag.
                selectedMorningTime = progress + 5;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                workoutTimes.setMorningWorkoutTime(selectedMorningTime);
            }
        });

        afternoonSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedAfternoonTime = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For example, progress 3 writes hour 15.
                workoutTimes.setAfternoonWorkoutTime(selectedAfternoonTime + 12);
            }
        });

        eveningSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedEveningTime = progress + 6;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For example, progress 6 gives 12 here and writes hour 24.
                workoutTimes.setEveningWorkoutTime(selectedEveningTime + 12);
            }
        });
    }

}
