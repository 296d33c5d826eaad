/*
 * Runs a timed tapping game on an 18-tile board: each round a few tiles appear, one shows a
 * generated patch bitmap and the rest show tinted, half-transparent backgrounds, and the player
 * taps the patch. startGame scales points, refresh speed and tile size by level, builds five patch
 * variants and starts a Handler loop that calls refreshBoard every refreshDelay milliseconds.
 * onClick scores a tap by the tile's tag, adds a feedback overlay, starts the feedback animation
 * and disables the board. When the animation ends, the listener redraws the board at once and
 * restarts the timer. stopGame clears the Handler and sets it to null, and the listener checks for
 * that.
 */
package com.dalbenex.mindgames.games.gabor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.games.GaborGenerator;
import com.dalbenex.mindgames.util.OrientationHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FindGaborGameActivity extends BaseGameActivity implements View.OnClickListener{

	
	private int score = 0;
	/**
	 * Growth factor per level: points, penalty and bonus are their base values times 1.2^level,
	 * truncated to int.
	 */
	private double scoreGrowth = 1.2; 
	private int correctCount = 0;
	private int level = 0;
	
	/**
	 * Four opaque ARGB tints; refreshBoard picks one at random for the background of each tile it
	 * shows.
	 */
	private static final int[] filterColors = { 0xffffeb3b, 0xff2196f3, 0xfff44336, 0xff4caf50 };
	
	private ImageView layoutOneImgOne, layoutOneImgTwo, layoutOneImgThree, layoutTwoImgOne, layoutTwoImgTwo, layoutTwoImgThree,
				layoutThreeImgOne, layoutThreeImgTwo, layoutThreeImgThree, layoutFourImgOne, layoutFourImgTwo, layoutFourImgThree,
				layoutFiveImgOne, layoutFiveImgTwo, layoutFiveImgThree, layoutSixImgOne, layoutSixImgTwo, layoutSixImgThree, trueAnswerView;
	
	private Bitmap[] bitmaps;
	private RelativeLayout mainLayout;
	/**
	 * The 18 board tiles in layout order; startGame offsets even indices by the top/left margin
	 * and odd indices by the right/bottom margin, and refreshBoard picks from this list by random
	 * index.
	 */
	List<ImageView> gaborViews = new ArrayList<ImageView>();
	private int[] backgroundColors;
	/**
	 * Background of the last true-answer tile, saved because refreshBoard removes it and restored
	 * on that tile at the next refresh.
	 */
	private Drawable defaultBackground;
	private int answerCount, randomIndex;
	/**
	 * Indices already taken in the current refresh, so no tile is picked twice; cleared at the
	 * start of each refreshBoard.
	 */
	Set<Integer> usedIndices = new HashSet<Integer>();
	private Random random;
	/**
	 * Milliseconds between timed refreshes; startGame replaces this default according to level.
	 */
	int refreshDelay = 5000;
	/**
	 * Null after stopGame; the animation listener uses that to tell that the game has ended.
	 */
	Handler handler;
	Runnable refreshRunnable;
	
	private GaborGenerator gaborGenerator;
	private LinearLayout controlsLayout;
	private RelativeLayout.LayoutParams centerParams, cellParams;
	private Animation gaborAnimation;
	RelativeLayout clickedCell, trueCell;
	private boolean bonusEnabled;
	private int levelCount;
	/**
	 * Returned by getTimeLimit; because it is at least 1, onClick shows negative scores as they
	 * are.
	 */
	private int timeLimit = 40000;
	ImageView feedbackCircle, markerView;
	private Bitmap tempBitmap;
	private int backgroundIndex;
	private int backgroundColor;
	private int visibleCount = 0;

	/**
	 * Tiles shown in the current round; index 0 is the true answer and the only one refreshBoard
	 * tags.
	 */
	private ImageView[] selectedViews;
	
	private Bitmap bitmapFirst;
	private Bitmap bitmapSecond;
	private Bitmap bitmapThird;
	private Bitmap bitmapFourth;
	private Bitmap bitmapFifth;
	private Bitmap trueBitmap;

	/**
	 * Re-enables every tile, clears the last round, then shows min(level+1, 5) distinct random
	 * tiles, tints them and turns the first into the true answer. Level 2 shows three tiles; from
	 * level 4 on, five. Called by the timer runnable, by onAnimationEnd and once directly from
	 * startGame.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void refreshBoard() {
		usedIndices.clear();

		for (int i = 0; i < gaborViews.size(); i++) {
			gaborViews.get(i).setEnabled(true);
		}

		if (level < 5) {
			visibleCount = level+1;
		} else {
			visibleCount = 5;
		}

		// hide the previous tiles and restore the background of the former true answer
		for (int i = 0; i < visibleCount; i++) {
			// Slots are only touched when a previous round filled them; on the first call every
			// slot is null, so nothing is restored yet.
			if (selectedViews[i] != null) {
				selectedViews[0].setBackground(defaultBackground);
				selectedViews[0].setImageBitmap(null);
				selectedViews[0].setTag(null);
				selectedViews[i].setVisibility(View.INVISIBLE);
			}
		}

		// Rebuilt each round with length visibleCount; level is set only in startGame, so the
		// clearing loop above sees exactly the previous round's tiles.
		selectedViews = new ImageView[visibleCount];

		int size = gaborViews.size();
		for (int i = 0; i < visibleCount; i++) {
			// Rejection sampling over 18 indices; with at most five picks a free index always
			// exists.
			do {
				randomIndex = random.nextInt(size);
			} while (usedIndices.contains(randomIndex));

			usedIndices.add(randomIndex);

			selectedViews[i] = gaborViews.get(randomIndex);

			selectedViews[i].setVisibility(View.VISIBLE);
			selectedViews[i].setOnClickListener(this);
			// Alpha 150 out of 255 leaves each shown background partly transparent.
			selectedViews[i].getBackground().setAlpha(150);
			selectedViews[i].getBackground().setColorFilter(
					filterColors[random.nextInt(4)], PorterDuff.Mode.SRC_ATOP);
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				tempBitmap = ((BitmapDrawable) (selectedViews[i].getBackground())).getBitmap();
				blurredBitmaps[i] = tempBitmap;
				blurredBitmaps[i] = blurBitmap(this, blurredBitmaps[i], 5);
			}


		}

		// the first selected tile shows the gabor patch to find
		trueAnswerView = selectedViews[0];
		// The tinted background is saved and removed so the true tile shows only the patch; the
		// tag set below is what onClick tests.
		defaultBackground = trueAnswerView.getBackground();
		trueAnswerView.setBackground(null);
		trueAnswerView.setImageBitmap(trueBitmap);
		trueAnswerView.setTag("trueAnswer");

	}

	@Override
	protected int getLevelCount() {
		return 20;
	}
	
	/**
	 * Attached to gaborAnimation at the end of startGame; onClick starts that animation after
	 * every tap, so this end callback drives the next round.
	 */
	final Animation.AnimationListener listener = new Animation.AnimationListener() {
	    @Override
	    public void onAnimationStart(Animation animation) {
	    	
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
	    	// This runs after the feedback animation. It clears the overlays, drops the pending
	    	// timed refresh, redraws straight away and times the next refresh from now. Once the
	    	// game has stopped it only clears the overlays.
	    	clickedCell.removeView(feedbackCircle);
	    	if(trueCell != null){
	    		trueCell.removeView(markerView);
	    	}
	    	if (handler == null) {
	    		return;
	    	}
	    	handler.removeCallbacks(refreshRunnable);
	    	refreshBoard();
	    	handler.postDelayed(refreshRunnable, refreshDelay);
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }
	};
	private double gaborAngle;
	private int gaborSize, gaborSpread;
	private Bitmap[] blurredBitmaps;
	private int bottomMargin, topLeftMargin;
	private int correctPoints, wrongPenalty, bonusPoints;

	/**
	 * Sets up one game at the current level: scoring, tile views, colours and refresh delay, then
	 * per-tile layout and the patch bitmaps, then the timer and the first board. The listener is
	 * attached last.
	 */
	@Override
	public void startGame() {
		super.startGame();

		level = getCurrentLevel();

		// Example: at level 3 a base of 10 gives (int) (10 × 1.728) = 17.
		correctPoints = (int) (getCorrectPoints() * Math.pow(scoreGrowth, level));
		wrongPenalty = (int) (getWrongPenalty() * Math.pow(scoreGrowth, level));
		bonusPoints = (int) (getBonusPoints() * Math.pow(scoreGrowth, level));
		
		BaseGameActivity.markStarted(this);
		int prevCount = BaseGameActivity.getSessionCount(this);
		bonusEnabled = BaseGameActivity.isBonusEnabled(this);
		// Pre-increment: with the bonus enabled a session count of 3 gives levelCount 4, otherwise
		// it stays 3.
		levelCount = bonusEnabled ? (++prevCount) : prevCount;
		
		OrientationHelper.lockOrientation(getResources().getConfiguration(),this);

		layoutOneImgOne = (ImageView) findViewById(R.id.layout_one_img_one);
		layoutOneImgTwo = (ImageView) findViewById(R.id.layout_one_img_two);
		layoutOneImgThree = (ImageView) findViewById(R.id.layout_one_img_three);

		layoutTwoImgOne = (ImageView) findViewById(R.id.layout_two_img_one);
		layoutTwoImgTwo = (ImageView) findViewById(R.id.layout_two_img_two);
		layoutTwoImgThree = (ImageView) findViewById(R.id.layout_two_img_three);

		layoutThreeImgOne = (ImageView) findViewById(R.id.layout_three_img_one);
		layoutThreeImgTwo = (ImageView) findViewById(R.id.layout_three_img_two);
		layoutThreeImgThree = (ImageView) findViewById(R.id.layout_three_img_three);

		layoutFourImgOne = (ImageView) findViewById(R.id.layout_four_img_one);
		layoutFourImgTwo = (ImageView) findViewById(R.id.layout_four_img_two);
		layoutFourImgThree = (ImageView) findViewById(R.id.layout_four_img_three);
		
		layoutFiveImgOne = (ImageView) findViewById(R.id.layout_five_img_one);
		layoutFiveImgTwo = (ImageView) findViewById(R.id.layout_five_img_two);
		layoutFiveImgThree = (ImageView) findViewById(R.id.layout_five_img_three);

		layoutSixImgOne = (ImageView) findViewById(R.id.layout_six_img_one);
		layoutSixImgTwo = (ImageView) findViewById(R.id.layout_six_img_two);
		layoutSixImgThree = (ImageView) findViewById(R.id.layout_six_img_three);

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		gaborViews.add(layoutOneImgOne);
		gaborViews.add(layoutOneImgTwo);
		gaborViews.add(layoutOneImgThree);

		gaborViews.add(layoutTwoImgOne);
		gaborViews.add(layoutTwoImgTwo);
		gaborViews.add(layoutTwoImgThree);

		gaborViews.add(layoutThreeImgOne);
		gaborViews.add(layoutThreeImgTwo);
		gaborViews.add(layoutThreeImgThree);

		gaborViews.add(layoutFourImgOne);
		gaborViews.add(layoutFourImgTwo);
		gaborViews.add(layoutFourImgThree);

		gaborViews.add(layoutFiveImgOne);
		gaborViews.add(layoutFiveImgTwo);
		gaborViews.add(layoutFiveImgThree);
		
		gaborViews.add(layoutSixImgOne);
		gaborViews.add(layoutSixImgTwo);
		gaborViews.add(layoutSixImgThree);

		random = new Random();

		gaborAnimation = AnimationUtils.loadAnimation(this,R.anim.find_gabor_anim);
		controlsLayout = (LinearLayout) findViewById(R.id.controls);
		controlsLayout.setBackgroundColor(Color.TRANSPARENT);

		gaborGenerator = new GaborGenerator();
		handler = new Handler();
		bitmaps = new Bitmap[5];
		backgroundColors = new int[5];

		backgroundColors[0] = getResources().getColor(R.color.white_pressed);
		backgroundColors[1] = getResources().getColor(R.color.find_gabor_background_bone);
		backgroundColors[2] = getResources().getColor(R.color.find_gabor_background_summer);
		backgroundColors[3] = getResources().getColor(R.color.find_gabor_background_parula);
		backgroundColors[4] = getResources().getColor(R.color.find_gabor_background_cool);

		// One angle per game, shared by all five variants.
		gaborAngle = random.nextBoolean() ? 2.35 : 0.79;

		centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
			// Levels 0 to 3 use 2500 ms; from level 4 the delay is 5000 minus 250 per level above
			// 3, floored at 1000, so level 7 gives 4000 and level 19 gives 1000.
			if(level <= 3){
				refreshDelay = 2500;
			}else{
				refreshDelay -= (level - 3) * 250;
				if(refreshDelay <= 1000){
					refreshDelay = 1000;
				}
			}
			
			// Sized level+1, never fewer than visibleCount (min(level+1, 5)), so refreshBoard's
			// clearing loop stays in bounds.
			selectedViews = new ImageView[level+1];
			blurredBitmaps = new Bitmap[level+1];
			
			// Random offsets in pixels, chosen once per game and shared by all tiles of the same
			// index parity.
			topLeftMargin = random.nextInt(200);
			bottomMargin = random.nextInt(150);
			// The same index pairs the patch variant with the background colour.
			backgroundIndex = random.nextInt(5);
			
			// Tile side in pixels by level band: level 4 gives 110, level 5 gives 140, level 8
			// gives 120, level 10 gives 90, and from level 12 on a fixed 70. Each tile gets its
			// own LayoutParams; the one left in cellParams, from the last and odd-indexed tile, is
			// reused later by onClick.
			for (int i = 0; i < gaborViews.size(); i++) {
				if(level<5){
				gaborSize = 70; gaborSpread = 200;
				cellParams = new RelativeLayout.LayoutParams(150 - (level*10),150 - (level*10));
				}else if(level >= 5 && level < 8){
					gaborSize = 50; gaborSpread = 300;
					cellParams = new RelativeLayout.LayoutParams(190 - (level*10),190 - (level*10));
				}else if(level >= 8 && level < 10){
					gaborSize = 50; gaborSpread = 300;
					cellParams = new RelativeLayout.LayoutParams(200 - (level*10),200 - (level*10));
				}else if(level >= 10 && level < 12){
					gaborSize = 50; gaborSpread = 300;
					cellParams = new RelativeLayout.LayoutParams(190 - (level*10),190 - (level*10));
				}else{
					gaborSize = 50; gaborSpread = 200;
					cellParams = new RelativeLayout.LayoutParams(70,70);
				}
				
				
				if(i%2 == 0){
					cellParams.setMargins(topLeftMargin, topLeftMargin, 0, 0);
				}else {
					cellParams.setMargins(0, 0, bottomMargin, bottomMargin);
				}
				cellParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				gaborViews.get(i).setLayoutParams(cellParams);
			}
			
			
			// All five variants share size, angle and spread; only the generator method differs.
			bitmapFirst = gaborGenerator.generateFirst(35.0, gaborSize, gaborAngle, 90.0, 1.0, gaborSpread);
			bitmapFourth = gaborGenerator.generateFourth(35.0, gaborSize, gaborAngle, 90.0, 1.0, gaborSpread);
			bitmapThird = gaborGenerator.generateThird(35.0, gaborSize, gaborAngle, 90.0, 1.0, gaborSpread);
			bitmapSecond = gaborGenerator.generateSecond(35.0, gaborSize, gaborAngle, 90.0, 1.0, gaborSpread);
			bitmapFifth = gaborGenerator.generateFifth(35.0, gaborSize, gaborAngle, 90.0, 1.0, gaborSpread);
			bitmaps[0] = bitmapFirst;
			bitmaps[1] = bitmapSecond;
			bitmaps[2] = bitmapThird;
			bitmaps[3] = bitmapFourth;
			bitmaps[4] = bitmapFifth;
			backgroundColor = backgroundColors[backgroundIndex];
			trueBitmap = bitmaps[backgroundIndex];
			mainLayout.setBackgroundColor(backgroundColor);
			// Reposts itself after each refresh, so the loop repeats every refreshDelay ms until
			// stopGame removes it.
			refreshRunnable = new Runnable() {
				@Override
				public void run() {
					refreshBoard();	
					handler.postDelayed(this, refreshDelay);
				}
			};
			// Posting first and drawing now shows the first board at once, with the first timed
			// refresh refreshDelay later.
			handler.postDelayed(refreshRunnable, refreshDelay);
			refreshBoard();

		gaborAnimation.setAnimationListener(listener);
	}

	/**
	 * Removes every pending refresh and nulls the handler, so a feedback animation that ends after
	 * this does not restart the loop.
	 */
	@Override
	protected void stopGame() {
		super.stopGame();

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap of the same size holding the input blurred by RenderScript's
	 * intrinsic blur; a RenderScript context is created and destroyed on each call. That script
	 * accepts radii above 0 and up to 25; refreshBoard passes 5.
	 */
	@SuppressLint("NewApi")
	public Bitmap blurBitmap(Context context, Bitmap bitmapOriginal, int radius) {

		Bitmap outBitmap = Bitmap.createBitmap(bitmapOriginal.getWidth(),
				bitmapOriginal.getHeight(), Bitmap.Config.ARGB_8888);

		RenderScript renderScript = RenderScript.create(context);
		Allocation bitmapInputAllocation = Allocation.createFromBitmap(
				renderScript, bitmapOriginal);
		Allocation bitmapOutputAllocation = Allocation.createFromBitmap(
				renderScript, outBitmap);

		ScriptIntrinsicBlur scriptInputBlur = ScriptIntrinsicBlur.create(
				renderScript, Element.U8_4(renderScript));
		scriptInputBlur.setInput(bitmapInputAllocation);
		scriptInputBlur.setRadius(radius);
		scriptInputBlur.forEach(bitmapOutputAllocation);

		bitmapOutputAllocation.copyTo(outBitmap);

		renderScript.destroy();

		return outBitmap;

	}

	@Override
	public AppItem getAppItem() {
		return AppItem.FIND_GABOR;
	}

	@Override
	protected int getAccuracy() {
		// Truncated percentage: 7 right out of 9 taps gives 77, and with no taps it returns 0
		// instead of dividing by zero.
		return answerCount == 0 ? 0 : (int) ((correctCount * 1.0) / answerCount * 100);
	}

	@Override
	protected int getTimeLimit() {
		return timeLimit;
	}

	@Override
	protected int getScore() {
		return score;
	}

	@Override
	protected int getCorrectCount() {
		return correctCount;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
	}

	/**
	 * Scores one tap. A tile counts as right only if it carries the tag that refreshBoard set on
	 * the true tile.
	 */
	@Override
	public void onClick(View targetView) {
		// Each tile sits in its own RelativeLayout; feedback overlays are added to that parent,
		// and onAnimationEnd removes them again.
		clickedCell = (RelativeLayout) targetView.getParent();
		// Finds the true tile's parent so a wrong tap can mark it.
		for(int i = 0; i < selectedViews.length; i++){
			if (selectedViews[i].getTag() != null) {
				trueCell = (RelativeLayout) selectedViews[i].getParent();
			} 
		}
		feedbackCircle = new ImageView(this);
		markerView = new ImageView(this);
		// Untagged means a decoy: the penalty is subtracted, the score may go below zero, and the
		// true tile gets a marker and animates too.
		if (targetView.getTag() == null) {
			score = score - wrongPenalty;
			playSound(wrongSoundId);
			feedbackCircle.setBackground(getResources().getDrawable(R.drawable.find_gabor_circle));
			feedbackCircle.getBackground().setColorFilter(getResources().getColor(R.color.wrong_answer_circle_color), PorterDuff.Mode.SRC_ATOP);
			// mark the tile that held the right answer
			markerView.setBackground(getResources().getDrawable(R.drawable.find_gabor_right));
			trueCell.addView(markerView);
			trueCell.startAnimation(gaborAnimation);
		} else {
			score = score + correctPoints;
			playSound(rightSoundId);
			correctCount++;
			feedbackCircle.setBackground(getResources().getDrawable(R.drawable.find_gabor_circle));
			feedbackCircle.getBackground().setColorFilter(getResources().getColor(R.color.right_answer_circle_color), PorterDuff.Mode.SRC_ATOP);

		}
		
		// Overlays reuse the last tile's params, so they take its size and its right/bottom
		// margin.
		cellParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		feedbackCircle.setLayoutParams(cellParams);
		markerView.setLayoutParams(cellParams);
		
		clickedCell.addView(feedbackCircle);
		clickedCell.startAnimation(gaborAnimation);
		
		
		// Blocks further taps until refreshBoard enables all tiles again, from onAnimationEnd or
		// from the timer.
		for (int i = 0; i < gaborViews.size(); i++) {
			gaborViews.get(i).setEnabled(false);
		}

		
		String scoreText ;
		// With a time limit below 1 a negative score would be shown as 0; timeLimit is 40000, so
		// the real value is shown.
		if(getTimeLimit()<1){
			scoreText = score >= 0 ? score+"" : 0+"";
		}else{
			scoreText = score+"";
		}
		
		scoreView.setText(scoreText);
		if (score < 0) {
			scoreView.setBackgroundResource(R.drawable.game_score_red);
		} else {
			scoreView.setBackgroundResource(R.drawable.hue_training_button);
		}

		// Counted on every tap, right or wrong, as the denominator of getAccuracy.
		answerCount++;
		
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.game_find_gabor_activity);
	}
}
