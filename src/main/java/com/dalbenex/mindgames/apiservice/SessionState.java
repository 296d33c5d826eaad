package com.dalbenex.mindgames.apiservice;

/**
 * Plain state holder with no checks. Sound and visibility start on, every other flag starts off.
 */
public class SessionState {

	private boolean soundEnabled = true;
	private boolean paused = false;
	/**
	 * The status text starts empty, while message and currentItem start null, so those two getters
	 * may return null.
	 */
	private String statusText = "";
	private int score = 0;
	private boolean finished = false;
	private boolean locked = false;
	private boolean hintShown = false;
	private boolean timerRunning = false;
	private boolean completed = false;
	private boolean visible = true;
	private String message = null;
	/**
	 * Level, progress and goal start at 0. Any int is accepted, including negatives, and progress
	 * is never checked against goal.
	 */
	private int level = 0;
	private int progress = 0;
	private int goal = 0;
	private boolean warned = false;
	private AppItem currentItem = null;
	private boolean resumed = false;
	private boolean muted = false;
	private boolean dirty = false;

	/**
	 * The score is stored as given; it is neither clamped nor accumulated.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public void setCurrentItem(AppItem currentItem) {
		this.currentItem = currentItem;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getScore() {
		return score;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setHintShown(boolean hintShown) {
		this.hintShown = hintShown;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setTimerRunning(boolean timerRunning) {
		this.timerRunning = timerRunning;
	}

	public boolean isHintShown() {
		return hintShown;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isTimerRunning() {
		return timerRunning;
	}

	public void setWarned(boolean warned) {
		this.warned = warned;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setResumed(boolean resumed) {
		this.resumed = resumed;
	}

	public String getMessage() {
		return message;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public int getLevel() {
		return level;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getProgress() {
		return progress;
	}

	public int getGoal() {
		return goal;
	}

	public boolean isWarned() {
		return warned;
	}

	public AppItem getCurrentItem() {
		return currentItem;
	}

	public boolean isResumed() {
		return resumed;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isDirty() {
		return dirty;
	}
}
