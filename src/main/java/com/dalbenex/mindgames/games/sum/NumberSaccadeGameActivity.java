/*
 * Runs a number-sum memory game. Each round, buildRound lays out a grid of random digits from 1 to
 * 9, shows them one at a time, and keeps their total in answerSum. It then adds
 * NumberSaccadeAnswerFragment, which reads answerSum and calls buildAnswerOptions. The fragment's
 * "answer" broadcast reaches answerReceiver, which is registered only between onResume and
 * onPause; the receiver updates the score and counts, then calls buildRound again. Points per
 * answer grow with level and are fixed once in setupGame.
 */
package com.dalbenex.mindgames.games.sum;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.mikepenz.materialize.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class NumberSaccadeGameActivity extends BaseGameActivity {

    private int level = 0;
    int score = 0;
    private static final double GROWTH_FACTOR = 1.2d;
    int correctCount = 0;
    int answerCount;
    private int rowCount;
    private int columnCount;
    public int answerSum = 0;
    private boolean hasBonus;
    int correctPoints;
    int wrongPoints;
    private int hintPoints;
    private int maxLevel;

    private Random random;
    private Handler revealHandler;
    private Handler answerHandler;
    private LinearLayout parentLayout;

    /**
     * At level 10 there are 3+1=4 rows of 1+2=3 columns, 12 digits in all; delay is
     * 1000-(10/4)*100=800 ms. The digits appear at 800, 1600 and so on up to 9600 ms, and the
     * answer fragment is added at (12+1)*800=10400 ms. From level 24 the delay stays at 400 ms.
     */
    final void buildRound() {
        parentLayout.removeAllViews();

        // This local Random draws the padding, while the field instance draws the digits.
        Random random = new Random();
        rowCount = Math.min(6, 3 + level / 7 );
        columnCount = Math.min(4, 1 + level / 5);
        // Width of one column in pixels less 30dp; each digit gets a random left padding below
        // this, so it sits at a random spot in its cell.
        int range = (int) (screenWidth/ columnCount-UIUtils.convertDpToPixel(30, this));
        int delay = 1000 - Math.min(600, (level/4)*100);
        this.random = new Random();
        this.revealHandler = new Handler();
        int delayMultiplier = 0;
        // Reset so the fragment compares against this round's digits only.
        answerSum = 0;

        Typeface robotoRegular = TypefaceCache.getInstance().getRobotoRegular();

        for (int i = 0; i < rowCount; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            parentLayout.addView(row);

            for (int j = 0; j < columnCount; j++) {
                int k = this.random.nextInt(9) + 1;
                answerSum +=k;
                final TextView textView = new TextView(this);
                textView.setVisibility(View.INVISIBLE);
                textView.setText("" + k);
                textView.setTypeface(robotoRegular);
                textView.setTextSize(30.0f);
                textView.setTextColor(Color.BLACK);
                textView.setPadding(random.nextInt(range), 0, 0, 0);
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                row.addView(textView);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        textView.setVisibility(View.VISIBLE);
                    }
                };
                // The counter is incremented before posting, so the first digit appears after one
                // delay rather than at once.
                delayMultiplier++;
                revealHandler.postDelayed(runnable, delayMultiplier * delay);
            }

        }
        answerHandler = new Handler();
        final NumberSaccadeAnswerFragment fragment = new NumberSaccadeAnswerFragment();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.fragment_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();

                // answerCount is still 0 only in the first round, so the question sound plays once
                // per game.
                if (answerCount == 0)
                    playSound(questionSound);
            }
        } ;

        answerHandler.postDelayed(runnable, (delayMultiplier+1) * delay );
    }

    @Override
    protected int getTimeLimit() {
        return 30;
    }

    @Override
    public void setupGame() {

        super.setupGame();

        parentLayout = (LinearLayout)findViewById(R.id.parent_layout);
        level = getLevel();
        BaseGameActivity.setBaseParams(this);
        maxLevel = BaseGameActivity.getMaxLevel(this);
        hasBonus = BaseGameActivity.isBonusEnabled(this);
        if (hasBonus)
            maxLevel+=1;

        setBaseRightPoints(25);
        setBaseWrongPoints(10);

        // Example at level 3: 1.2^3=1.728, so a right answer gives (int)43.2=43 points and a wrong
        // one costs (int)17.28=17; the cast truncates.
        correctPoints = (int)(getBaseRightPoints() * Math.pow(GROWTH_FACTOR, level));
        wrongPoints = (int)(getBaseWrongPoints() * Math.pow(GROWTH_FACTOR, level));
        hintPoints = (int)(getBaseHintPoints() * Math.pow(GROWTH_FACTOR, level));

        buildRound();
    }

    @Override
    protected int getAccuracy() {
        // Percentage truncated to an int, for example 2 of 3 gives 66; it returns 0 before any
        // answer, which avoids dividing by zero.
        return (answerCount==0) ? 0 : (int)(correctCount*1.0/answerCount*100.0);
    }

    @Override
    protected int getCorrectCount() {
        return correctCount;
    }

    @Override
    protected void releaseHandlers() {
        super.releaseHandlers();
        if (revealHandler != null) {
            // Drops pending digit reveals and the pending fragment add, so nothing fires after
            // release.
            revealHandler.removeCallbacksAndMessages(null);
            revealHandler = null;
        }
        if (answerHandler != null) {
            answerHandler.removeCallbacksAndMessages(null);
            answerHandler = null;
        }
    }

    /**
     * Builds four distinct values: the correct sum, sum+1, and two more drawn from sum-4 to sum+4.
     * The list is shuffled so the correct one lands on a random button.
     */
    public List<Integer> buildAnswerOptions() {
        final List<Integer> options = new ArrayList<Integer>();
        options.add(answerSum);
        options.add(answerSum + 1);
        final Random random = new Random();
        for (int i = 0; i < 2; i++) {
            int numberOption = random.nextBoolean() ?
                    answerSum + random.nextInt(5) : answerSum - random.nextInt(5);
            // A retry draws only from sum to sum+4; sum and sum+1 are taken, which leaves +2, +3
            // and +4 for the two remaining picks, so the loop ends.
            while(options.contains(numberOption)) {
                numberOption = answerSum + random.nextInt(5);
            }
            options.add(numberOption);
        }
        Collections.shuffle(options);
        return options;
    }

    @Override
    public AppItem getAppItem() {
        return AppItem.NUMBER_SACCADE;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.game_number_saccade_activity);
    }

    @Override
    protected int getScore() {
        return score;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; broadcasts sent while the activity is paused
        // reach no receiver here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(answerReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(answerReceiver,
                new IntentFilter("answer"));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // No motion
    }

    private BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra is counted as a wrong answer.
            boolean answer = intent.getBooleanExtra("answer", false);
            if (answer) {
                correctCount++;
                score += correctPoints;
                playSound(answerSound);
            } else {
                playSound(answerSound);
                score -= wrongPoints;
            }
            String newScoreText;
            // With score mode below 1, a negative score is shown as 0, but the stored score keeps
            // its value and still turns the background red.
            if (getScoreMode() < 1)
                newScoreText = "" + Math.max(score, 0);
            else
                newScoreText = "" + score;
            scoreView.setText(newScoreText);
            if (score < 0)
                scoreView.setBackgroundResource(R.drawable.game_score_red);
            else
                scoreView.setBackgroundResource(R.drawable.hue_training_button);
            // Incremented before buildRound, so the next round does not replay the question sound.
            answerCount++;
            buildRound();
        }
    };
}
