/*
 * Runs a direction-matching game: four target views around a center view each get one of four
 * direction drawables, and the player taps the target whose drawable is the very object shown in
 * the center. startGame loads the level, scales the scoring, builds the view and drawable lists,
 * plays the side slide-in animations and calls setupRound. Each onClick scores the tap, disables
 * the targets and posts setupRound again after 1200 ms on handler. setupRound and onClick share
 * the drawable objects, so a tint set on a tap stays on a drawable until the next setupRound
 * resets it. stopGame clears both handlers and the sensor listener.
 */
package com.dalbenex.mindgames.games;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.util.ToastHelper;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MindyObjectsGameActivity extends BaseGameActivity implements View.OnClickListener {

    private int correctPoints, wrongPenalty, bonusScore;
    private int score = 0;
    /**
     * Per-level multiplier for points, penalty and bonus, applied as growthFactor raised to the
     * level in startGame.
     */
    private double growthFactor = 1.2;
    private int correctCount = 0;
    private int level = 0;
    private int clickCount;
    private int totalCount;

    private ImageView topImage, leftImage, rightImage, bottomImage, centerImage;
    private ImageView leftAnimOne;
    ImageView leftAnimTwo, leftAnimThree;
    private ImageView rightAnimOne;
    ImageView rightAnimTwo, rightAnimThree;

    private Handler handler, delayHandler;
    private Random random;
    private boolean hasBonus;

    /**
     * Held in the order bottom, top, left, right. setupRound pairs index i here with index i of
     * currentDrawables, so both lists must keep the same length.
     */
    List<ImageView> targetViews = new ArrayList<>();
    List<Drawable> chartDrawables = new ArrayList<>();
    List<Drawable> landoltDrawables = new ArrayList<>();
    /**
     * Points at chartDrawables or landoltDrawables itself, not a copy, so shuffling it reorders
     * the chosen list.
     */
    List<Drawable> currentDrawables = new ArrayList<>();

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private float sensorX, sensorY;

    private LinearLayout controlsLayout;

    private Runnable refreshRunnable, showSecondRowRunnable, showThirdRowRunnable;
    private Drawable centerDrawable;
    private RelativeLayout.LayoutParams centerLayoutParams;

    /**
     * startGame lowers this from its current value above level 3, so a later start continues from
     * where the previous start left it.
     */
    private int delayMs = 2500;

    /**
     * Deals one round. It shuffles the active set, gives each target view one drawable with a
     * black tint and re-enables it, then puts one of those same drawable objects in the center,
     * which is the object onClick treats as correct.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void setupRound() {

        Collections.shuffle(currentDrawables);

        for (int i = 0; i < currentDrawables.size(); i++) {
            targetViews.get(i).setEnabled(true);

            targetViews.get(i).setBackground(currentDrawables.get(i));
            // Resets the tint every round, because onClick paints green or red onto these shared
            // drawables and that paint would otherwise carry over.
            targetViews.get(i).getBackground().setColorFilter(ContextCompat.getColor(this, R.color.md_black_1000), PorterDuff.Mode.SRC_ATOP);
            targetViews.get(i).setOnClickListener(this);
        }

        // Picked by reference from the same list, so the matching target holds this very object.
        centerDrawable = currentDrawables.get(random.nextInt(currentDrawables.size()));
        // From level 10 the center fades and shrinks. At level 12, alpha is (20-12)/10 = 0.8 and
        // the side is 200-(11*10) = 90 pixels.
        if (level > 9) {
            centerImage.setAlpha((20-level)/10f);
            centerLayoutParams = new RelativeLayout.LayoutParams(200 - ((level - 1) * 10), 200 - ((level - 1) * 10));
            centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerImage.setLayoutParams(centerLayoutParams);
        }
        centerImage.setBackground(centerDrawable);
    }

    @Override
    public void startGame() {
        super.startGame();

        level = getLevel();

        // Scales each base value by 1.2^level and truncates: a base of 10 at level 2 gives 10*1.44
        // = 14.4, stored as 14.
        correctPoints = (int) (getBaseCorrectPoints() * Math.pow(growthFactor,level));
        wrongPenalty = (int) (getBaseWrongPenalty() * Math.pow(growthFactor, level));
        bonusScore = (int) (getBaseBonus() * Math.pow(growthFactor, level));
        prepareGame(this);

        int levelBonus = getBaseLevelBonus(this);
        hasBonus = isBonusEnabled(this);

        // Adds one extra count when the bonus is on, so a level bonus of 3 becomes 4.
        if (hasBonus) {
            totalCount = levelBonus + 1;
        } else {
            totalCount = levelBonus;
        }

        controlsLayout = (LinearLayout) findViewById(R.id.controls);
        controlsLayout.setBackgroundColor(Color.TRANSPARENT);


        sensorManager= (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // onSensorChanged may unregister this listener early, and stopGame unregisters it again.
        sensorManager.registerListener(this,accelerometer, SensorManager.SENSOR_DELAY_GAME);

        topImage = (ImageView) findViewById(R.id.img_top);
        leftImage = (ImageView) findViewById(R.id.img_left);
        rightImage = (ImageView) findViewById(R.id.img_right);
        bottomImage = (ImageView) findViewById(R.id.img_bottom);
        centerImage = (ImageView) findViewById(R.id.img_center);

        leftAnimOne = (ImageView) findViewById(R.id.choose_direction_anim_left_one);
        leftAnimTwo = (ImageView) findViewById(R.id.choose_direction_anim_left_two);
        leftAnimThree = (ImageView) findViewById(R.id.choose_direction_anim_left_three);
        rightAnimOne = (ImageView) findViewById(R.id.choose_direction_anim_right_one);
        rightAnimTwo = (ImageView) findViewById(R.id.choose_direction_anim_right_two);
        rightAnimThree = (ImageView) findViewById(R.id.choose_direction_anim_right_three);

        // Each view gets a software layer before its SVG picture drawable is attached, because
        // hardware-accelerated canvases on older platform versions do not draw Pictures.
        leftAnimOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG leftAnimOneSvg = SVGParser.getSVGFromResource(getResources(), R.raw.mindy_objects_left_anim_1);
        leftAnimOne.setImageDrawable(leftAnimOneSvg.createPictureDrawable());

        leftAnimTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG leftAnimTwoSvg = SVGParser.getSVGFromResource(getResources(), R.raw.mindy_objects_left_anim_2);
        leftAnimTwo.setImageDrawable(leftAnimTwoSvg.createPictureDrawable());

        leftAnimThree.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG leftAnimThreeSvg = SVGParser.getSVGFromResource(getResources(), R.raw.mindy_objects_left_anim_3);
        leftAnimThree.setImageDrawable(leftAnimThreeSvg.createPictureDrawable());

        rightAnimOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG rightAnimOneSvg = SVGParser.getSVGFromResource(getResources(), R.raw.mindy_objects_right_anim_1);
        rightAnimOne.setImageDrawable(rightAnimOneSvg.createPictureDrawable());

        rightAnimTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG rightAnimTwoSvg = SVGParser.getSVGFromResource(getResources(), R.raw.mindy_objects_right_anim_2);
        rightAnimTwo.setImageDrawable(rightAnimTwoSvg.createPictureDrawable());

        rightAnimThree.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG rightAnimThreeSvg = SVGParser.getSVGFromResource(getResources(), R.raw.mindy_objects_right_anim_3);
        rightAnimThree.setImageDrawable(rightAnimThreeSvg.createPictureDrawable());

        random = new Random();

        handler = new Handler();
        delayHandler = new Handler();

        // Start from empty lists when the game is restarted
        targetViews.clear();
        chartDrawables.clear();
        landoltDrawables.clear();

        targetViews.add(bottomImage);
        targetViews.add(topImage);
        targetViews.add(leftImage);
        targetViews.add(rightImage);

        chartDrawables.add(getResources().getDrawable(R.drawable.e_chart_bottom));
        chartDrawables.add(getResources().getDrawable(R.drawable.e_chart_top));
        chartDrawables.add(getResources().getDrawable(R.drawable.e_chart_left));
        chartDrawables.add(getResources().getDrawable(R.drawable.e_chart_right));

        landoltDrawables.add(getResources().getDrawable(R.drawable.landolt_bottom));
        landoltDrawables.add(getResources().getDrawable(R.drawable.landolt_top));
        landoltDrawables.add(getResources().getDrawable(R.drawable.landolt_left));
        landoltDrawables.add(getResources().getDrawable(R.drawable.landolt_right));

        TranslateAnimation leftOneAnimation, leftTwoAnimation, leftThreeAnimation, rightOneAnimation, rightTwoAnimation, rightThreeAnimation;

        // Left figures slide 70 pixels right from their place. Right figures start at slideOffset
        // minus a tenth of it and settle at 10; for example, a slideOffset of 300 starts them at
        // 270.
        leftOneAnimation = new TranslateAnimation(0, 70, 0, 0);
        leftTwoAnimation = new TranslateAnimation(0, 70, 0, 0);
        leftThreeAnimation = new TranslateAnimation(0, 70, 0, 0);
        rightOneAnimation = new TranslateAnimation(slideOffset - (slideOffset / 10), 10, 0, 0);
        rightTwoAnimation = new TranslateAnimation(slideOffset - (slideOffset / 10), 10, 0, 0);
        rightThreeAnimation = new TranslateAnimation(slideOffset - (slideOffset / 10), 10, 0, 0);

        leftAnimOne.setVisibility(View.VISIBLE);
        leftAnimOne.startAnimation(leftOneAnimation);

        rightAnimOne.setVisibility(View.VISIBLE);
        rightAnimOne.startAnimation(rightOneAnimation);


        leftOneAnimation.setDuration(700);
        leftOneAnimation.setInterpolator(new DecelerateInterpolator());
        leftOneAnimation.setFillAfter(true);

        leftTwoAnimation.setDuration(700);
        leftTwoAnimation.setInterpolator(new DecelerateInterpolator());
        leftTwoAnimation.setFillAfter(true);

        leftThreeAnimation.setDuration(500);
        leftThreeAnimation.setInterpolator(new DecelerateInterpolator());
        leftThreeAnimation.setFillAfter(true);

        rightOneAnimation.setDuration(700);
        rightOneAnimation.setInterpolator(new DecelerateInterpolator());
        rightOneAnimation.setFillAfter(true);

        rightTwoAnimation.setDuration(700);
        rightTwoAnimation.setInterpolator(new DecelerateInterpolator());
        rightTwoAnimation.setFillAfter(true);

        rightThreeAnimation.setDuration(500);
        rightThreeAnimation.setInterpolator(new DecelerateInterpolator());
        rightThreeAnimation.setFillAfter(true);

        // Staggers the rows: the second rows start 300 ms after the first, and the third rows 500
        // ms after.
        leftTwoAnimation.setStartOffset(300);
        rightTwoAnimation.setStartOffset(300);

        leftThreeAnimation.setStartOffset(500);
        rightThreeAnimation.setStartOffset(500);

        // Reveals the second-row views after the delay. stopGame drops this callback if it has not
        // run yet.
        showSecondRowRunnable = new Runnable() {
            @Override
            public void run() {
                leftAnimTwo.setVisibility(View.VISIBLE);
                rightAnimTwo.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(showSecondRowRunnable, 300);

        showThirdRowRunnable = new Runnable() {
            @Override
            public void run() {
                leftAnimThree.setVisibility(View.VISIBLE);
                rightAnimThree.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(showThirdRowRunnable, 200);

        leftAnimTwo.startAnimation(leftTwoAnimation);
        rightAnimTwo.startAnimation(rightTwoAnimation);

        leftAnimThree.startAnimation(leftThreeAnimation);
        rightAnimThree.startAnimation(rightThreeAnimation);

        // Picks the E chart set or the Landolt set for the whole game with a fair coin.
        currentDrawables = random.nextBoolean() ? chartDrawables : landoltDrawables;

        // Level 3 or lower gets 3000 ms. Above that, delayMs drops by 250 ms per level over 3,
        // floored at 1000; for example, 2500 at level 5 becomes 2500-500 = 2000.
        if (level <= 3) {
            delayMs = 3000;
        } else {
            delayMs -= (level - 3) * 250;
            if (delayMs <= 1000) delayMs = 1000;
        }
        // Deals the first round; onClick deals every later one.
        setupRound();
    }

    /**
     * Drops every pending refresh and row-reveal callback so nothing touches the views after the
     * game stops, and stops listening to the accelerometer.
     */
    @Override
    protected void stopGame() {
        super.stopGame();
        sensorManager.unregisterListener(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public AppItem getAppItem() {
        return AppItem.MINDY_OBJECTS;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Scores one tap by comparing drawable references: the tapped view is correct only when its
     * background is the same object as the center's background.
     */
    @Override
    public void onClick(View view) {
        if (view.getBackground() == centerImage.getBackground()) {
            score += correctPoints;
            playSound(correctSound);
            correctCount++;
            // The green tint lands on the shared drawable, so it also tints the center image,
            // which holds that same object.
            view.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_ATOP);
            AnimationBuilder.create(Techniques.Tada).duration(1000).into(view);
        } else {
            score -= wrongPenalty;
            playSound(wrongSound);
            view.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
            AnimationBuilder.create(Techniques.Shake).duration(1000).into(view);
        }

        // Targets stay disabled until setupRound re-enables them, so a round scores only one tap.
        for (int i = 0; i < targetViews.size(); i++) {
            targetViews.get(i).setEnabled(false);
        }

        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                setupRound();
            }
        };
        // Deals the next round 1200 ms later, after the 1000 ms feedback animation has finished.
        handler.postDelayed(refreshRunnable, 1200);


        // Update score show
        String scoreString = "";
        // Below floor mode 1, the shown score is clamped at 0 while score itself can go negative,
        // so -15 shows as 0. Otherwise the raw value is shown.
        if (getScoreFloorMode() < 1) {
            scoreString = "" + Math.max(score, 0);
        } else {
            scoreString = "" + score;
        }
        scoreText.setText(scoreString);
        // Uses a red background whenever the real score is below zero, even when the text was
        // clamped to 0.
        if (score < 0) {
            scoreText.setBackgroundResource(R.drawable.game_score_red);
        } else {
            scoreText.setBackgroundResource(R.drawable.hue_training_button);
        }
        // Counts every tap, correct or wrong, as the divisor for getAccuracy.
        clickCount++;
    }



    /**
     * When a reading has y above 5 m/s² and x above 0, it stops listening and shows the rotate
     * message, so the message appears at most once per registration.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorX = event.values[0];
        sensorY = event.values[1];

        if (sensorY > 5 && sensorX > 0) {
            sensorManager.unregisterListener(this);
            ToastHelper.showToast(this, getResources().getString(R.string.rotate_device));
        }
    }

    @Override
    protected int getScore() {
        return score;
    }

    /**
     * Gives the percentage of correct taps, truncated: 3 correct of 4 gives 75. Returns 0 when
     * there are no taps, so it never divides by zero.
     */
    @Override
    protected int getAccuracy() {
        return clickCount == 0 ? 0 : (int) ((correctCount * 1.0 / clickCount) * 100);
    }

    @Override
    protected int getCorrectCount() {
        return correctCount;
    }

    @Override
    protected void setGameLayout() {
        setContentView(R.layout.game_mindy_objects_activity);
    }

    @Override
    protected int getRoundLimit() {
        return 20;
    }

}
