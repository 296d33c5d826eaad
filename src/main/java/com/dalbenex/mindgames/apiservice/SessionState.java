package com.dalbenex.mindgames.apiservice;

/**
 * Plain state holder with no checks. The first-start flag and visibility start on, every other flag
 * starts off.
 */
public class SessionState {

	private boolean firstStart = true;
	private boolean paused = false;
	/**
	 * The contact email starts empty, while the album and currentItem start null, so those two getters
	 * may return null.
	 */
	private String contactEmail = "";
	private int score = 0;
	private boolean finished = false;
	private boolean locked = false;
	private boolean hintShown = false;
	private boolean timerRunning = false;
	private boolean completed = false;
	private boolean visible = true;
	private String trainingMusicAlbum = null;
	/**
	 * The music track, its position and the OpenCV status start at 0. Any int is accepted,
	 * including negatives.
	 */
	private int trainingMusicTrack = 0;
	private int trainingMusicPosition = 0;
	private int openCvStatus = 0;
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

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public void setTrainingMusicTrack(int trainingMusicTrack) {
		this.trainingMusicTrack = trainingMusicTrack;
	}

	public void setTrainingMusicAlbum(String trainingMusicAlbum) {
		this.trainingMusicAlbum = trainingMusicAlbum;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setTrainingMusicPosition(int trainingMusicPosition) {
		this.trainingMusicPosition = trainingMusicPosition;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setOpenCvStatus(int openCvStatus) {
		this.openCvStatus = openCvStatus;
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

	public String getTrainingMusicAlbum() {
		return trainingMusicAlbum;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public int getTrainingMusicTrack() {
		return trainingMusicTrack;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getTrainingMusicPosition() {
		return trainingMusicPosition;
	}

	public int getOpenCvStatus() {
		return openCvStatus;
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
