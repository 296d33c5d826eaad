/*
 * Plain holder for the user's app settings, read and written as a whole through AppService; the
 * field initializers are the defaults a fresh object carries. Streaks start off; audio, voice
 * guide, vibration and both reminder kinds start on; training music starts off with no album;
 * brightness is 100, volume 15 and the daily goal 200.
 */
package com.dalbenex.mindgames.apiservice;

@SuppressWarnings("unused")
public class AppSettings {

    private boolean streakEnabled;
    private boolean audioDisabled = false;
    private boolean voiceGuideEnabled = true;
    private int maxBrightness = 100;
    /**
     * MusicService subtracts this from the music stream's maximum before its log scaling, so a
     * higher value gives louder playback.
     */
    private int volumeLevel = 15;
    private boolean trainingVibrationEnabled = true;
    private boolean trainingMusicEnabled = false;
    /**
     * MusicService.play does nothing while this is null or empty, even with training music
     * enabled.
     */
    private String trainingMusicAlbum = null;
    private boolean workoutRemindersEnabled = true;
    private boolean testRemindersEnabled = true;
    /**
     * Divisor of the streak completion percentage and, plus 20, the point ceiling below which the
     * status notification shows.
     */
    private int dailyGoal = 200;

    public AppSettings() {}

    public void setMaxBrightness(int maxBrightness) {
        this.maxBrightness = maxBrightness;
    }

    public void setTrainingMusicAlbum(String trainingMusicAlbum) {
        this.trainingMusicAlbum = trainingMusicAlbum;
    }

    public void setAudioDisabled(boolean audioDisabled) {
        this.audioDisabled = audioDisabled;
    }

    public boolean isAudioDisabled() {
        return audioDisabled;
    }

    public void setVolumeLevel(int volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public void setVoiceGuideEnabled(boolean voiceGuideEnabled) {
        this.voiceGuideEnabled = voiceGuideEnabled;
    }

    public boolean isVoiceGuideEnabled() {
        return voiceGuideEnabled;
    }

    public void setDailyGoal(int dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    public void setTrainingVibrationEnabled(boolean trainingVibrationEnabled) {
        this.trainingVibrationEnabled = trainingVibrationEnabled;
    }

    public boolean isTrainingVibrationEnabled() {
        return trainingVibrationEnabled;
    }

    public void setTrainingMusicEnabled(boolean trainingMusicEnabled) {
        this.trainingMusicEnabled = trainingMusicEnabled;
    }

    public boolean isTrainingMusicEnabled() {
        return trainingMusicEnabled;
    }

    public String getTrainingMusicAlbum() {
        return trainingMusicAlbum;
    }

    public void setStreakEnabled(boolean streakEnabled) {
        this.streakEnabled = streakEnabled;
    }

    public int getMaxBrightness() {
        return maxBrightness;
    }

    public void setWorkoutRemindersEnabled(boolean workoutRemindersEnabled) {
        this.workoutRemindersEnabled = workoutRemindersEnabled;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }

    public void setTestRemindersEnabled(boolean testRemindersEnabled) {
        this.testRemindersEnabled = testRemindersEnabled;
    }

    public boolean isStreakEnabled() {
        return streakEnabled;
    }

    public boolean isWorkoutRemindersEnabled() {
        return workoutRemindersEnabled;
    }

    public boolean isTestRemindersEnabled() {
        return testRemindersEnabled;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }
}
