/*
 * Runs a colour-matching round with distinct coloured circles laid out in a left and a right
 * column and a center circle that periodically takes the colour of one of them. The player taps
 * the side circle whose colour matches the center. initGame builds the circles, scales points and
 * timing from the level, and starts a repeating runnable on handler that re-picks the center
 * colour. circleColors and circleTags hold the same drawable ids in the same order as circles, and
 * each rearrangement moves them together so a circle's tag matches its background. A tap scores
 * the pick and pauses the cycle for 300 ms through answerHandler, after which the cycle resumes.
 */
package com.dalbenex.mindgames.games.peripheralcircles;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.util.ToastHelper;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ColorPickGameActivity extends BaseGameActivity implements OnClickListener {

	private int level = 0;
	private Typeface typeface;
	private int totalTime = (20 * 1000);
	private double growthFactor = 1.2;

	private int wrongPenalty;
	private int bonusPoints;
	/**
	 * Position in circleColors and circleTags of the colour now shown in the center. It is drawn
	 * again at random on each cycle tick.
	 */
	int centerIndex;

	private int correctCount = 0;
	private int totalAnswers;

	private TextView scoreView;
	ImageView centerCircle;
	private ImageView currentCircle;
	private LinearLayout leftContainer, rightContainer, controls, currentRow;
	
	Random random;
	private int randomIndex;
	private int currentColor;

	/**
	 * Drawable ids not yet given to a circle. Each circle removes the entry it takes, so up to
	 * eight circles get distinct colours.
	 */
	List<Integer> colorPool = new ArrayList<Integer>();
	/**
	 * Tag of each circle by position. Tags are the drawable ids themselves, so equal tags mean
	 * equal colours.
	 */
	List<Integer> circleTags = new ArrayList<Integer>();
	List<Integer> circleColors = new ArrayList<Integer>();

	private int rightPoints;
	
	/**
	 * Milliseconds between center colour changes, set from the level in initGame.
	 */
	int cycleInterval = 5000;
	Runnable cycleRunnable;
	Handler handler;

	/**
	 * Number of circles on each side
	 */
	private int columnCount;

	/**
	 * Display circles
	 */
	ImageView circles[];

	/**
	 * Score of the user
	 */
	private int score = 0;

	private int initialLevel;
	private int loseCount = 0;

	/**
	 * Tag of picked circle
	 */
	private int pickedTag;

	/**
	 * Tag of center circle
	 */
	private int centerTag;

	/**
	 * Sensor control
	 */
	private SensorManager sensorManager;
	private Sensor sensor;
	private float sensorX, sensorY;

	/**
	 * Saved background for further use
	 */
	Drawable savedBackground;

	/**
	 * Random swapping control
	 */
	private Random swapRandom;
	private Handler answerHandler;
	
	private boolean extraLevel;
	private int adjustedLevel;
	
	@Override
	public void initGame() {
		super.initGame();
		final int baseLevel = BaseGameActivity.getBaseLevel(this);
		int savedLevel = BaseGameActivity.getSavedLevel(this);
		extraLevel = BaseGameActivity.isExtraLevel(this);
		adjustedLevel = extraLevel ? savedLevel + 1 : savedLevel;
		
		leftContainer = (LinearLayout) findViewById(R.id.parent_layout_left);
		rightContainer = (LinearLayout) findViewById(R.id.parent_layout_right);
		
		centerCircle = (ImageView) findViewById(R.id.center_circle);
		controls = (LinearLayout) findViewById(R.id.controls);
		controls.setBackgroundColor(Color.TRANSPARENT);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

		level = getLevel();
		// Each reward is scaled by 1.2 to the power of the level and truncated: a base of 10 at
		// level 2 gives 10 × 1.44 = 14.4, stored as 14.
		rightPoints = (int) (getRightBasePoints() * Math.pow(growthFactor, level));
		wrongPenalty = (int) (getWrongBasePoints() * Math.pow(growthFactor, level));
		bonusPoints = (int) (getBonusBasePoints() * Math.pow(growthFactor, level));

		swapRandom = new Random();
		// Levels up to 3 use 2500 ms. Above that the interval starts from 5000 and drops 250 ms
		// per level past 3, so level 5 gives 4500, and level 19 or higher is held at 1000.
		if (level <= 3) {
			cycleInterval = 2500;
		} else {
			cycleInterval -= (level - 3) * 250;
			if (cycleInterval <= 1000) {
				cycleInterval = 1000;
			}
		}

		setTimeLimit(totalTime);

		colorPool.add(R.drawable.color_pick_black);
		colorPool.add(R.drawable.color_pick_white);
		colorPool.add(R.drawable.color_pick_red);
		colorPool.add(R.drawable.color_pick_green);
		colorPool.add(R.drawable.color_pick_blue);
		colorPool.add(R.drawable.color_pick_yellow);
		colorPool.add(R.drawable.color_pick_light_blue);
		colorPool.add(R.drawable.color_pick_light_green);

        // Levels 0 and 1 give two circles per side, level 2 gives three, and level 3 or higher
        // gives four. At most eight circles are made, so they never draw more than the eight pool
        // colours.
        columnCount = level < 4 ? Math.max(2, level + 1) : 4;
		initialLevel = baseLevel;
        random = new Random();

		handler = new Handler();
		scoreView = (TextView) findViewById(R.id.game_score);
        
		typeface = TypefaceCache.getInstance().getNotoSansRegular();
		scoreView.setTypeface(typeface);

		circles = new ImageView[columnCount * 2];

		for (int i = 0; i < columnCount * 2; i++) {
			currentRow = new LinearLayout(this);
			currentCircle = new ImageView(this);
			circles[i] = currentCircle;

            // The first columnCount circles go to the left container and the rest to the right.
            // Each sits in its own row, and the zero height with weight 1 makes the rows share the
            // column height evenly.
            if (i >= columnCount) {
                rightContainer.addView(currentRow);
				currentRow.addView(currentCircle);
            } else {
                leftContainer.addView(currentRow);
				currentRow.addView(currentCircle);
            }

            // each color is used once
            randomIndex = random.nextInt(colorPool.size());
            circleTags.add(colorPool.get(randomIndex));
			currentColor = colorPool.get(randomIndex);
			currentCircle.setBackgroundResource(currentColor);
			colorPool.remove(randomIndex);
			circleColors.add(currentColor);

			LayoutParams rowParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.0f);
			currentRow.setLayoutParams(rowParams);
			LayoutParams circleParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			circleParams.gravity = Gravity.CENTER;
			currentCircle.setLayoutParams(circleParams);
		}

		// Tags are assigned once all circles exist. Each circle's tag comes from the same position
		// in circleTags as its colour.
		for (int j = 0; j < circles.length; j++) {
			circles[j].setOnClickListener(this);
			circles[j].setTag(circleTags.get(j));
		}

        // The first center colour is shown at once, and the repeating runnable replaces it every
        // cycleInterval.
        centerIndex = random.nextInt(circleColors.size());
        centerCircle.setBackgroundResource(circleColors.get(centerIndex));
		centerCircle.setTag(circleTags.get(centerIndex));

		cycleRunnable = new Runnable() {
			@Override
			public void run() {
                centerIndex = random.nextInt(circleColors.size());
                centerCircle.setBackgroundResource(
						circleColors.get(centerIndex));
				centerCircle.setTag(circleTags.get(centerIndex));
				// Reposting itself keeps the cycle going until its callbacks are removed on a tap
				// or in clearPendingCallbacks.
				handler.postDelayed(this, cycleInterval);
			}
		};
		handler.postDelayed(cycleRunnable, cycleInterval);

		// A negative starting level shows the score background in red from the start.
		if (initialLevel < 0) {
			scoreButton.setBackgroundResource(R.drawable.game_score_red);
		}
	}

	@Override
	protected void clearPendingCallbacks() {
		super.clearPendingCallbacks();
		// Both handlers are emptied and dropped, so no cycle or post-answer runnable touches the
		// views after the game is cleared.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if (answerHandler != null) {
			answerHandler.removeCallbacksAndMessages(null);
			answerHandler = null;
		}
	}
	
	@Override
	public AppItem getAppItem() {
		return AppItem.COLOR_PICK;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(final View view) {
		//rotates the circle colors
		if (level >= 10 && level < 15) {
			// For levels 10 to 14 both lists move left by one place together, so colours [A,B,C]
			// become [B,C,A]. Each view then takes the entry one past its own position, and the
			// last view takes entry 0. Tag and colour always come from the same entry.
			int aux = circleColors.get(0);
			for (int i = 0; i < circleColors.size(); i++) {
				if ((i + 1) < circleColors.size()) {
					circleColors.set(i, circleColors.get(i + 1));
				} else {
					circleColors.set(i, aux);
				}
			}
			Collections.rotate(circleTags, -1);

			for (int i = 0; i < circles.length; i++) {
				if ((i + 1) < circles.length) {
					circles[i].setBackgroundResource(circleColors.get(i + 1));
					circles[i].setTag(circleTags.get(i + 1));
				} else {
					circles[i].setBackgroundResource(circleColors.get(0));
					circles[i].setTag(circleTags.get(0));
				}
			}
		}

		//random swaps of circle colors
		if (level >= 15) {
			// Levels 15 and up pick at random between two swaps: position i with i+4 for the first
			// four circles, or i with i+3 for the first three. The wider swap reaches index 7,
			// which relies on the eight circles produced at level 4 and up.
			if (swapRandom.nextBoolean()) {
				for (int i = 0; i < 4; i++) {
					int aux = circleColors.get(i);
					circleColors.set(i, circleColors.get(i + 4));
					circleColors.set(i + 4, aux);
					Collections.swap(circleTags, i, i + 4);
				}
			} else {
				for (int i = 0; i < 3; i++) {
					int aux = circleColors.get(i);
					circleColors.set(i, circleColors.get(i + 3));
					circleColors.set(i + 3, aux);
					Collections.swap(circleTags, i, i + 3);
				}
			}

			for (int i = 0; i < circles.length; i++) {
				circles[i].setBackgroundResource(circleColors.get(i));
				circles[i].setTag(circleTags.get(i));
			}
		}

		// Circles stay unclickable until the post-answer runnable re-enables them, so only one
		// pick counts per 300 ms pause.
		for (int i = 0; i < circles.length; i++) {
			circles[i].setClickable(false);
		}

		pickedTag = (int) view.getTag();
		centerTag = (int) centerCircle.getTag();
		// The background is saved after any rearrangement but before the right or wrong mark, so
		// the runnable can restore the circle's current colour.
		savedBackground = view.getBackground();

		if (pickedTag == centerTag) {
			score += rightPoints;
			playSound(rightSound);
			correctCount++;
			view.setBackgroundResource(R.drawable.color_pick_right);
		} else {
			score -= wrongPenalty;
			playSound(wrongSound);
			view.setBackgroundResource(R.drawable.color_pick_wrong);
		}

		// Removing the pending tick stops the center from changing during the pause. cycleRunnable
		// is then replaced, so later ticks on handler run the new runnable, which restores the
		// picked view and re-enables the circles each time.
		handler.removeCallbacks(cycleRunnable);
		answerHandler = new Handler();
		cycleRunnable = new Runnable() {
			
			@Override
			public void run() {
				view.setBackground(savedBackground);
                centerIndex = random.nextInt(circleColors.size());
				centerCircle.setBackgroundResource(circleColors.get(centerIndex));
				centerCircle.setTag(circleTags.get(centerIndex));
				for (int i = 0; i < circles.length; i++) {
					circles[i].setClickable(true);
				}
				handler.postDelayed(cycleRunnable, cycleInterval);
			}
		};
		answerHandler.postDelayed(cycleRunnable, 300);

		String totalText = "";

		// Score modes below 1 display a negative score as 0. The background still turns red
		// whenever the real score is negative.
		if (getScoreMode() < 1) {
			totalText += Math.max(score, 0);
		} else {
			totalText += score;
		}
		scoreButton.setText(totalText);
		if (score < 0) {
			scoreButton.setBackgroundResource(R.drawable.game_score_red);
		} else {
			scoreButton.setBackgroundResource(R.drawable.hue_training_button);
		}
		totalAnswers++;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onSensorChanged(SensorEvent event) {
		sensorX = event.values[0];
		sensorY = event.values[1];
		// Once the y reading exceeds 5 while x is positive, the listener is unregistered, so the
		// rotate prompt appears only once.
		if (sensorY > 5 && sensorX > 0) {
			sensorManager.unregisterListener(this);
			ToastHelper.showToast(this, getResources().getString(R.string.rotate_device));
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected int getScore() {
		return score;
	}

	@Override
	public int getAccuracy() {
		// Truncated percentage of correct picks: 7 of 9 gives 77. With no answers it returns 0
		// rather than dividing by zero.
		return totalAnswers == 0 ? 0 : (int) ((correctCount * 1.0) / totalAnswers * 100);
	}

	@Override
	protected int getCorrectCount() {
		return correctCount;
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_game_peripheral_circles);
	}

	@Override
	protected int getTotalRounds() {
		// A fixed count of 20 rounds is reported to the base class, apart from the 20-second limit
		// set in initGame.
		return 20;
	}
}
