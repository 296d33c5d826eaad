/*
 * Runs a focus game that draws rings of alternating color one at a time around a central picture,
 * which changes at every step, and then asks the player for the outer ring's color or the last
 * picture shown. setupGame derives points, ring spacing, ring count and step time from the saved
 * level and caches half-size bitmaps. onDraw advances one step every roundDuration, and once the
 * ring count passes ringLimit it calls showAnswers, which adds an AnswerFragment. The fragment
 * reads the public fields targetImage, targetColor, phase and the two question flags, and sends
 * its result back as a local "answer" broadcast. resultReceiver handles that broadcast, updates
 * the score and counts, and starts the next round.
 */
package com.dalbenex.mindgames.games.gp;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.games.DrawingGameActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GrowingPatternsGameActivity extends DrawingGameActivity {

    /**
     * Half the side of the innermost ring; setupGame resets it to a tenth of the screen width.
     */
    private int baseSize = 70;
    public List<String> imageNames;
    Random random;
    /**
     * Pixels that each further ring adds on either side horizontally, with ringStepY doing the
     * same vertically. setupGame shrinks both by level, and a rotation replaces them with fixed
     * values.
     */
    private int ringStepX = 50;
    private int ringStepY = 60;
    /**
     * The two colors of the current round, used alternately from the inside out; each round takes
     * one of two fixed pairs.
     */
    int[] ringColors = new int[2];
    private int centerX, centerY;
    /**
     * Rings are added until ringIndex exceeds this value, so ringLimit + 1 rings are drawn before
     * the answers appear.
     */
    private int ringLimit;
    /**
     * Time per step, in the units onDraw receives: 1200 minus one fifth for each speed level.
     */
    private int roundDuration = 1200;
    private boolean hasBonus;
    private Bitmap currentBitmap;
    int score = 0;
    int level, winPoints, losePoints;
    int shownCount = 0;
    /**
     * Number of rings drawn so far. The value -1 marks that the answer panel has been requested,
     * and the next step brings it back to 0.
     */
    private int ringIndex = 0;
    private double growthFactor = 1.2;
    /**
     * Holds the same keys as imageCache, as a list, so that onDraw and buildChoices can pick a key
     * by index.
     */
    private ArrayList<String> imageKeys;
    int correctCount = 0;
    public int totalCount = 0;
    public String targetImage;
    public int targetColor;
    public int phase = 0;
    private int maxRounds;

    Map<String, Bitmap> imageCache = new HashMap<>();

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    public boolean colorQuestionAvailable = true;
    public boolean pictureQuestionAvailable = true;

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent by AnswerFragment.onClick; a missing extra counts as a wrong answer.
            if (intent.getBooleanExtra("answer", false)) {
                correctCount++;
                score += winPoints;
                showFeedback(correctFeedback);
            } else {
                score -= losePoints;
                showFeedback(wrongFeedback);
            }
            scoreView.setText("" + score);

            if (score < 0) {
                scoreView.setBackgroundResource(R.drawable.game_score_red);
            } else {
                scoreView.setBackgroundResource(R.drawable.hue_training_button);
            }

            totalCount++;
            final boolean firstPair = random.nextBoolean();

            // From level 20 the answer panel comes back at once without a new ring sequence. Below
            // that a fresh round starts: a new color pair is drawn, targetColor is recomputed
            // because the pair may have changed, the step goes back to 0, the timer is reset and
            // input is turned on again.
            if (level >= 20) {
                showAnswers();
            } else {
                ringColors[0] = firstPair ? -5317 : -769226;
                ringColors[1] = firstPair ? -14575885 : -11751600;
                targetColor = ringLimit % 2 == 0 ? ringColors[0] : ringColors[1];

                Collections.shuffle(Arrays.asList(imageCache));

                setStep(0);
                shownCount = 0;
                resetTimer(System.currentTimeMillis());

                setInputEnabled(true);
            }
        }
    };

    @Override
    protected void setupGame() {
        super.setupGame();

        OrientationHelper.lockOrientation(getResources().getConfiguration(), this);

        BaseGameActivity.loadPreferences(this);

        int rounds = BaseGameActivity.getRoundLimit(this);
        hasBonus = BaseGameActivity.hasBonusEnabled(this);
        // With the bonus enabled, one round more than the configured limit is allowed.
        maxRounds = hasBonus ? rounds + 1 : rounds;

        // image array
        Resources res = getResources();
        imageNames = Arrays.asList(res.getStringArray(res.getIdentifier("images", "array", getPackageName())));

        level = getSavedLevel();

        int speedLevel;
        int delta;

        // Points grow by growthFactor per level and are truncated: at level 3 a base of 10 gives
        // 10 * 1.728 = 17. From level 25 the count restarts at level - 25. speedLevel cycles
        // through 0 to 4 and delta rises by one every five levels, so level 7 gives speedLevel 1
        // and delta 1.
        if (level >= 25) {
            int adjustedLevel = level - 25;
            winPoints = (int) (getBaseWinPoints() * Math.pow(growthFactor, adjustedLevel));
            losePoints = (int) (getBaseLosePoints() * Math.pow(growthFactor, adjustedLevel));
            speedLevel = (adjustedLevel - 1) % 5;
            delta = (adjustedLevel - 1) / 5;
        } else {
            winPoints = (int) (getBaseWinPoints() * Math.pow(growthFactor, level));
            losePoints = (int) (getBaseLosePoints() * Math.pow(growthFactor, level));
            speedLevel = (level - 1) % 5;
            delta = (level - 1) / 5;
        }

        setupTimer(40);

        centerX = screenWidth / 2;
        centerY = screenHeight / 2;

        baseSize = screenWidth / 10;

        random = new Random();
        boolean firstPair = random.nextBoolean();

        ringColors[0] = firstPair ? -5317 : -769226;
        ringColors[1] = firstPair ? -14575885 : -11751600;

        // Each unit of delta takes a fifth off the ring spacing: delta 1 turns 50 and 60 into 40
        // and 48.
        ringStepX = ringStepX - delta * ringStepX / 5;
        ringStepY = ringStepY - delta * ringStepY / 5;

        // Example: a screen 1080 pixels wide gives centerX 540 and baseSize 108, so with a step of
        // 50 the limit is (540 - 54) / 50 = 9.
        ringLimit = (centerX - baseSize / 2) / ringStepX;

        // Ring i uses ringColors[i % 2] and the last ring drawn has index ringLimit, so
        // targetColor is that ring's color.
        targetColor = ringLimit % 2 == 0 ? ringColors[0] : ringColors[1];

        // Speed level 1 gives 1200 - 240 = 960. Java's remainder keeps the sign, so at level 25
        // speedLevel is -1 and the step time becomes 1440.
        roundDuration = roundDuration - speedLevel * roundDuration / 5;

        random = new Random();

        for (int i = 0; i < 6 || imageCache.size() < 4; i++) {
            // Six draws are made, and a repeated name overwrites its entry, so the cache can hold
            // fewer than six images; the draws go on until it holds the four buildChoices needs.
            int index = random.nextInt(imageNames.size());
            // Each image drawn is stored at half its width and height under its resource name.
            Bitmap bm = ((BitmapDrawable) ResourceLookup.getInstance().getDrawableByKey(imageNames.get(index))).getBitmap();
            imageCache.put(imageNames.get(index), Bitmap.createScaledBitmap(bm, bm.getWidth() / 2, bm.getHeight() / 2, true));
        }

        imageKeys = new ArrayList<>();

        imageKeys.addAll(imageCache.keySet());
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * Returns targetImage plus three other distinct keys in random order. setupGame caches at least
     * four distinct keys, so the retry loop ends.
     */
    public ArrayList<String> buildChoices() {
        ArrayList<String> choices = new ArrayList<>();
        choices.add(targetImage);
        Random rnd = new Random();
        for (int i = 0; i < 3; i++) {
            String key = imageKeys.get(rnd.nextInt(imageKeys.size()));
            while (choices.contains(key)) {
                key = imageKeys.get(rnd.nextInt(imageKeys.size()));
            }
            choices.add(key);
        }
        Collections.shuffle(choices);
        return choices;
    }


    @Override
    protected void onDraw(Canvas canvas, int time) {
        // Every frame clears the canvas to white, then draws the current picture and ringIndex
        // rectangle outlines over it.
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawPaint(p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(14);

        // A step fires once time reaches shownCount * roundDuration. With 960 the steps fall at 0,
        // 960, 1920 and so on, and each step raises shownCount.
        int animTime = time - shownCount * roundDuration;

        // each step adds one ring and a new picture until the limit is passed
        if (animTime >= 0) {
            // After ringLimit + 1 rings, the next step that falls due asks for the answers instead
            // of adding a ring. targetImage keeps the picture of the last step, which is the one
            // the picture question asks about.
            if (ringIndex > ringLimit) {
                ringIndex = -1;
                showAnswers();
            } else {
                // imageKeys and imageCache hold the same keys, so their sizes agree and the index
                // stays in range. A random pick can repeat the previous picture.
                targetImage = imageKeys.get(random.nextInt(imageCache.size()));
                currentBitmap = imageCache.get(targetImage);
                ringIndex++;
                shownCount++;
            }
        }

        canvas.drawBitmap(currentBitmap, centerX - currentBitmap.getWidth() / 2, centerY - currentBitmap.getHeight() / 2, p);

        for (int i = 0; i < ringIndex; i++) {
            // Ring i reaches baseSize plus i steps from the center on each side. With baseSize 108
            // and a step of 50, ring 2 spans 208 pixels either side of centerX.
            int left = centerX - baseSize - ringStepX * i;
            int right = centerX + baseSize + ringStepX * i;
            int top = centerY - baseSize - ringStepY * i;
            int bottom = centerY + baseSize + ringStepY * i;

            p.setColor(i % 2 == 0 ? ringColors[0] : ringColors[1]);

            canvas.drawRect(left, top, right, bottom, p);
        }
    }

    @Override
    public AppItem getAppItem() {
        return AppItem.FOCUS_CHECK;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // In landscape the centers come from swapped screen dimensions, the steps become 30 and
        // 25, and ringLimit is counted along the vertical axis. Portrait uses 25 and 30 and counts
        // along the horizontal axis.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            centerY = screenWidth / 2;
            centerX = screenHeight / 2;

            ringStepX = 30;
            ringStepY = 25;

            ringLimit = (centerY - baseSize / 2) / ringStepY;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            centerY = screenHeight / 2;
            centerX = screenWidth / 2;

            ringStepX = 25;
            ringStepY = 30;

            ringLimit = (centerX - baseSize / 2) / ringStepX;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver exists only between onResume and onPause, so answers broadcast while the
        // activity is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, new IntentFilter("answer"));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final void showAnswers() {
        setInputEnabled(false);
        // phase leaves 0 only from level 25, and AnswerFragment reads it to choose the question
        // type and takes it on from there.
        if (level >= 25 && phase == 0){
            phase ++;
        }

        // Each call adds a new AnswerFragment to fragment_container, and the fragment removes
        // itself after an answer.
        AnswerFragment fragment = new AnswerFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    protected int getScore() {
        return score;
    }

    @Override
    protected int getAccuracy() {
        // Whole-percent accuracy, truncated: 7 correct out of 9 gives 77, and before any answer
        // the result is 0 rather than a division by zero.
        return totalCount == 0 ? 0 : (int) (1d * correctCount / totalCount * 100);
    }

    @Override
    protected int getCorrectCount() {
        return correctCount;
    }

    @Override
    protected int getTimeLimit() {
        return 30;
    }
}
