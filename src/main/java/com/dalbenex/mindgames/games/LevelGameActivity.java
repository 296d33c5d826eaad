/*
 * Level-up screen shown after a level is cleared. The icon layout flies across the screen for
 * three seconds, then the unlock message, the passed-level block, a greeting and the buttons
 * appear. Colors, drawables and typefaces come from ResourceLookup and TypefaceCache for the
 * AppItem passed in the intent. The level number fades in over two seconds, and a level-up sound
 * plays when the fade ends. Continue relaunches the game through GameLauncher, while the finish
 * area opens GameResultActivity; both close this screen.
 */
package com.dalbenex.mindgames.games;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.BaseActivity;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.Random;

public class LevelGameActivity extends BaseActivity {

    private RelativeLayout parentLayout;
    private ResourceLookup themeManager;
    private String backgroundColor;
    private String playColor;
    AppItem appItem;
    private Typeface titleTypeface;
    private Typeface buttonTypeface;
    private Typeface bodyTypeface;
    private Drawable continueRipple;
    private LinearLayout textsLayout;
    private RelativeLayout gameFinishLayout;
    private TextView passedLevelCountView;
    private ImageView finishIcon;
    /**
     * Level index text from the intent extra keyed "0". It must be present, and numeric unless it
     * is "0", because it is dereferenced and parsed in onCreate.
     */
    private String levelIndex;
    private String unlockMessage;
    private Drawable dialogBackground;
    LinearLayout gameIconLayout;
    LinearLayout buttonsLayout;
    RelativeLayout passedLevelLayout;
    private String buttonTextColor;
    TextView greatText;
    private ObjectAnimator translationXAnimator;
    private ObjectAnimator translationYAnimator;
    private AnimatorSet animatorSet;
    private Random random;
    /**
     * Random vertical start of the flight, chosen once in onCreate.
     */
    private int startY;

    @Override
    public void onBackPressed() {
        LevelGameActivity.super.onBackPressed();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Both extras are required: appItem drives every theme lookup and levelIndex is
        // dereferenced further down.
        appItem = (AppItem)getIntent().getSerializableExtra("appItem");
        levelIndex = (String) getIntent().getSerializableExtra("0");

        setContentView(R.layout.games_level_dialog);

        final boolean hasHardwareKeys;
        // True when the device has a permanent menu key or a hardware back key; the navigation bar
        // is recolored only when it has neither.
        hasHardwareKeys = ViewConfiguration.get(this).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        themeManager = ResourceLookup.getInstance();
        backgroundColor = themeManager.getColorValue(appItem, "background");
        playColor = themeManager.getColorValue(appItem, "play");
        titleTypeface = TypefaceCache.getInstance().getBariolRegular();
        buttonTypeface = TypefaceCache.getInstance().getNotoSansBold();
        bodyTypeface = TypefaceCache.getInstance().getRobotoThin();



        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int desiredWidth = size.x;
        int desiredHeight = size.y;
        random = new Random();

        Point start = new Point();
        Point end = new Point();

        // Flight path: x runs from 100 to 100 px past the right edge, so the icon leaves the
        // screen, and y starts at a random value in [-200, height/2] and rises by 300 px. On a
        // 1920 px tall display nextInt(1161) gives 0 to 1160, so startY lies in -200 to 960 and
        // end.y is 300 less.
        start.x = + 100;
        startY = random.nextInt(desiredHeight/2 + 200 + 1) - 200;
        start.y = startY;
        end.x = desiredWidth + 100;
        end.y = startY - 300;


        // Placement of the text block for items that use the white circle, below the bottom
        // padding dimension. textsParams is the placement for every other item, and circleParams
        // resizes the circle.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,(int)getResources().getDimension(R.dimen.buttons_pudding_bottom), 0, 0);

        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textsParams.setMargins(0,(int)getResources().getDimension(R.dimen.game_level_dialog_title_margin_top), 0, 0);

        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(
                (int)getResources().getDimension(R.dimen.game_level_dialog_circle_size),
                (int)getResources().getDimension(R.dimen.game_level_dialog_circle_size));


        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // Looks up raw/levelup by name; getIdentifier returns 0 when no such resource exists.
        final int soundResId = getResources().getIdentifier("levelup", "raw", getPackageName());

        final TextView unlockedLevelView = (TextView) findViewById(R.id.unlocked_level);
        Button continueButton = (Button) findViewById(R.id.continue_button);
        this.gameFinishLayout = (RelativeLayout) findViewById(R.id.game_finish);
        this.passedLevelLayout = (RelativeLayout) findViewById(R.id.passedLevel);
        this.passedLevelCountView = (TextView) findViewById(R.id.passedLevelCount);
        this.greatText = (TextView) findViewById(R.id.great);
        this.parentLayout = (RelativeLayout)findViewById(R.id.parent_layout);
        this.finishIcon = (ImageView) findViewById(R.id.finishIcon);
        ImageView whiteCircle = (ImageView) findViewById(R.id.white_circle);
        this.gameIconLayout = (LinearLayout)findViewById(R.id.game_icon);
        this.textsLayout = (LinearLayout)findViewById(R.id.textsLayout);
        this.buttonsLayout = (LinearLayout)findViewById(R.id.buttonsLayout);
        this.translationXAnimator = ObjectAnimator.ofFloat(gameIconLayout, "translationX", start.x, end.x);
        this.translationYAnimator = ObjectAnimator.ofFloat(gameIconLayout, "translationY", start.y, end.y);


        // setNavigationBarColor needs API 21, and Color.parseColor throws IllegalArgumentException
        // if the theme string is not a valid color.
        if (!hasHardwareKeys && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.parseColor(backgroundColor));
        }


        // MINDY_OBJECTS and COLOR_PICK get the resized circle and the lower text placement. Every
        // other item uses the top-margin placement with 40 px of extra padding above the unlock
        // text.
        if (appItem == AppItem.MINDY_OBJECTS || appItem == AppItem.COLOR_PICK) {
            whiteCircle.setLayoutParams(circleParams);
            textsLayout.setLayoutParams(layoutParams);
        } else {
            textsLayout.setLayoutParams(textsParams);
            unlockedLevelView.setPadding(0, 40, 0, 0);
        }

        // setDuration on the set applies 3000 ms to both child animators. They run together, so
        // the icon moves diagonally.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(3000);
        animatorSet.playTogether(this.translationXAnimator, this.translationYAnimator);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // When the flight ends the icon layout is hidden, and the unlock text, the
            // passed-level block, the buttons and the greeting are made visible.
            @Override
            public void onAnimationEnd(Animator animation) {
                gameIconLayout.setVisibility(View.GONE);
                unlockedLevelView.setVisibility(View.VISIBLE);
                passedLevelLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                greatText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        continueButton.setTypeface(this.buttonTypeface);
        this.passedLevelCountView.setTypeface(this.titleTypeface);

        int toint = 0;
        // Displayed level: "0" maps to 2 and any other index to its value plus one, so "3" shows
        // 4. A non-numeric string makes parseInt throw NumberFormatException.
        toint = levelIndex.equals("0") ? 2 : Integer.parseInt(levelIndex) + 1;

        this.passedLevelCountView.setText(toint+"");

        // Fades from transparent to opaque over 2000 ms with deceleration; fillAfter keeps the
        // view opaque after the fade ends.
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        final DecelerateInterpolator sDecelerator = new DecelerateInterpolator();
        anim.setInterpolator(sDecelerator);
        anim.setDuration(2000);
        anim.setFillAfter(true);
        this.passedLevelCountView.setVisibility(View.VISIBLE);
        this.passedLevelCountView.startAnimation(anim);

        // Plays the level-up sound once the fade finishes, so the sound follows the number
        // appearing.
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                MusicService.getInstance().playResource(soundResId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        });

        this.unlockMessage = getResources().getString(R.string.game_result_level_unlock);
        unlockedLevelView.setText(this.unlockMessage);

        // Theme drawables and colors for this item: the continue text uses the "play" color, and
        // the background color fills the whole parent layout.
        continueRipple = themeManager.getItemDrawable(appItem, "ripple_continue");
        this.dialogBackground = themeManager.getItemDrawable(appItem, "dialog_object");
        this.backgroundColor = themeManager.getColorValue(appItem, "background");
        this.buttonTextColor = themeManager.getColorValue(appItem, "play");

        this.parentLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        // Tints the finish icon's background white; SRC_ATOP keeps the drawable's shape and
        // replaces its color.
        this.finishIcon.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        continueButton.setTextColor(Color.parseColor(this.buttonTextColor));

        this.gameFinishLayout.setBackground(continueRipple);
        unlockedLevelView.setTypeface(this.titleTypeface);
        this.greatText.setTypeface(this.titleTypeface);
        this.gameIconLayout.setBackground(dialogBackground);
        // This overrides the bold typeface set earlier, so the button ends up in Noto Sans
        // Regular.
        continueButton.setTypeface(TypefaceCache.getInstance().getNotoSansRegular());

        // Continue starts the game for the same AppItem without putting a level in the intent,
        // then closes this screen.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = GameLauncher.getInstance().getIntent(appItem);
                BaseGameActivity.putAppItem(intent, appItem);
                startActivity(intent);
                AnalyticsTracker.getInstance().trackItemAction(appItem, "game_start_next_level");
                LevelGameActivity.this.finish();
            }
        });

        // The finish area opens the result screen with only the AppItem attached, then closes this
        // screen.
        gameFinishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelGameActivity.this, GameResultActivity.class);
                BaseGameActivity.putAppItem(intent, appItem);
                LevelGameActivity.this.startActivity(intent);
                LevelGameActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toolbar home button behaves like the back key; other items are passed to BaseActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
