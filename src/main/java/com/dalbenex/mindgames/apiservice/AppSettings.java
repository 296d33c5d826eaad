package com.dalbenex.mindgames.apiservice;

@SuppressWarnings("unused")
public class AppSettings {

    private boolean streakEnabled;
    private boolean audioDisabled = false;
    private boolean vibrationEnabled = true;
    private int difficulty = 100;
    private int volumeLevel = 15;
    private boolean notificationsEnabled = true;
    private boolean trainingMusicEnabled = false;
    private String trainingMusicAlbum = null;
    private boolean workoutRemindersEnabled = true;
    private boolean sfxEnabled = true;
    private int dailyGoal = 200;

    public AppSettings() {}

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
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

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setDailyGoal(int dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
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

    public int getDifficulty() {
        return difficulty;
    }

    public void setWorkoutRemindersEnabled(boolean workoutRemindersEnabled) {
        this.workoutRemindersEnabled = workoutRemindersEnabled;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }

    public void setSfxEnabled(boolean sfxEnabled) {
        this.sfxEnabled = sfxEnabled;
    }

    public boolean isStreakEnabled() {
        return streakEnabled;
    }

    public boolean isWorkoutRemindersEnabled() {
        return workoutRemindersEnabled;
    }

    public boolean isSfxEnabled() {
        return sfxEnabled;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }
}
