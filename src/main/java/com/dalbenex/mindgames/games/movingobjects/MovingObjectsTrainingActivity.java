/*
 * Runs a moving-object recognition game. Each round, showNextObject renders a letter, number,
 * chart symbol or picture into an image view, flies it across the screen, and after the flight
 * adds AnswerOptionsFragment. The answer comes back as a local broadcast with action "answer"; the
 * receiver updates score and counts and then calls showNextObject again, so each answer starts the
 * next round. buildChoices turns currentWords and selectedIndex, both set by showNextObject, into
 * four options. The level sets flight speed and, every ten levels, how small the object is drawn.
 */
package com.dalbenex.mindgames.games.movingobjects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.util.OrientationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MovingObjectsTrainingActivity extends BaseGameActivity {

    int answerCount;
    int hitPoints;
    int score;
    int correctCount;
    private ObjectAnimator translateYAnimator;
    private ObjectAnimator translateXAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator spinAnimator;

    /**
     * Name of the string-array resource picked for this round.
     */
    public String currentCategory;

    /**
     * Items of the current category; selectedIndex points at the one shown this round, and
     * buildChoices reads both.
     */
    public String[] currentWords;
    private Handler handler;
    private boolean hasBonus;
    private int starCount;

    public int selectedIndex;
    private int objectDuration;

    private LinearLayout controlsLayout;

    private int sessionCounter = 0;

    /**
     * These names are resolved at runtime through getIdentifier, so each must exist as a
     * string-array resource.
     */
    private String[] categories = new String[] {"letters", "numbers", "images"};
    private String[] chartCategories = new String[] {"landolt", "e_chart"};

    private double scaleFactor = 1.2;

    private int levelIdx = 0;

    @Override
    public void setUpGame() {

        super.setUpGame();

        levelIdx = getLevel();
        hitPoints = (int)(getBaseHitPoints() * Math.pow(scaleFactor, levelIdx));
        missPenalty = (int)(getBaseMissPenalty() * Math.pow(scaleFactor, levelIdx));
        streakPoints = (int)(getBaseStreakPoints() * Math.pow(scaleFactor, levelIdx));

        OrientationHelper.lockOrientation(getResources().getConfiguration(),this);
        BaseGameActivity.loadStars(this);
        int numberOfStars = BaseGameActivity.getStarCount(this);

        hasBonus = BaseGameActivity.hasBonusStar(this);
        if (hasBonus){
            numberOfStars += 1;
        }
        starCount = numberOfStars;

        controlsLayout = (LinearLayout)findViewById(R.id.controls);
        controlsLayout.setBackgroundColor(Color.TRANSPARENT);

        // Flight time drops 160 ms per level and resets every ten levels: levelIdx 0 gives 2000
        // ms, 13 gives 1520 ms and 9 gives 560 ms.
        objectDuration = 2000 - (levelIdx%10) *1600/10;


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored counter rises by one per session, and commit writes it synchronously before
        // the first round.
        sessionCounter = prefs.getInt("moving_objects_counter", 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("moving_objects_counter", ++sessionCounter);
        prefsEditor.commit();

        showNextObject();
    }

    final void showNextObject() {
        final ImageView button = (ImageView)findViewById(R.id.movingButton);

        final Random random = new Random();

        Resources res = getResources();

        // Odd counter values show chart symbols and even values show letters, numbers or images,
        // so consecutive sessions alternate. The first session, at counter 1, uses charts.
        if (sessionCounter%2==1) {
            currentCategory = chartCategories[random.nextInt(chartCategories.length)];
        } else {
            currentCategory = categories[random.nextInt(categories.length)];
        }

        int arrayId = res.getIdentifier(currentCategory, "array", getPackageName());
        currentWords = res.getStringArray(arrayId);

        selectedIndex = random.nextInt(currentWords.length);
        // Objects shrink in steps of ten levels: levelFactor is 0 for levels 0–9 and 1 for 10–19.
        int levelFactor = (levelIdx/10);

        if(currentCategory.equalsIgnoreCase("numbers")  || currentCategory.equalsIgnoreCase("letters")) {
            Bitmap bitmap= Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            // Text size drops 18 px per levelFactor (100, 82, 64, 46). The text is centred at x
            // 100 with its baseline at y 100 in the 200 px bitmap.
            int textSize = 100 - levelFactor*90/5;
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = currentWords[selectedIndex];
            canvas.drawText(text, 100, 100, paint);

            button.setImageBitmap(bitmap);
        }
        else{
            int drawableId = getResources().getIdentifier(currentWords[selectedIndex], "drawable", getPackageName());

            Bitmap source = BitmapFactory.decodeResource(getResources(), drawableId);

            // Each levelFactor step removes a fifth of the source size: a 300 px wide picture at
            // levelFactor 2 becomes 300 − 600/5 = 180 px.
            int newWidth = source.getWidth() - source.getWidth() * levelFactor/5;
            int newHeigth = source.getHeight() - source.getHeight() * levelFactor/5 ;
            Bitmap scaled = Bitmap.createScaledBitmap(source, newWidth, newHeigth, true);

            button.setImageBitmap(scaled);
        }

        Point targetEndPoint;
        Point targetStartPoint ;

        final Display screenDisplay = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenDisplay.getSize(size) ;
        int width = size.x;
        int height = size.y;

        targetStartPoint = new Point();
        targetEndPoint = new Point();

        // The flight starts 500 px off the left edge and ends 100 px past the right edge, at
        // random heights in the top two thirds of the screen.
        targetStartPoint.x = -500;
        targetStartPoint.y = random.nextInt(height*2/3);

        targetEndPoint.x = width + 100;
        targetEndPoint.y = random.nextInt(height*2/3);

        spinAnimator = ObjectAnimator.ofFloat(button, "rotation", 0, 360);
        spinAnimator.setDuration(objectDuration);

        // An even draw flies left to right; an odd draw, whose remainder can be 1 or −1, flies the
        // reverse way.
        if( (random.nextInt() % 2) == 0) {
            translateXAnimator = ObjectAnimator.ofFloat(button, "translationX", targetStartPoint.x, targetEndPoint.x);
            translateYAnimator = ObjectAnimator.ofFloat(button, "translationY", targetStartPoint.y, targetEndPoint.y);

        } else {
            translateXAnimator = ObjectAnimator.ofFloat(button, "translationX", targetEndPoint.x, targetStartPoint.x);
            translateYAnimator = ObjectAnimator.ofFloat(button, "translationY", targetEndPoint.y, targetStartPoint.y);
        }

        animatorSet = new AnimatorSet();
        // The set's duration is applied to every child animator, so all tracks last
        // objectDuration.
        animatorSet.setDuration(objectDuration);

        // optotype charts are not rotated
        if (currentCategory != chartCategories[0] && currentCategory != chartCategories[1]) {
            // Reference comparison works here because currentCategory is always assigned one of
            // these same array elements.
            animatorSet.playTogether(translateXAnimator, translateYAnimator, spinAnimator);
            animatorSet.start();
        }
        else{
            animatorSet.playTogether(translateXAnimator, translateYAnimator);
            animatorSet.start();
        }

        handler = new Handler();
        final AnswerOptionsFragment fragment = new AnswerOptionsFragment();

        // Options appear 150 ms after the flight ends. commitAllowingStateLoss keeps the add from
        // throwing if the activity state is already saved.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fragment_container,fragment);
                fragmentTransaction.commitAllowingStateLoss();
                // The first-round sound plays only before any answer has been counted.
                if(answerCount==0) {
                    playEffect(firstRoundEffect);
                }
            }
        }, objectDuration+150);



    }

    @Override
    protected void stopHandler() {
        // Also drops any pending options post, so no fragment is added after the base class stops.
        super.stopHandler();
        removeHandlerRecord();

    }
    private void removeHandlerRecord() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns four shuffled strings: the shown item plus three distinct others. currentWords needs
     * at least four distinct entries, or the while loop never ends.
     */
    public List<String> buildChoices() {

        List<String> choices = new ArrayList<String>();

        choices.add(currentWords[selectedIndex]);

        Random random = new Random();

        for (int i = 0; i < 3; i++) {


            int rand = random.nextInt(currentWords.length);

            // Redraws until the item is not already an option, which rejects the correct item and
            // any repeats.
            while(choices.contains(currentWords[rand])) {
                rand = random.nextInt(currentWords.length);
            }
            choices.add(currentWords[rand]);
        }

        Collections.shuffle(choices);
        return choices;
    }

    @Override
    public AppItem getAppItem() {
        return AppItem.MOVING_OBJECT;
    }

    int missPenalty;
    private int streakPoints;

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver listens only between onResume and onPause, so answers broadcast while
        // paused are not counted.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(answerReceiver, new IntentFilter("answer"));
    }

    private BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as a wrong answer.
            boolean result = intent.getBooleanExtra("answer", false);
            if (result) {
                correctCount++;
                score += hitPoints;
                playEffect(correctEffect);
            }
            else {
                score -= missPenalty;
                playEffect(wrongEffect);
            }
            String strScore = "";
            // With a score mode below 1 the display is clamped at 0. The score itself and the red
            // background still follow the raw value.
            if (getScoreMode() < 1){
                strScore = strScore + Math.max(score,0);
            }
            else {
                strScore = strScore + score;
            }
            scoreView.setText(strScore);

            if (score < 0 ){
                scoreView.setBackgroundResource(R.drawable.game_score_red);
            }
            else{
                scoreView.setBackgroundResource(R.drawable.hue_training_button);
            }

            answerCount++;

            // Each answer immediately starts the next round.
            showNextObject();

        }
    };

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public int getAccuracyPercent() {
        // Truncated percentage, with 0 when nothing has been answered: 3 correct of 4 gives 75.
        return answerCount == 0 ? 0 : (int) ((1.0* correctCount/ answerCount) * 100.0);
    }

    @Override
    protected int getCorrectCount() {
        return correctCount;
    }

    @Override
    protected int getGameId() {
        return 50;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_training_moving_objects);
    }
}
