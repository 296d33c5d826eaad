/*
 * Builds and shows a full-screen dialog announcing an unlocked game item, styled with colours,
 * drawables and strings that ResourceLookup returns for that item. The instance keeps shared state
 * in package fields (dialog, icons, flip animations, showingUnlocked, buttonsLayout) that the
 * separate listener classes read and write through their owner reference. showUnlockDialog sets up
 * a chain of animations in which each listener's end callback starts the next step, ending with
 * the text and buttons becoming visible. Continue hands over to LevelUpDialog for the previous
 * level item, Try opens the hints screen, and Back finishes the host activity.
 */
package com.dalbenex.mindgames.games;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.component.FullscreenHelper;
import com.dalbenex.mindgames.game.story.holder.LevelViewHolder;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.Random;

/**
 * Shows unlock dialog
 */
public class GameUnlockDialog {

    /**
     * Host activity; the listeners use it to open the next screen or dialog and to finish on Back
     * or Try.
     */
    Activity activity;
    /**
     * Replaced on each showUnlockDialog call; the click listeners dismiss whatever this holds at
     * click time.
     */
    Dialog dialog;

    private Random random;

    /**
     * Level item just before the unlocked one, or MOVING_OBJECT when the unlocked item is first;
     * ContinueClickListener passes it to LevelUpDialog.
     */
    AppItem previousItem;
    /**
     * Set by ContinueClickListener when Continue is pressed; null until then.
     */
    LevelUpDialog nextDialog;

    /**
     * Icons FlipListener puts on the image at the flip midpoint; lockedIcon is also the image's
     * starting background.
     */
    Drawable unlockedIcon;
    Drawable lockedIcon;
    LinearLayout buttonsLayout;

    /**
     * Loaded on each call; FlipListener tells them apart by reference, so these fields must hold
     * the same instances the image runs.
     */
    Animation flipToMiddle, flipFromMiddle;
    /**
     * Chooses the icon shown at the flip midpoint; starting true makes the flip turn the locked
     * icon into the unlocked one.
     */
    boolean showingUnlocked = true;
    private ImageView lockIcon;
    private LinearLayout unlockLayout;
    private ResourceLookup helper;
    private Drawable continueRipple;
    private Typeface descFont;
    private Typeface buttonFont;
    private Typeface titleFont;

    private String backgroundColor;
    private String playColor;
    private String playStyle;
    private String circleColor;
    private int randomY;

    public GameUnlockDialog(Activity activity) {

        this.activity = activity;
    }

    /**
     * Builds and shows the unlock dialog for appItem. The animations form a chain: the unlock
     * layout fades, the image fades in, then pops in, then flips to the unlocked icon, and finally
     * the title, description and buttons appear. The score, level and result arguments are passed
     * unchanged to LevelUpDialog when Continue is pressed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Dialog showUnlockDialog(final AppItem appItem, final int score, final boolean isLastLevel, final int currentLevel, final int nextLevel,
                                   final int resultType, final int resultIndex) {

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FullscreenHelper.enableFullscreen(activity);
        // Not cancellable, so neither Back nor an outside touch closes it by default;
        // BackKeyListener handles Back instead.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.game_unlock_layout);

        ResourceLookup lookup = ResourceLookup.getInstance();

        Window window = dialog.getWindow();
        // Square icon size with a top margin, centred horizontally; IconSizeListener applies it
        // once the pop-in ends, except for MINDY_OBJECTS and COLOR_PICK.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) activity.getResources().getDimension(R.dimen.game_unlocked_layout_icon_size),
                (int) activity.getResources().getDimension(R.dimen.game_unlocked_layout_icon_size));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(
                0, (int) activity.getResources().getDimension(R.dimen.game_unlocked_layout_icon_margin_top), 0, 0);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        boolean menuKey = ViewConfiguration.get(activity)
                .hasPermanentMenuKey();
        boolean backKey = KeyCharacterMap
                .deviceHasKey(KeyEvent.KEYCODE_BACK);

        helper = ResourceLookup.getInstance();

        backgroundColor = helper.getColorValue(appItem, "background");
        playColor = helper.getColorValue(appItem, "play");
        unlockedIcon = helper.getItemDrawable(appItem, "unlocked");
        continueRipple = helper.getItemDrawable(appItem, "ripple_continue");

        String title = ResourceLookup.getInstance().
                getStringFor(appItem, "hint_title");
        String desc = ResourceLookup.getInstance().getStringFor(appItem, "hint");

        titleFont = TypefaceCache.getInstance().getBariolRegular();
        buttonFont = TypefaceCache.getInstance().getNotoSansRegular();
        descFont = TypefaceCache.getInstance().getRobotoThin();
        lockedIcon = lookup.getItemDrawable(appItem, "icon_list_locked");

        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;


        random = new Random();

        Point start = new Point();
        Point end = new Point();
        start.x = 100;
        // nextInt(bound) returns 0 to bound-1, so randomY lies in -200 to height/2; for a
        // 1920-pixel height, nextInt(1161) gives 0 to 1160 and randomY -200 to 960.
        randomY = random.nextInt((int) (height / 2) + 200 + 1) - 200;
        start.y = randomY;

        end.x = width + 100;
        // The end point sits 300 pixels above the start, e.g. start.y 400 gives end.y 100.
        end.y = start.y - 300;

        // Predecessor in the global level list: an item at index 3 yields the item at index 2.
        if (LevelViewHolder.allLevelItems.indexOf(appItem) != 0) {

            previousItem = LevelViewHolder.allLevelItems.get(
                    LevelViewHolder.allLevelItems.indexOf(appItem) -1);

        } else {

            previousItem = AppItem.MOVING_OBJECT;
        }

        TextView unlocked = (TextView) dialog.findViewById(R.id.unlocked_game);
        TextView gameTitle = (TextView) dialog.findViewById(R.id.gameTitle);
        TextView gameDesc = (TextView) dialog.findViewById(R.id.gameDesc);
        final ImageView image = (ImageView) dialog.findViewById(R.id.gameImage);

        // Starts locked; the flip later swaps in unlockedIcon.
        image.setBackground(lockedIcon);
        lockIcon = (ImageView) dialog.findViewById(R.id.lockIcon);

        buttonsLayout = (LinearLayout) dialog.findViewById(R.id.buttonsLayout);
        Button tryButton = (Button) dialog.findViewById(R.id.tryButton);
        Button continueButton = (Button) dialog.findViewById(R.id.continueButton);

        tryButton.setTypeface(buttonFont);
        continueButton.setTypeface(buttonFont);
        gameTitle.setTypeface(titleFont);
        unlocked.setTypeface(titleFont);
        gameDesc.setTypeface(descFont);
        continueButton.setBackground(continueRipple);

        // Color.parseColor throws IllegalArgumentException if the item's colour value is not a
        // parsable colour string.
        gameTitle.setTextColor(Color.parseColor(backgroundColor));
        gameTitle.setText(title);
        gameDesc.setText(desc);


        unlockLayout = (LinearLayout) dialog.findViewById(R.id.unlock_layout);

        unlocked.setTextColor(Color.parseColor(backgroundColor));

        flipToMiddle = AnimationUtils.loadAnimation(activity, R.anim.training_result_flip_to_middle);
        flipFromMiddle = AnimationUtils.loadAnimation(activity, R.anim.training_result_flip_from_middle);
        // SRC_ATOP tints the lock drawable's visible pixels with the item's background colour,
        // keeping its shape.
        lockIcon.getBackground().setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.SRC_ATOP);

        // Alpha 0 to 1 over 1000 ms with a bounce; fill-after keeps the image opaque once it ends.
        final Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setInterpolator(new BounceInterpolator());
        fadeInAnim.setDuration(1000);
        fadeInAnim.setFillAfter(true);
        fadeInAnim.setInterpolator(new BounceInterpolator());
        fadeInAnim.setDuration(1000);
        fadeInAnim.setFillAfter(true);

        final Animation layoutFadeAnim = AnimationUtils.loadAnimation(activity, R.anim.fadein_fadeout);
        final Animation popinAnim = AnimationUtils.loadAnimation(activity, R.anim.unlock_level_icon_scale);

        // Receives popinAnim for the step after the fade-in.
        fadeInAnim.setAnimationListener(new NextAnimationListener(this, image, popinAnim));

        // The pop-in's end starts flipToMiddle and resizes the image with lp.
        popinAnim.setAnimationListener(new IconSizeListener(this, image, appItem, lp));

        unlockLayout.setVisibility(View.VISIBLE);
        // Starting this fade begins the chain: its end shows the image and starts fadeInAnim.
        unlockLayout.startAnimation(layoutFadeAnim);

        layoutFadeAnim.setAnimationListener(new ShowAfterAnimationListener(this, image, fadeInAnim));

        // The second flip half's end reveals the title, description and buttons, the last step.
        flipFromMiddle.setAnimationListener(new TextRevealListener(this, gameTitle, gameDesc));

        // The first flip half's end swaps the icon and starts flipFromMiddle.
        flipToMiddle.setAnimationListener(new FlipListener(this, image));

        backgroundColor =  helper.getColorValue(appItem, "background");
        playStyle = helper.getColorValue(appItem, "play");
        circleColor = helper.getColorValue(appItem, "dialog_circle_color");


        // Copies the current window attributes, then overrides the size to fill the screen and
        // locks portrait orientation; the transparent background lets the layout's own drawing
        // show.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        Window instanceWindow = dialog.getWindow();
        localLayoutParams.copyFrom(instanceWindow.getAttributes());
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        instanceWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        instanceWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        instanceWindow.setAttributes(localLayoutParams);
        // Colours the navigation bar only on devices with neither a hardware menu key nor a
        // hardware back key, from API 21 on.
        if (!menuKey && !backKey && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            activity.getWindow().setNavigationBarColor(Color.parseColor(backgroundColor));

        }

        dialog.show();

        // The listeners capture the arguments now, so their values are fixed for this dialog.
        continueButton.setOnClickListener(new ContinueClickListener(this, score, isLastLevel, currentLevel, nextLevel, resultType, resultIndex));

        tryButton.setOnClickListener(new HintClickListener(this, appItem));


        // Back cancels the dialog and finishes the activity.
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

}
