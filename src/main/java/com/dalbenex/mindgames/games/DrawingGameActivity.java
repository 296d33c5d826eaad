/*
 * Base activity for games that paint every frame themselves. A custom View hands its canvas back
 * to the activity, which forwards it with the elapsed time to the subclass's onDraw. One Handler
 * paces redraws and ends the round. The order is fixed: the layout and surface link first, then
 * setupGame, then onReset. Subclasses call setupTimer to start redraws and setInputEnabled to
 * freeze the picture.
 */
package com.dalbenex.mindgames.games;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.MediaBaseActivity;
import com.dalbenex.mindgames.apiservice.AppItem;


/**
 * Base of the game screens that draw their board themselves (game_drawing_activity). onCreate
 * measures the screen, calls setupGame and onReset; setupTimer starts the frame clock that redraws
 * the surface, which hands each frame to onDraw(canvas, ms since resetTimer) while input is enabled.
 * The round lasts getTimeLimit() (values up to 1000 are seconds, as in BaseGameActivity); then the
 * result is written to history and the results flow opens.
 */
public abstract class DrawingGameActivity extends MediaBaseActivity implements SensorEventListener {

    protected TextView scoreView;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Sound resources that subclasses may swap and pass to showFeedback, which hands them to
     * playSound.
     */
    protected int correctFeedback = R.raw.right;
    protected int wrongFeedback = R.raw.wrong;

    /**
     * Set in onCreate; setInputEnabled and FrameTick dereference it, so neither may run before
     * setContentView has been called.
     */
    private DrawingSurface surface;
    /**
     * One Handler carries both the frame ticks and the time-up call, so
     * removeCallbacksAndMessages(null) in finishRound and onDestroy stops both at once; it posts
     * to the thread that constructs the activity.
     */
    private final Handler handler = new Handler();
    private final Runnable frameRunnable = new FrameTick();
    private final Runnable timeUpRunnable = new TimeUp();
    /**
     * Delay between frame ticks in ms; it stays 0 until setupTimer is called, and no ticks run
     * before that.
     */
    private int frameInterval;
    private int step;
    /**
     * Start of the current picture's clock; drawFrame passes now minus this value, so onReset or
     * resetTimer restart the time seen by onDraw from 0.
     */
    private long timerStart;
    /**
     * Start of the whole round, set once in onCreate and passed to writeRound; onReset leaves it
     * alone.
     */
    private long roundStart;
    private boolean inputEnabled;
    /**
     * Cleared by finishRound so no frame reaches onDraw after the round has ended, even if the
     * view is redrawn.
     */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels, read before the layout exists, so setupGame can size the board
        // from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.game_drawing_activity);
        scoreView = (TextView) findViewById(R.id.game_score);
        surface = (DrawingSurface) findViewById(R.id.drawing_surface);
        // Until this link is made the surface's onDraw draws nothing.
        surface.game = this;

        // setupGame runs before onReset so the subclass's state exists when the first picture
        // starts; onReset already needs surface.
        setupGame();
        onReset();

        roundStart = System.currentTimeMillis();
        running = true;
        // A limit of 0 or less means the round never times out. Values above 1000 are taken as ms,
        // others as seconds: 60 gives 60000 ms, 90000 stays 90000 ms.
        int limit = getTimeLimit();
        if (limit > 0) {
            handler.postDelayed(timeUpRunnable, limit > 1000 ? limit : limit * 1000L);
        }
    }

    protected void setupGame() {
    }

    /** Starts the round's picture again: step 0, the clock at now, input on. */
    public void onReset() {
        setStep(0);
        resetTimer(System.currentTimeMillis());
        setInputEnabled(true);
    }

    protected abstract void onDraw(Canvas canvas, int time);

    protected abstract int getScore();

    protected abstract int getAccuracy();

    protected abstract int getCorrectCount();

    protected abstract int getTimeLimit();

    protected void setStep(int step) {
        this.step = step;
    }

    protected void resetTimer(long startTime) {
        timerStart = startTime;
    }

    /** While input is off (an answer panel is up) the surface neither draws new frames nor takes taps. */
    protected void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        surface.setEnabled(enabled);
        if (enabled) {
            // Asks for a redraw right away so the picture comes back without waiting for the next
            // tick.
            surface.invalidate();
        }
    }

    /** Redraws the surface every frameMs milliseconds. */
    protected void setupTimer(int frameMs) {
        frameInterval = frameMs;
        // Removing any pending tick first keeps a second setupTimer call from starting a second
        // tick chain.
        handler.removeCallbacks(frameRunnable);
        handler.post(frameRunnable);
    }

    protected void showFeedback(int sound) {
        playSound(sound);
    }

    /** The level to play: the one passed by the launcher, else the last saved. */
    protected int getSavedLevel() {
        return BaseGameActivity.getLevel(this);
    }

    protected int getBaseWinPoints() {
        return BaseGameActivity.BASE_RIGHT_POINTS;
    }

    protected int getBaseLosePoints() {
        return BaseGameActivity.BASE_WRONG_POINTS;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called from DrawingSurface.onDraw; the time is the ms since the last resetTimer, cast to
     * int.
     */
    final void drawFrame(Canvas canvas) {
        if (running && inputEnabled) {
            onDraw(canvas, (int) (System.currentTimeMillis() - timerStart));
        }
    }

    /**
     * Writes the round to history and opens the results, with BaseGameActivity's rules: a round with
     * a score above 0 passes its level (up to the last); the game after this one in the home list
     * unlocks when this game's level minus its index reaches 1.
     */
    final void finishRound() {
        // running is cleared before the handler is emptied, so a frame drawn in between is
        // skipped.
        running = false;
        handler.removeCallbacksAndMessages(null);
        AppItem item = getAppItem();
        int playedLevel = getSavedLevel();
        int lastLevel = item.getfinalLevel();
        // Example: played level 3 with final level 5 reaches 4 when the score is 10; played level
        // 5 stays 5 through min; a score of 0 keeps 3.
        int reachedLevel = getScore() > 0 ? Math.min(playedLevel + 1, lastLevel) : playedLevel;
        // The game unlocked by writeRound is passed on unchanged to the results screen.
        AppItem unlocked = BaseGameActivity.writeRound(item, getScore(), reachedLevel, roundStart);
        BaseGameActivity.openResults(this, item, unlocked, getScore(), playedLevel, reachedLevel, lastLevel,
                getAccuracy(), getCorrectCount());
    }

    final class FrameTick implements Runnable {
        @Override
        public void run() {
            // Redraws only while input is on but always reposts itself, so ticks keep coming
            // during a frozen picture until the handler is cleared.
            if (inputEnabled) {
                surface.invalidate();
            }
            handler.postDelayed(this, frameInterval);
        }
    }

    final class TimeUp implements Runnable {
        @Override
        public void run() {
            // Posted once from onCreate after the time limit.
            finishRound();
        }
    }

    /** The surface of game_drawing_activity; each draw is one frame of the game. */
    public static class DrawingSurface extends View {
        /**
         * Set by the activity in onCreate; null before that.
         */
        DrawingGameActivity game;

        public DrawingSurface(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (game != null) {
                game.drawFrame(canvas);
            }
        }
    }
}
