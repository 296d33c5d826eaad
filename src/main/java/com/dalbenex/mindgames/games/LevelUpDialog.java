/*
 * Builds and shows a full-screen level-up dialog for one game. First the game icon flies across
 * the screen for 3 s from a random height, and the unlock text, score, buttons and headline are
 * revealed when that flight ends. The score fades in over 2 s, and the "levelup" raw sound plays
 * once the fade has finished. Three exits close the dialog and finish the activity: the continue
 * button relaunches the game through GameLauncher, while the finish area and the back key open
 * GameResultActivity. Every view and animator field is assigned inside createDialog, so nothing
 * but the activity is usable before that call.
 */
package com.dalbenex.mindgames.games;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.Random;

/**
 * Holds the views, theme values and animators of one dialog, and each createDialog call overwrites
 * all of them.
 */
public class LevelUpDialog {
	Dialog dialog;
	LinearLayout gameIcon;
	Activity activity;
	RelativeLayout passedLevelLayout;
	TextView greatText;
	private ResourceLookup themeResources;
	private Drawable continueRipple;
	private Drawable dialogObject;
	LinearLayout buttonsLayout;
	private String backgroundColorHex;
	private String playColorHex;
	private RelativeLayout parentLayout;
	private RelativeLayout finishLayout;
	private String levelUnlockText;
	private ImageView finishIcon;
	private String playColorKey;
	private Typeface primaryTypeface;
	private Typeface secondaryTypeface;
	private TextView passedLevelCountText;
	private Typeface buttonTypeface;
	/**
	 * Assigned by whichever exit path fires last, just before that path starts the next activity.
	 */
	Intent resultIntent;
	
	/**
	 * Stores only the host activity, which supplies resources, the window context and the activity
	 * to finish on exit.
	 */
	public LevelUpDialog(Activity activity){
		this.activity = activity;
	}

	/**
	 * Colours the navigation bar from API 21 on. Every exit path forwards the same seven values into
	 * the next Intent and finishes the activity.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Dialog createDialog(final AppItem item, final int score, final boolean isLastLevel,final int currentLevel,final int nextLevel,final int resultType,final int resultIndex) {

		dialog = new Dialog(activity); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot cancel itself, so only the three exit paths below call cancel().
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.games_level_dialog);

		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This background only lasts until the window attributes are applied further down, where a
		// transparent ColorDrawable replaces it.
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.game_result_icon_finish);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// When neither a permanent menu key nor a hardware back key is present, the device is
		// treated as having on-screen navigation, and the navigation bar is coloured below.
		boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		OrientationHelper.lockOrientation(activity.getResources().getConfiguration(), activity);

		themeResources = ResourceLookup.getInstance();
		// The "play" string is later passed to Color.parseColor, so the theme must supply a colour
		// string such as "#RRGGBB"; any other value throws IllegalArgumentException.
		backgroundColorHex = themeResources.getStringFor(item, "background");
		playColorKey = themeResources.getStringFor(item, "play");

		primaryTypeface = TypefaceCache.getInstance().getBariolRegular();
		buttonTypeface = TypefaceCache.getInstance().getNotoSansBold();
		secondaryTypeface = TypefaceCache.getInstance().getRobotoThin();

		@SuppressWarnings("deprecation")
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int displayWidth = size.x;
		int displayHeight = size.y;
		random = new Random();
		Point from = new Point();
		Point to = new Point();
		// The horizontal flight runs from 100 px to 100 px past the display width, so on a 1080 px
		// display translationX goes from 100 to 1180 and the icon ends off screen.
		from.x = 100; 
		// The flight starts at a random height. nextInt(displayHeight/2 + 201) - 200 gives a value
		// from -200 to displayHeight/2. For a 1920 px tall display that is -200 to 960.
		startY = random.nextInt(displayHeight/2 + 200 + 1) - 200;
		from.y = startY;
		to.x = displayWidth + 100; 
		// The icon climbs 300 px during the flight; for example, a start of 400 ends at 100.
		to.y = startY- 300;

		RelativeLayout.LayoutParams buttonsParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, // width
						RelativeLayout.LayoutParams.WRAP_CONTENT  // height
						);

		buttonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Despite the name, these params are applied to the texts layout in the MINDY_OBJECTS and
		// COLOR_PICK branch below.
		buttonsParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.buttons_pudding_bottom), 0, 0);


		RelativeLayout.LayoutParams textsParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT  // height
						);

		textsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textsParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.game_level_dialog_title_margin_top), 0, 0);
		RelativeLayout.LayoutParams circleParams = 
				new RelativeLayout.LayoutParams(
						(int) activity.getResources().getDimension(R.dimen.game_level_dialog_circle_size), // width
						(int) activity.getResources().getDimension(R.dimen.game_level_dialog_circle_size)  // height
						);
		circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Resolves the raw "levelup" sound by name at runtime; getIdentifier returns 0 when no
		// such resource exists.
		final int identifier = activity.getResources().getIdentifier("levelup", "raw", activity.getPackageName());
	
		final TextView levelUnlock = (TextView) dialog.findViewById(R.id.unlocked_level);
		Button continueButton = (Button) dialog.findViewById(R.id.continue_button);
		finishLayout = (RelativeLayout) dialog.findViewById(R.id.game_finish);
		passedLevelLayout = (RelativeLayout) dialog.findViewById(R.id.passedLevel);
		passedLevelCountText = (TextView) dialog.findViewById(R.id.passedLevelCount);
		greatText = (TextView) dialog.findViewById(R.id.great);
		parentLayout = (RelativeLayout)dialog.findViewById(R.id.parent_layout);
		finishIcon = (ImageView) dialog.findViewById(R.id.finishIcon);
		ImageView whiteCircle = (ImageView) dialog.findViewById(R.id.white_circle);
		gameIcon = (LinearLayout) dialog.findViewById(R.id.game_icon);
		textsLayout =(LinearLayout) dialog.findViewById(R.id.textsLayout);
		buttonsLayout = (LinearLayout) dialog.findViewById(R.id.buttonsLayout);
		
		translationXAnimator = ObjectAnimator.ofFloat(gameIcon, "translationX", from.x, to.x);
		translationYAnimator = ObjectAnimator.ofFloat(gameIcon, "translationY", from.y, to.y);
			

		// Color the navigation bar on devices with on-screen navigation
		if (!hasMenuKey && !hasBackKey && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			dialog.getWindow().setNavigationBarColor(Color.parseColor("#00ffda"));
		}
		
		//check on which dialog is launched to better fill up the interface
		if(item==AppItem.MINDY_OBJECTS||item==AppItem.COLOR_PICK){
			whiteCircle.setLayoutParams(circleParams);
			textsLayout.setLayoutParams(buttonsParams);
		}else {
			textsLayout.setLayoutParams(textsParams);
			levelUnlock.setPadding(0, 40, 0, 0);
		}
		
		animatorSet = new AnimatorSet();
		// A duration set on the AnimatorSet overrides the children's durations, so both
		// translations run for exactly 3000 ms and finish together.
		animatorSet.setDuration(3000);
		animatorSet.playTogether(
				translationXAnimator,
				translationYAnimator
				);
		animatorSet.start();

		// This handler only acts on onAnimationEnd, which arrives when the 3 s flight finishes,
		// long after this registration.
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Swaps the flying icon for the result content, so the texts and buttons appear
				// only after the flight.
				gameIcon.setVisibility(View.GONE);
				levelUnlock.setVisibility(View.VISIBLE);
				passedLevelLayout.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				greatText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		 });
			continueButton.setTypeface(buttonTypeface);
			passedLevelCountText.setTypeface(primaryTypeface);
			passedLevelCountText.setTextColor(Color.parseColor(playColorKey));
			// Appending an empty string converts the int score into the text shown.
			passedLevelCountText.setText(score + "");

			Animation fadeIn = new AlphaAnimation(0.00f, 1.00f);
			fadeIn.setInterpolator(new DecelerateInterpolator());
			fadeIn.setDuration(2000);
			// Without fill-after, the score would snap back to its pre-animation alpha once the
			// fade ends.
			fadeIn.setFillAfter(true);
			passedLevelCountText.setVisibility(View.VISIBLE);
			passedLevelCountText.startAnimation(fadeIn);

			// A view Animation advances during drawing, so registering the listener right after
			// startAnimation on the same thread still comes before its end callback.
			fadeIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					MusicService.getInstance().playResource(identifier);
				}
			});


			levelUnlockText = activity.getResources().getString(R.string.game_result_level_unlock);

			levelUnlock.setText(levelUnlockText);
			
			continueRipple = themeResources.getItemDrawable(item, "ripple_continue");
			dialogObject = themeResources.getItemDrawable(item, "dialog_object");
			// These read the same two keys as the lookups near the top, so playColorHex holds the
			// same string as playColorKey.
			backgroundColorHex = themeResources.getStringFor(item, "background");
			playColorHex = themeResources.getStringFor(item, "play");

			parentLayout.setBackgroundColor(Color.parseColor(backgroundColorHex));

			// Tint the finish icon background white
			finishIcon.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			
			continueButton.setTextColor(Color.parseColor(playColorHex));

			// Show a ripple drawable
			finishLayout.setBackground(continueRipple);

			levelUnlock.setTypeface(primaryTypeface);
			greatText.setTypeface(primaryTypeface);
		
			gameIcon.setBackground(dialogObject);
			// This replaces the bold typeface set earlier, so the continue button is drawn in Noto
			// Sans Regular.
			continueButton.setTypeface(TypefaceCache.getInstance().getNotoSansRegular());

			// Show the dialog
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			// Copying the current attributes keeps the fullscreen flag and other existing
			// settings; only width, height and orientation are changed before they are set back.
			layoutParams.copyFrom(window.getAttributes());
			// The dialog window fills the screen in both directions.
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

			//forcing the dialog to open in portrait mode
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setAttributes(layoutParams);
			
			// The listeners below are attached after show() on the same thread, so they are in
			// place before any touch or key event is handled.
			dialog.show();

			// Action on the continue button
			continueButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.cancel();

					// Unlike the other two exits, continue goes back into the game itself, using
					// the launch intent that GameLauncher maps to this item.
					resultIntent = GameLauncher.getInstance().getIntent(item);
					BaseGameActivity.putAppItem(resultIntent, item);
					BaseGameActivity.putScore(resultIntent, score);
					BaseGameActivity.putLastLevel(resultIntent, isLastLevel);
					BaseGameActivity.putCurrentLevel(resultIntent, currentLevel);
					BaseGameActivity.putNextLevel(resultIntent, nextLevel);
					BaseGameActivity.putResultType(resultIntent, resultType);
					BaseGameActivity.putResultIndex(resultIntent, resultIndex);

					activity.startActivity(resultIntent);
					activity.finish();
				}
			});

			// Tapping the finish area opens the result screen
			finishLayout.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.cancel(); // Dismiss the dialog

					// The finish area and the back key both lead to the result screen rather than
					// the next game.
					resultIntent = new Intent(activity, GameResultActivity.class);
					BaseGameActivity.putAppItem(resultIntent, item);
					BaseGameActivity.putScore(resultIntent, score);
					BaseGameActivity.putLastLevel(resultIntent, isLastLevel);
					BaseGameActivity.putCurrentLevel(resultIntent, currentLevel);
					BaseGameActivity.putNextLevel(resultIntent, nextLevel);
					BaseGameActivity.putResultType(resultIntent, resultType);
					BaseGameActivity.putResultIndex(resultIntent, resultIndex);

					activity.startActivity(resultIntent);
					activity.finish();
				}
			});
			
			// Back button
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();

						resultIntent = new Intent(activity, GameResultActivity.class);
						BaseGameActivity.putAppItem(resultIntent, item);
						BaseGameActivity.putScore(resultIntent, score);
						BaseGameActivity.putLastLevel(resultIntent, isLastLevel);
						BaseGameActivity.putCurrentLevel(resultIntent, currentLevel);
						BaseGameActivity.putNextLevel(resultIntent, nextLevel);
						BaseGameActivity.putResultType(resultIntent, resultType);
						BaseGameActivity.putResultIndex(resultIntent, resultIndex);

						activity.startActivity(resultIntent);
						activity.finish();
					}

					// Returning false leaves the key event unconsumed, but the dialog still does
					// not cancel itself because it was made non-cancelable.
					return false;
				}
			});

			// The returned dialog is already showing and has all its listeners attached.
			return dialog;
		}
	/**
	 * startY keeps the random start height of the most recent flight, and the other fields keep
	 * that flight's animators and texts layout.
	 */
	private int startY;
	private Random random;
	private AnimatorSet animatorSet;
	private ObjectAnimator translationXAnimator;
	private ObjectAnimator translationYAnimator;
	private LinearLayout textsLayout;
	
}
