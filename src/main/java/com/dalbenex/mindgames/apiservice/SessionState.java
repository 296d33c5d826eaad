/*
 * Holds in-memory session flags and small values for the UI: introduction and shown markers,
 * promotion and OpenCV status, the training music position and the chosen bonus game. Nothing in
 * the class persists, validates or resets them, so a flag set to true stays true until a setter
 * passes false. Callers read and write it through plain getters and setters, and each setter
 * simply overwrites the previous value.
 */
package com.dalbenex.mindgames.apiservice;

/**
 * Plain state holder with no checks. The first-start and show-game-message flags start on, every
 * other flag starts off.
 */
public class SessionState {

	private boolean firstStart = true;
	private boolean examinationStatesShown = false;
	/**
	 * The contact email starts empty, while the album and the bonus game start null, so those two getters
	 * may return null.
	 */
	private String contactEmail = "";
	private int socialPromotionState = 0;
	private boolean workoutIntroduced = false;
	private boolean screeningIntroduced = false;
	private boolean feedIntroduced = false;
	private boolean customPlanIntroduced = false;
	private boolean notificationIntroduced = false;
	private boolean showGameMessage = true;
	/**
	 * Passing null to setTrainingMusicAlbum restores the initial state, in which
	 * getTrainingMusicAlbum returns null.
	 */
	private String trainingMusicAlbum = null;
	/**
	 * The music track, its position and the OpenCV status start at 0. Any int is accepted,
	 * including negatives.
	 */
	private int trainingMusicTrack = 0;
	private int trainingMusicPosition = 0;
	private int openCvStatus = 0;
	private boolean feedOpened = false;
	/**
	 * getBonusGame returns the stored reference itself; setting null clears it.
	 */
	private AppItem bonusGame = null;
	/**
	 * The Christmas and New Year markers are independent of each other, and setting one never
	 * touches the other.
	 */
	private boolean christmasShown = false;
	private boolean newYearShown = false;
	private boolean trainingsReadyAccepted = false;

	/**
	 * The social promotion state is stored as given; it is neither clamped nor accumulated.
	 */
	public void setSocialPromotionState(int socialPromotionState) {
		// A negative value is kept as it is.
		this.socialPromotionState = socialPromotionState;
	}

	public void setBonusGame(AppItem bonusGame) {
		this.bonusGame = bonusGame;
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

	public void setShowGameMessage(boolean showGameMessage) {
		this.showGameMessage = showGameMessage;
	}

	public boolean isShowGameMessage() {
		return showGameMessage;
	}

	public void setTrainingMusicPosition(int trainingMusicPosition) {
		this.trainingMusicPosition = trainingMusicPosition;
	}

	public void setExaminationStatesShown(boolean examinationStatesShown) {
		this.examinationStatesShown = examinationStatesShown;
	}

	public boolean isExaminationStatesShown() {
		return examinationStatesShown;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setOpenCvStatus(int openCvStatus) {
		this.openCvStatus = openCvStatus;
	}

	public void setWorkoutIntroduced(boolean workoutIntroduced) {
		this.workoutIntroduced = workoutIntroduced;
	}

	public int getSocialPromotionState() {
		return socialPromotionState;
	}

	public void setScreeningIntroduced(boolean screeningIntroduced) {
		this.screeningIntroduced = screeningIntroduced;
	}

	public boolean isWorkoutIntroduced() {
		return workoutIntroduced;
	}

	public void setFeedIntroduced(boolean feedIntroduced) {
		this.feedIntroduced = feedIntroduced;
	}

	public boolean isScreeningIntroduced() {
		return screeningIntroduced;
	}

	public void setCustomPlanIntroduced(boolean customPlanIntroduced) {
		this.customPlanIntroduced = customPlanIntroduced;
	}

	public boolean isFeedIntroduced() {
		return feedIntroduced;
	}

	public void setNotificationIntroduced(boolean notificationIntroduced) {
		this.notificationIntroduced = notificationIntroduced;
	}

	public boolean isCustomPlanIntroduced() {
		return customPlanIntroduced;
	}

	public void setFeedOpened(boolean feedOpened) {
		this.feedOpened = feedOpened;
	}

	public boolean isNotificationIntroduced() {
		return notificationIntroduced;
	}

	public void setChristmasShown(boolean christmasShown) {
		this.christmasShown = christmasShown;
	}

	public String getTrainingMusicAlbum() {
		return trainingMusicAlbum;
	}

	public void setNewYearShown(boolean newYearShown) {
		this.newYearShown = newYearShown;
	}

	public int getTrainingMusicTrack() {
		return trainingMusicTrack;
	}

	public void setTrainingsReadyAccepted(boolean trainingsReadyAccepted) {
		this.trainingsReadyAccepted = trainingsReadyAccepted;
	}

	public int getTrainingMusicPosition() {
		return trainingMusicPosition;
	}

	public int getOpenCvStatus() {
		return openCvStatus;
	}

	public boolean isFeedOpened() {
		return feedOpened;
	}

	public AppItem getBonusGame() {
		return bonusGame;
	}

	public boolean isChristmasShown() {
		return christmasShown;
	}

	public boolean isNewYearShown() {
		return newYearShown;
	}

	public boolean isTrainingsReadyAccepted() {
		return trainingsReadyAccepted;
	}
}
