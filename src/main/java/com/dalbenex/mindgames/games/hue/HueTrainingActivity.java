/*
 * Runs an odd-colour-out game. setUpGame scales points by level, derives the grid width from the
 * level and parses a palette from a colour resource. It then builds five lists of colour pairs
 * taken 5, 4, 3, 2 and 1 palette positions apart. Each tap is scored against answerIndex; the
 * handler then picks a new pair from the list for the level band, draws a new answer position and
 * rebuilds ColorGridAdapter. A one-second CountDownTimer also rebuilds the adapter from the
 * current field values. The getters report score, correctCount and totalAnswers back to the base
 * class.
 */
package com.dalbenex.mindgames.games.hue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jess.com.ui.TwoWayGridView;
import jess.com.ui.TwoWayAdapterView;

public class HueTrainingActivity extends BaseGameActivity {

    int correctCount;
    private Typeface typeface;
    private Intent nextIntent;

    private int launchMode = 0;

    private boolean hasBonus;
    Random rnd;

    private Intent myIntent;
    int totalAnswers;
    int hitPoints;

    private int streakPoints;

    int missPenalty;
    private int starCount;
    int answerIndex;
    TextView scoreText;
    int currentIdx;
    ColorPair currentPair;
    List<ColorPair> pairList;
    List<ColorPair> pairListA;
    List<ColorPair> pairListB;
    List<ColorPair> pairListC;
    List<ColorPair> pairListD;
    List<ColorPair> pairListE;

    Random pairRandom;
    TwoWayGridView gridView;
    int distractorColor;
    int targetColor;
    /**
     * Placeholder only; setUpGame always replaces it based on the level.
     */
    int gridSize = 2;
    ColorGridAdapter gridAdapter = null;
    int score = 0;
    private int mode = 1;
    /**
     * Growth per level applied to hit, miss and streak points.
     */
    private double scaleFactor = 1.2;
    private int levelIdx = 0;

    int level = 1;

    /**
     * Length in ms of both the base-class timer and the local grid-refresh timer.
     */
    private int timerDuration = 20000;

    @Override
    public void setUpGame(){

        super.setUpGame();

        myIntent = getIntent();

        levelIdx = getLevel();
        level = levelIdx;
        // Points grow geometrically with the level and are truncated: a base of 10 at level 3
        // gives 10 × 1.728 = 17.28, stored as 17.
        hitPoints = (int)(getBaseHitPoints() * Math.pow(scaleFactor, levelIdx));
        missPenalty = (int)(getBaseMissPenalty() * Math.pow(scaleFactor, levelIdx));
        streakPoints = (int)(getBaseStreakPoints() * Math.pow(scaleFactor, levelIdx));

        startTimer(timerDuration);

        OrientationHelper.lockOrientation(getResources().getConfiguration(),this);
        BaseGameActivity.loadStars(this);
        int numberOfStars = BaseGameActivity.getStarCount(this);

        hasBonus = BaseGameActivity.hasBonusStar(this);
        if (hasBonus){
            numberOfStars += 1;
        }
        starCount = numberOfStars;

        // Grid width cycles every eight levels. Levels 0, 8 and 16 give 2, level 5 gives 6, and
        // level 7 gives 8, which is cut back further below.
        if (levelIdx%8 == 0)
        {
            gridSize = 2;
        }
        else
        {
            gridSize = (levelIdx%8) + 1;

        }

        scoreText = (TextView) findViewById(R.id.game_score);
        typeface = TypefaceCache.getInstance().getNotoSansRegular();
        scoreText.setTypeface(typeface);

        // Only the first string of the resource array is used. It must hold comma-separated
        // colours that Color.parseColor accepts, or parseColor throws IllegalArgumentException.
        // The pair loops below read up to index 87, so it needs at least 88 entries.
        String[] colorarrays = getResources().getStringArray(R.array.colorCube);
        String cubeItems = colorarrays[0];

        String[] hexColors = cubeItems.split(",");

        int[] colorList = new int[hexColors.length];
        for (int i = 0 ; i < hexColors.length ; i++)
        {
            colorList[i] = Color.parseColor(hexColors[i]);

        }

        rnd = new Random();
        // Index of the odd tile, from 0 to gridSize² − 1.
        answerIndex = rnd.nextInt(gridSize*gridSize);


        // This first adapter is built before any pair is chosen. The timer and the tap handler
        // replace it with adapters that use the chosen colours.
        gridAdapter = new ColorGridAdapter(this,gridSize,colorList,targetColor,distractorColor,answerIndex);


        gridView = (TwoWayGridView)findViewById(R.id.gvMain);


        gridView.setAdapter(gridAdapter);

        // Measured once here, then reused by every rebuild to set row height and column width.
        final int height = gridView.getHeight();
        final int width = gridView.getWidth();


        // Each tick rebuilds the grid from the fields' current values. Later changes to gridSize,
        // answerIndex and the colour pair therefore reach the screen within about a second.
        new CountDownTimer(timerDuration, 1000) {


            @Override
            public void onTick(final long millisUntilFinished) {

                     gridAdapter = new ColorGridAdapter(HueTrainingActivity.this, gridSize, colorList, targetColor, distractorColor,answerIndex);
                     gridView.setNumRows(gridSize);
                     gridView.setNumColumns(gridSize);
                     gridView.setRowHeight(height / gridSize);
                     gridView.setColumnWidth(width / gridSize);
                     gridView.setAdapter(gridAdapter);
                     gridView.invalidate();

             }

            @Override
            public void onFinish() {

            }
        }.start();

        // At level 41 the session hands over to the home screen. finish() only schedules the
        // close, so the rest of this method still runs.
        if (level ==41)
        {
            nextIntent = new Intent(this, MindGamesHomeActivity.class);
            startActivity(nextIntent);
            finish();
        }
        else
        {
            nextIntent = new Intent(this, HueTrainingActivity.class);
        }


        // An 8-wide grid falls back to 2 unless the level is 41 or the mode is 5; the odd tile is
        // then drawn again among the four.
        if (gridSize == 8 && level == 41 )
        {
            if (timerDuration >= 3000)
                gridSize = 8;

        }
        else if (gridSize == 8 && mode != 5 )
        {
            gridSize = 2;
            answerIndex = rnd.nextInt(gridSize*gridSize);
        }

        pairListA = new ArrayList<ColorPair>();
        pairListB = new ArrayList<ColorPair>();
        pairListC = new ArrayList<ColorPair>();
        pairListD = new ArrayList<ColorPair>();
        pairListE = new ArrayList<ColorPair>();

        // pair colours a fixed step apart, jumping over the listed indices
        for ( int i = 0; i <= 83; i+=4) {

            if(i==20){
                i=i+2;
            }
            else if(i==42){
                i=i+2;
            }
            else if(i==64){
                i=i+2;
            }
            // i visits 0, 4, …, 16, 22, …, 38, 44, …, 60, 66, …, 82, giving 20 pairs, which is the
            // nextInt(20) bound in the tap handler.
            pairListB.add(new ColorPair(colorList[i], colorList[i+4]));
        }
        for ( int i = 0; i <= 84; i+=3) {

            if(i==21){
                i=i+1;
            }
            else if(i==43){
                i=i+1;
            }
            else if(i==65){
                i=i+1;
            }
            // i visits 0–18, 22–40, 44–62 and 66–84 in steps of 3. That gives 28 pairs, the
            // nextInt(28) bound; the last pair reads index 87.
            pairListC.add(new ColorPair(colorList[i], colorList[i+3]));
        }

            for ( int i = 0; i <= 85; i+=2) {

                if(i==20){
                    i=i+2;
                }
                else if(i==22){
                    i=i+2;
                }
                else if(i==42){
                i=i+2;
            }
            else if(i==64){
                i=i+2;
            }
            // Steps of 2 over 0–18, 22–40, 44–62 and 66–84 give 40 pairs, the nextInt(40) bound.
            pairListD.add(new ColorPair(colorList[i], colorList[i+2]));
        }


        for ( int i = 0; i <= 86; i++) {

            if(i==21){
                i=i+1;
            }
            else if(i==43){
                i=i+1;
            }
            else if(i==65){
                i=i+1;
            }
            // Neighbouring indices over 0–20, 22–42, 44–64 and 66–86 give 84 pairs, of which the
            // tap handler draws only from the first 80.
            pairListE.add(new ColorPair(colorList[i], colorList[i+1]));
        }

        for ( int i = 0; i <= 81; i+=5) {

            if(i==20){
                i=i+2;
            }
            else if(i==22){
                i=i+2;
            }
            else if(i==42){
                i=i+2;
            }
            else if(i==64){
                i=i+2;
            }
            // Steps of 5 visit 0, 5, 10, 15, 22, 27, 32, 37, 44, 49, 54, 59, 66, 71, 76 and 81.
            // That gives 16 pairs, the nextInt(16) bound, with the widest gap of all lists.
            pairListA.add(new ColorPair(colorList[i], colorList[i+5]));
        }



        // Setup always starts from the widest-gap list whatever the level; the first tap switches
        // to the list for the level band.
        pairList=pairListA;

        pairRandom=new Random();
        currentIdx=pairRandom.nextInt(16);
        currentPair = pairList.get(currentIdx);

        // firstColor colours the odd tile; secondColor colours the rest.
        targetColor = currentPair.firstColor;
        distractorColor = currentPair.secondColor;

        gridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemClick(TwoWayAdapterView<?> parent, final View view, int position, long id) {

                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                // The new pair is chosen before the tap is scored. Bands of seven levels use
                // smaller gaps: below 7 uses gap 5, 7–13 gap 4, 14–20 gap 3, 21–27 gap 2 and 28–34
                // gap 1. From 35 up no branch runs, so the current pair is kept.
                if (level < 7) {
                    currentIdx=pairRandom.nextInt(16);
                    pairList = pairListA;
                    currentPair = pairList.get(currentIdx);
                    targetColor = currentPair.firstColor;
                    distractorColor = currentPair.secondColor;
                }

                else if(level >= 7 && level < 14)
                {
                    currentIdx=pairRandom.nextInt(20);
                    pairList = pairListB;
                    currentPair = pairList.get(currentIdx);
                    targetColor = currentPair.firstColor;
                    distractorColor = currentPair.secondColor;

                }

                else if(level >= 14 && level < 21)
                {
                    currentIdx=pairRandom.nextInt(28);
                    pairList = pairListC;
                    currentPair = pairList.get(currentIdx);
                    targetColor = currentPair.firstColor;
                    distractorColor = currentPair.secondColor;

                }

                else if(level >= 21 && level < 28)
                {
                    currentIdx=pairRandom.nextInt(40);
                    pairList = pairListD;
                    currentPair = pairList.get(currentIdx);
                    targetColor = currentPair.firstColor;
                    distractorColor = currentPair.secondColor;
                }

                else if(level >= 28 && level < 35)
                {
                    currentIdx=pairRandom.nextInt(80);
                    pairList = pairListE;
                    currentPair = pairList.get(currentIdx);
                    targetColor = currentPair.firstColor;
                    distractorColor = currentPair.secondColor;
                }

                // The tap is judged against the answerIndex of the grid now on screen; the index
                // is redrawn only afterwards.
                if (position == answerIndex) {

                    score = score + hitPoints;
                    scoreText.setText("" + score);
                    correctCount += 1;
                    totalAnswers += 1;

                    playEffect(correctEffect);

                } else {

                    // Misses subtract, so the score can fall below zero.
                    score = score - missPenalty;
                    scoreText.setText("" + score);
                    totalAnswers += 1;
                    playEffect(wrongEffect);

                }
                // The score background turns red only while the score is negative.
                if (score < 0) {
                    scoreView.setBackgroundResource(R.drawable.game_score_red);


                } else {
                    scoreView.setBackgroundResource(R.drawable.hue_training_button);
                }


                // New odd position for the next grid, drawn from gridSize² cells.
                answerIndex = rnd.nextInt(gridSize * gridSize);

                // Building a new adapter is the only way to show the new colours and position,
                // since the adapter has no setters.
                gridAdapter = new ColorGridAdapter(HueTrainingActivity.this, gridSize, colorList, targetColor, distractorColor,answerIndex);
                gridView.setNumRows(gridSize);
                gridView.setNumColumns(gridSize);
                gridView.setRowHeight(height / gridSize);
                gridView.setColumnWidth(width / gridSize);
                gridView.setAdapter(gridAdapter);
                gridView.invalidate();
            }
        });


    }




    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();



    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected int getGameId() {
        return 41;
    }

    @Override
    public AppItem getAppItem() {
        return AppItem.HUE_ARRANGEMENT;
    }

    @Override
    protected int getScore() {
        return score;
    }

    @Override
    protected int getAccuracyPercent() {
        // Truncated percentage: 7 correct of 9 gives 77. With no answers it returns 0 rather than
        // dividing by zero.
        return totalAnswers == 0 ? 0 : (int)((1.0* correctCount/totalAnswers) * 100.0);
    }

    @Override
    protected int getCorrectCount() {
        return correctCount;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.hue_training);
    }
}
