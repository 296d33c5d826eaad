/*
 * Runs one timed game session and carries its result to the next screen. The instance part keeps
 * the round state that the timer, the back and pause dialogs and saveResult share: running,
 * timeUp, tickCount and startTime. initGame must run before the timer it posts, and saveResult
 * must run before showResult. The static part serves game and result screens alike. writeRound and
 * findUnlock record a round and pick the game it unlocks, and openResults chooses the next screen.
 * The put and get helpers fix the intent keys and fall back to what StatsService has saved when an
 * extra is absent.
 */
package com.dalbenex.mindgames.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.MediaBaseActivity;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.ProgressButton;
import com.dalbenex.mindgames.game.story.holder.LevelViewHolder;

import java.util.HashSet;
import java.util.List;

/**
 * Base of the game screens. onCreate calls the layout hook, finds the shared controls bar
 * (game_controls: sound_control, game_score, progress_control) and calls the start hook; the base
 * part of the start hook posts the timer, which runs the time limit down once a second. When it runs
 * out the stop hook runs, saveResult writes the round to history and the results flow opens.
 * <p>
 * The games name the same hooks differently; each name is offered and hands on to the next, so the
 * one a game overrides is reached: setGameLayout, setLayout, initLayout; startGame, setUpGame,
 * setupGame, initGame; stopGame, stopHandler, releaseHandlers, clearPendingCallbacks; getRoundLimit,
 * getLevelCount, getTotalRounds, getGameId; getAccuracy, getAccuracyPercent.
 */
public abstract class BaseGameActivity extends MediaBaseActivity implements SensorEventListener {

    /**
     * Intent keys written by the put helpers and read by the static getters below. LEVEL is
     * written by both putNextLevel and putLevel.
     */
    private static final String APP_ITEM = "appItem";
    private static final String SCORE = "score";
    private static final String LEVEL = "level";
    private static final String CURRENT_LEVEL = "currentLevel";
    private static final String LAST_LEVEL = "lastLevel";
    private static final String RESULT_TYPE = "resultType";
    private static final String RESULT_INDEX = "resultIndex";
    /** Key of the passed level that LevelGameActivity reads (as a String). */
    private static final String PASSED_LEVEL = "0";

    /** Time limit when a game sets none: 60 s. */
    private static final int DEFAULT_TIME_LIMIT = 60000;
    /**
     * These are package-visible defaults. Each game reads and changes its own copies through the
     * base-points getters and setters.
     */
    static final int BASE_RIGHT_POINTS = 10;
    static final int BASE_WRONG_POINTS = 5;
    private static final int BASE_BONUS_POINTS = 5;

    ImageView soundButton;
    Dialog pauseDialog;
    Dialog confirmDialog;
    View rootView;
    Handler hideHandler;
    GestureDetector gestureDetector;
    /**
     * Seconds already counted in this session. initGame resets it to 0, and startTimer subtracts
     * it so that a resumed clock posts time-up only for the seconds left.
     */
    int tickCount;
    ProgressButton progressView;
    Handler tickHandler;
    /**
     * Wall-clock ms taken at initGame. writeRound turns the time from here to now into whole
     * seconds played.
     */
    long startTime;

    /** The score view of the controls bar, under each name a game uses. */
    protected TextView scoreView;
    protected TextView scoreText;
    protected TextView scoreButton;
    /**
     * Read once in onCreate. slideOffset is half of it, so a 1080 px wide screen gives 540.
     */
    protected int screenWidth;
    protected int slideOffset;

    /**
     * Raw resource ids for playEffect. Several names point to the same resource, so whichever
     * field name a game uses resolves to a sound.
     */
    protected int tickSound = R.raw.tick;
    protected int rightSound = R.raw.right;
    protected int wrongSound = R.raw.wrong;
    protected int correctSound = R.raw.right;
    protected int rightSoundId = R.raw.right;
    protected int wrongSoundId = R.raw.wrong;
    protected int answerSound = R.raw.right;
    protected int questionSound = R.raw.question;
    protected int correctEffect = R.raw.right;
    protected int wrongEffect = R.raw.wrong;
    protected int firstRoundEffect = R.raw.question;

    private int timeLimit = DEFAULT_TIME_LIMIT;
    private int baseRightPoints = BASE_RIGHT_POINTS;
    private int baseWrongPoints = BASE_WRONG_POINTS;
    /**
     * Set from initGame until time-up or saveResult. onBackPressed and onPause open their dialogs
     * only while it is set.
     */
    private boolean running;
    /**
     * Set only by TimeUp. saveResult advances the level only when this is true, which is how a
     * quit round keeps its level.
     */
    private boolean timeUp;
    private Runnable ticker;
    /**
     * One fixed instance, so stopTimer can remove a pending time-up by identity. ticker, by
     * contrast, is replaced on every start.
     */
    private final Runnable timeUpRunnable = new TimeUp();

    /** Set by saveResult for the results flow. */
    private int playedLevel;
    private int reachedLevel;
    private AppItem unlockedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        slideOffset = screenWidth / 2;

        // Must come before any findViewById. The game's layout has to contain game_score,
        // progress_control and sound_control, because soundButton is used without a null check.
        setGameLayout();

        rootView = findViewById(android.R.id.content);
        scoreView = (TextView) findViewById(R.id.game_score);
        // All three fields hold the same view, so a game may use any of these names.
        scoreText = scoreView;
        scoreButton = scoreView;
        progressView = (ProgressButton) findViewById(R.id.progress_control);
        soundButton = (ImageView) findViewById(R.id.sound_control);
        soundButton.setImageResource(apiConfig.isAudioDisabled() ? R.drawable.control_sound_off : R.drawable.control_sound_on);
        soundButton.setOnClickListener(new SoundButtonListener(this, apiConfig));

        // Immersive mode: the bars are hidden now and again 4 s after each tap on the game area.
        hideHandler = new Handler();
        Runnable hideRunnable = new HideBarsRunnable(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        rootView.setOnTouchListener(new GestureTouchListener(this));
        rootView.setOnClickListener(new RescheduleHideListener(this, hideRunnable));
        hideHandler.post(hideRunnable);

        // Created before startGame because initGame posts on it.
        tickHandler = new Handler();
        startGame();
    }

    // layout hook

    protected void setGameLayout() {
        setLayout();
    }

    protected void setLayout() {
        initLayout();
    }

    protected void initLayout() {
    }

    // start hook: the base part restarts the clock and posts the timer

    public void startGame() {
        setUpGame();
    }

    public void setUpGame() {
        setupGame();
    }

    public void setupGame() {
        initGame();
    }

    public void initGame() {
        // Removes the timer of an earlier session first, so a replay never runs two clocks at
        // once.
        stopTimer();
        tickCount = 0;
        startTime = System.currentTimeMillis();
        running = true;
        timeUp = false;
        // Posted, so it runs after the game's own start hook has set its time limit.
        tickHandler.post(new StartTimerRunnable(this));
    }

    // stop hook: the base part stops the timer

    protected void stopGame() {
        stopHandler();
    }

    protected void stopHandler() {
        releaseHandlers();
    }

    protected void releaseHandlers() {
        clearPendingCallbacks();
    }

    protected void clearPendingCallbacks() {
        stopTimer();
    }

    // timer

    /**
     * Time limits come in ms (setTimeLimit(20000)) or in s (getTimeLimit() 30); values up to 1000
     * are taken as seconds. A limit below 1 means no limit. The clock goes on from tickCount: 0 at the
     * start, the second it stopped at after a pause.
     */
    protected void startTimer() {
        int limit = getTimeLimit();
        // The default 60000 gives 60 ticks, setTimeLimit(20000) gives 20, and a value of 30 stays
        // 30. Integer division drops any remainder, so 1500 gives 1.
        int totalTicks = limit > 1000 ? limit / 1000 : limit;
        if (totalTicks < 1) {
            return;
        }
        // A fresh TimerTick is made on every start and receives the total tick count.
        ticker = new TimerTick(this, totalTicks);
        tickHandler.postDelayed(ticker, 1000L);
        // Example: with a 60 s limit resumed at tickCount 25, time-up is posted 35 000 ms from
        // now. At a fresh start it is posted 60 000 ms from now.
        tickHandler.postDelayed(timeUpRunnable, (totalTicks - tickCount) * 1000L);
    }

    protected void startTimer(int limit) {
        // Only stores the limit. The clock itself starts from the runnable that initGame posted,
        // which reads it.
        setTimeLimit(limit);
    }

    protected void setTimeLimit(int limit) {
        timeLimit = limit;
    }

    protected int getTimeLimit() {
        return timeLimit;
    }

    private void stopTimer() {
        // Skips the removal when the handler has not been created yet.
        if (tickHandler != null) {
            tickHandler.removeCallbacks(ticker);
            tickHandler.removeCallbacks(timeUpRunnable);
        }
    }

    /** Ends the session at the time limit. */
    final class TimeUp implements Runnable {
        @Override
        public void run() {
            // Set before stopGame and saveResult so that saveResult credits the level, and so that
            // back and pause stop opening dialogs.
            timeUp = true;
            running = false;
            stopGame();
            // Both dialogs are dismissed and cleared so that neither stays over the result flow.
            if (pauseDialog != null) {
                pauseDialog.dismiss();
                pauseDialog = null;
            }
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            saveResult();
            showResult();
        }
    }

    // end of a round

    /**
     * Writes the round to history. A round played to its time limit with a score above 0 passes
     * its level (up to the game's last level); a quit round keeps its level.
     */
    protected void saveResult() {
        running = false;
        playedLevel = getLevel();
        // Example with a final level of 5: playing level 3 to time-up with score 40 gives min(4,
        // 5) = 4. Playing level 5 gives min(6, 5) = 5, which equals the played level. A score of 0
        // keeps level 3.
        reachedLevel = timeUp && getScore() > 0 ? Math.min(playedLevel + 1, getRoundLimit()) : playedLevel;
        // Kept for showResult. It is null when nothing unlocks.
        unlockedItem = writeRound(getAppItem(), getScore(), reachedLevel, startTime);
    }

    /**
     * Writes a round to history (score, level reached, seconds played) and returns the game it
     * unlocks, or null. DrawingGameActivity ends its rounds through it too.
     */
    static AppItem writeRound(AppItem item, int score, int reachedLevel, long startTime) {
        StatsService stats = StatsService.getInstance();
        // Read before this round's history is added, so it gives the level as it stood before the
        // round, to compare with reachedLevel.
        AppItem unlocked = findUnlock(item, stats.getLastLevel(item), reachedLevel);
        History history = new History();
        history.setItem(item);
        history.setPoints(score);
        history.setLevel(reachedLevel);
        // Whole seconds only; a round of 65 400 ms is stored as 65.
        history.setDuration((int) ((System.currentTimeMillis() - startTime) / 1000));
        history.setUnlockGame(unlocked != null ? 1 : 0);
        stats.addHistory(history);
        return unlocked;
    }

    /**
     * The game after this one in the home list (LevelViewHolder.allLevelItems) unlocks when this
     * game's last level minus the next game's index reaches 1 (LevelViewHolder's rule). The last
     * game unlocks nothing.
     */
    private static AppItem findUnlock(AppItem item, int levelBefore, int levelAfter) {
        List<AppItem> order = LevelViewHolder.allLevelItems;
        // indexOf returns -1 for an item not in the list, so next becomes 0 and the check next > 0
        // rejects it.
        int next = order.indexOf(item) + 1;
        // Example with the order [A, B, C] and item A: next is 1. A saved level of 1 gives 0 < 1
        // and a reached level of 2 gives 1 >= 1, so B unlocks. This happens only in the round that
        // crosses the mark. For C, next is 3, which is not below the distinct count of 3, so the
        // result is null. The bound uses the number of distinct entries by equals.
        if (next > 0 && next < new HashSet<>(order).size() && levelBefore - next < 1 && levelAfter - next >= 1) {
            return order.get(next);
        }
        return null;
    }

    private void showResult() {
        // The game's last level, from getRoundLimit, is passed on as lastLevel.
        openResults(this, getAppItem(), unlockedItem, getScore(), playedLevel, reachedLevel, getRoundLimit(),
                getAccuracy(), getCorrectCount());
    }

    /**
     * A new unlock shows GameUnlockDialog over the game (its buttons go on); a passed level opens
     * LevelGameActivity, any other round GameResultActivity, and the game closes.
     */
    static void openResults(Activity game, AppItem item, AppItem unlocked, int score, int playedLevel, int reachedLevel,
                            int lastLevel, int accuracy, int correctCount) {
        if (unlocked != null) {
            new GameUnlockDialog(game).showUnlockDialog(unlocked, score, reachedLevel == lastLevel, playedLevel, reachedLevel,
                    accuracy, correctCount);
            // Neither starts an activity nor finishes the game here.
            return;
        }
        // Played 3 and reached 4 opens LevelGameActivity. Played 5 and reached 5, or any quit
        // round, opens GameResultActivity.
        Intent intent = new Intent(game, reachedLevel > playedLevel ? LevelGameActivity.class : GameResultActivity.class);
        putAppItem(intent, item);
        putScore(intent, score);
        putLastLevel(intent, reachedLevel == lastLevel);
        putCurrentLevel(intent, playedLevel);
        putNextLevel(intent, reachedLevel);
        // Accuracy travels under the result type key and the correct count under the result index
        // key.
        putResultType(intent, accuracy);
        putResultIndex(intent, correctCount);
        // Stored as a String, unlike the other level extras.
        intent.putExtra(PASSED_LEVEL, String.valueOf(playedLevel));
        game.startActivity(intent);
        // Finishing after startActivity means back from the results screen does not return to the
        // ended round.
        game.finish();
    }

    // dialogs

    /** Back during a round asks: play again or quit. */
    @Override
    public void onBackPressed() {
        if (!running) {
            // Outside a round, after time-up or saveResult, back behaves normally.
            super.onBackPressed();
            return;
        }
        confirmDialog = new Dialog(this);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.game_confirm_dialog);
        confirmDialog.findViewById(R.id.confirm_replay).setOnClickListener(new ConfirmReplayListener(this));
        confirmDialog.findViewById(R.id.confirm_quit).setOnClickListener(new ConfirmQuitListener(this));
        confirmDialog.show();
    }

    /** Leaving the screen during a round stops the clock and leaves the pause dialog: resume or quit. */
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing leaves out pauses caused by closing the screen, and the null check keeps
        // repeated pauses from stacking dialogs. stopTimer leaves tickCount where it stopped.
        if (running && !isFinishing() && pauseDialog == null) {
            stopTimer();
            pauseDialog = new Dialog(this);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pauseDialog.setContentView(R.layout.game_pause_dialog);
            pauseDialog.findViewById(R.id.pause_resume).setOnClickListener(new PauseResumeListener(this));
            pauseDialog.findViewById(R.id.pause_quit).setOnClickListener(new PauseQuitListener(this));
            pauseDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the game's stop hook so that no tick or time-up fires after destruction. The hide
        // handler is cleared of all its posts.
        stopGame();
        hideHandler.removeCallbacksAndMessages(null);
        // Showing dialogs are dismissed here, since a dialog still showing when the activity is
        // destroyed leaks its window.
        if (pauseDialog != null) {
            pauseDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void playEffect(int effect) {
        // Hands the id to playSound from MediaBaseActivity.
        playSound(effect);
    }

    // the round's result, overridden by the games

    protected abstract int getScore();

    protected abstract int getCorrectCount();

    protected int getAccuracy() {
        // Reports 0 unless a game overrides either name. openResults passes it on as the result
        // type.
        return getAccuracyPercent();
    }

    protected int getAccuracyPercent() {
        return 0;
    }

    /** Below 1 the shown score stops at 0. */
    protected int getScoreMode() {
        return 0;
    }

    protected int getScoreFloorMode() {
        return getScoreMode();
    }

    // levels

    protected int getLevel() {
        // Reads the LEVEL extra, or the saved level for the item when the extra is missing.
        return getLevel(this);
    }

    protected int getCurrentLevel() {
        return getLevel();
    }

    /** The game's last level (AppItem's final level). */
    protected int getRoundLimit() {
        return getLevelCount();
    }

    protected int getLevelCount() {
        return getTotalRounds();
    }

    protected int getTotalRounds() {
        return getGameId();
    }

    /**
     * End of the getRoundLimit chain: the item's final level. Overriding any link changes the
     * limit used by saveResult and openResults.
     */
    protected int getGameId() {
        return getAppItem().getfinalLevel();
    }

    // base points (each game multiplies them by 1.2 per level)

    protected int getBaseRightPoints() {
        // The many point getters below all resolve to one of three values. Right and wrong points
        // can be set; hint points are the fixed constant.
        return baseRightPoints;
    }

    protected void setBaseRightPoints(int points) {
        baseRightPoints = points;
    }

    protected int getBaseWrongPoints() {
        return baseWrongPoints;
    }

    protected void setBaseWrongPoints(int points) {
        baseWrongPoints = points;
    }

    protected int getBaseHintPoints() {
        return BASE_BONUS_POINTS;
    }

    protected int getBaseCorrectPoints() {
        return getBaseRightPoints();
    }

    protected int getCorrectPoints() {
        return getBaseRightPoints();
    }

    protected int getBaseHitPoints() {
        return getBaseRightPoints();
    }

    protected int getRightBasePoints() {
        return getBaseRightPoints();
    }

    protected int getBaseWrongPenalty() {
        return getBaseWrongPoints();
    }

    protected int getWrongPenalty() {
        return getBaseWrongPoints();
    }

    protected int getBaseMissPenalty() {
        return getBaseWrongPoints();
    }

    protected int getWrongBasePoints() {
        return getBaseWrongPoints();
    }

    protected int getBaseBonus() {
        return getBaseHintPoints();
    }

    protected int getBonusPoints() {
        return getBaseHintPoints();
    }

    protected int getBaseStreakPoints() {
        return getBaseHintPoints();
    }

    protected int getBonusBasePoints() {
        return getBaseHintPoints();
    }

    // per-session values read by the games: the saved level and whether it is past the last

    public static int getSavedLevel(Activity activity) {
        // Reads StatsService on every call. Nothing is cached here.
        return StatsService.getInstance().getLastLevel(getAppItem(activity));
    }

    public static boolean isExtraLevel(Activity activity) {
        // Example with a final level of 5: a saved level of 5 or 6 gives true, and 4 gives false.
        return getSavedLevel(activity) >= getAppItem(activity).getfinalLevel();
    }

    public static int getBaseLevel(Activity activity) {
        // The static methods from here on return getSavedLevel or isExtraLevel unchanged, and none
        // of them stores anything.
        return getSavedLevel(activity);
    }

    public static int prepareGame(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int markStarted(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int loadStars(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int setBaseParams(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int loadPreferences(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int getBaseLevelBonus(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int getSessionCount(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int getStarCount(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int getMaxLevel(Activity activity) {
        return getSavedLevel(activity);
    }

    public static int getRoundLimit(Activity activity) {
        return getSavedLevel(activity);
    }

    public static boolean isBonusEnabled(Activity activity) {
        return isExtraLevel(activity);
    }

    public static boolean hasBonusStar(Activity activity) {
        return isExtraLevel(activity);
    }

    public static boolean hasBonusEnabled(Activity activity) {
        return isExtraLevel(activity);
    }

    // intent extras of the game and result screens

    public static void putAppItem(Intent intent, AppItem appItem) {
        // Read back by getAppItem through getSerializableExtra.
        intent.putExtra(APP_ITEM, appItem);
    }

    public static void putScore(Intent intent, int score) {
        intent.putExtra(SCORE, score);
    }

    public static void putLastLevel(Intent intent, boolean lastLevel) {
        intent.putExtra(LAST_LEVEL, lastLevel);
    }

    public static void putCurrentLevel(Intent intent, int level) {
        intent.putExtra(CURRENT_LEVEL, level);
    }

    /** The level to play next; a game started with it plays that level. Same key as putLevel. */
    public static void putNextLevel(Intent intent, int level) {
        intent.putExtra(LEVEL, level);
    }

    public static void putLevel(Intent intent, int level) {
        intent.putExtra(LEVEL, level);
    }

    public static void putResultType(Intent intent, int resultType) {
        intent.putExtra(RESULT_TYPE, resultType);
    }

    public static void putResultIndex(Intent intent, int resultIndex) {
        intent.putExtra(RESULT_INDEX, resultIndex);
    }

    /** A game screen knows its item; any other screen reads it from the intent. */
    public static AppItem getAppItem(Activity activity) {
        // A game screen answers from its own getAppItem without reading its intent.
        if (activity instanceof MediaBaseActivity) {
            return ((MediaBaseActivity) activity).getAppItem();
        }
        return (AppItem) activity.getIntent().getSerializableExtra(APP_ITEM);
    }

    /** Without the extra, the last saved round's points. */
    public static int getScore(Activity activity) {
        // The fallback is looked up even when the extra is present. With no extra it gives the
        // last history's points, for example 80, or 0 when there is no history.
        History last = StatsService.getInstance().getLastHistory(getAppItem(activity));
        return activity.getIntent().getIntExtra(SCORE, last == null ? 0 : last.getPoints());
    }

    /** The level to play; without the extra, the last level saved for the item (1 at first). */
    public static int getLevel(Activity activity) {
        return activity.getIntent().getIntExtra(LEVEL, getSavedLevel(activity));
    }

    /** The level just played; without the extra, the level to play. */
    public static int getCurrentLevel(Activity activity) {
        // An intent with LEVEL 4 but no CURRENT_LEVEL gives 4 here, so hasNextLevel is false.
        return activity.getIntent().getIntExtra(CURRENT_LEVEL, getLevel(activity));
    }

    public static Bundle readExtras(Activity activity) {
        return activity.getIntent().getExtras();
    }

    /** True when the round raised the level. */
    public static boolean hasNextLevel(Activity activity) {
        // After openResults writes LEVEL 4 and CURRENT_LEVEL 3, this gives true. When the level
        // did not rise, both values are equal and it gives false.
        return getLevel(activity) > getCurrentLevel(activity);
    }

    /** The item's last level. */
    public static int getLastLevel(Activity activity) {
        // Taken from the item and not from the intent; it gives the same value as getGameId.
        return getAppItem(activity).getfinalLevel();
    }
}
