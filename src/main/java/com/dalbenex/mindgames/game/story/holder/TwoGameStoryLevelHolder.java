/*
 * Binds one row of the story level list that shows two games. For each game, bind flattens the
 * trainings of every Level into one global order, then starts a flip animation for a game when the
 * game before it in that order has enough recorded progress. The flip's end listener then switches
 * the slot from its locked look to its unlocked look. Taps open a game that
 * LevelViewHolder.unlockedItems contains. For a locked game, a snackbar instead offers the nearest
 * unlocked game earlier in the order. bind is called again for each new Level and rebuilds all of
 * this each time.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.LevelActivity;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.dalbenex.mindgames.game.story.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * Row for a story level with two games. Each game shows a title, a locked or unlocked icon and a
 * progress ring.
 */
public class TwoGameStoryLevelHolder extends BaseViewHolder {

    /**
     * Fetched again on each bind. It supplies getLastLevel both for the unlock check and for the
     * progress rings.
     */
    private StatsService progressManager;
    private Typeface typeface;

    private int selectedIndex = 0;
    TextView title1;
    TextView title2;


    ImageView image1;
    ImageView image2;

    /**
     * Slot 1 drawables. They are filled late in bind and read by FirstIconFlipListener when its
     * animation ends.
     */
    Drawable iconDrawable1;
    Drawable lockedIconDrawable1;

    Drawable iconDrawable2;
    Drawable lockedIconDrawable2;

    LinearLayout layout1;
    LinearLayout layout2;

    /**
     * Progress ring containers. They are hidden in the locked look and shown by the flip
     * listeners.
     */
    RelativeLayout progressLayout1;
    RelativeLayout progressLayout2;
    /**
     * Images that rotation1 and rotation2 turn to show each game's progress.
     */
    private ImageView progressImage1;
    private ImageView progressImage2;
    /**
     * Each slot's last level reached and its game's final level. Their ratio sets the ring angle.
     */
    private int progress1;
    private int finalLevel1;
    private int progress2;
    private int finalLevel2;

    /**
     * Press animation played on a slot's layout when an unlocked game opens. Both slots share this
     * one instance.
     */
    Animation iconAnimation;

    /**
     * Each slot has its own pair, so both icons can flip at once with separate listeners.
     */
    Animation flipToMiddleAnim1;
    Animation flipFromMiddleAnim1;
    Animation flipToMiddleAnim2;
    Animation flipFromMiddleAnim2;

    /**
     * View the locked-game snackbar is anchored to.
     */
    LinearLayout mainLayout;
    private Handler handler;
    private int counter = 0;

    /**
     * Game launched by either snackbar action. The latest locked tap on either slot sets it.
     */
    AppItem currentItem;
    private List<Level> levels = new ArrayList<>();
    /**
     * Rebuilt each bind. Positions in trainings are what the unlock check and the walk-back
     * compare.
     */
    List<AppItem> trainings = new ArrayList<>();

    /**
     * While true, the next flip reveals the unlocked icon.
     */
    boolean toggle1 = true;
    /**
     * Slot 2 counterpart of toggle1, flipped only by SecondIconFlipListener.
     */
    boolean toggle2 = true;


    public TwoGameStoryLevelHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the parent list attaches the row itself.
        this(context, LayoutInflater.from(context).inflate(R.layout.game_story_level_two, parent, false));
    }

    /**
     * Looks up each child view once, and bind only fills them. A missing id leaves its field null.
     */
    public TwoGameStoryLevelHolder(Context context, View view) {
        super(view, context);

        title1 = (TextView) view.findViewById(R.id.gameTitle1);
        title2 = (TextView) view.findViewById(R.id.gameTitle2);

        image1 = (ImageView) view.findViewById(R.id.gameImage1);
        image2 = (ImageView) view.findViewById(R.id.gameImage2);

        layout1 = (LinearLayout) view.findViewById(R.id.gameLayout1);
        layout2 = (LinearLayout) view.findViewById(R.id.gameLayout2);

        progressImage1 = (ImageView) view.findViewById(R.id.progressImage1);
        progressImage2 = (ImageView) view.findViewById(R.id.progressImage2);

        progressLayout1 = (RelativeLayout) view.findViewById(R.id.progressLayout1);
        progressLayout2 = (RelativeLayout) view.findViewById(R.id.progressLayout2);

        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
    }

    /**
     * t must be a Level, or the cast in bind throws ClassCastException. Each call recreates the
     * animations, listeners, training list, flips, rings, icons, titles and click handlers for
     * that Level.
     */
    @Override
    public void bind(Object t) {
        ResourceLookup resourceLookup = ResourceLookup.getInstance();
        // Captured by both tap listeners. Calling vibrate requires the VIBRATE permission.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        Level level = (Level) t;
        progressManager = StatsService.getInstance();

        typeface = TypefaceCache.getInstance().getBariolRegular();
        // new Handler() attaches to the calling thread's Looper, so bind must run on a thread that
        // has one, such as the main thread.
        handler = new Handler();

        // One params instance is shared by both images while locked. The same goes for the
        // unlocked params in the listeners.
        RelativeLayout.LayoutParams lockedLayoutParams = new RelativeLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.game_locked_icon_size),
                (int) context.getResources().getDimension(R.dimen.game_locked_icon_size)
        );
        // Centres the smaller locked icon inside its RelativeLayout.
        lockedLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams unlockedLayoutParams = new RelativeLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.game_icon_size),
                (int) context.getResources().getDimension(R.dimen.game_icon_size)
        );
        // Full icon size. The flip listeners apply it once a slot unlocks.
        unlockedLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Loaded fresh per bind, so this bind's listeners never attach to an earlier bind's
        // instances.
        flipToMiddleAnim1 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_to_middle);
        flipFromMiddleAnim1 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_from_middle);
        iconAnimation = AnimationUtils.loadAnimation(context, R.anim.game_icon_anim);

        flipToMiddleAnim2 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_to_middle);
        flipFromMiddleAnim2 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_from_middle);

        // Set only on flipToMiddleAnim1. It captures this bind's unlockedLayoutParams.
        class FirstIconFlipListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            /**
             * This only runs after bind has returned, so the icon drawables assigned later in bind
             * are already set when they are read here.
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                // Second half of the flip: the drawable is swapped while the icon is edge-on, then
                // the reverse half plays.
                if (animation == flipToMiddleAnim1) {
                    // toggle1 starts true, so the first flip shows the unlocked icon and switches
                    // the title to the unlocked colour.
                    if (toggle1) {
                        image1.setImageDrawable(iconDrawable1);
                        title1.setTextColor(ContextCompat.getColor(context, R.color.game_title_color));
                    } else {
                        image1.setImageDrawable(lockedIconDrawable1);
                    }

                    // Clears the first half's transform before the reverse half starts, so the two
                    // don't combine.
                    image1.clearAnimation();
                    image1.setAnimation(flipFromMiddleAnim1);
                    image1.startAnimation(flipFromMiddleAnim1);
                } else {
                    toggle1 = !toggle1;
                }

                // Afterwards the slot is in its unlocked layout: progress ring shown, full-size
                // icon, no top padding on the title.
                progressLayout1.setVisibility(View.VISIBLE);
                image1.setImageDrawable(iconDrawable1);
                title1.setPadding(0, 0, 0, 0);
                image1.setLayoutParams(unlockedLayoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }

        // Slot 2 twin of FirstIconFlipListener, with the same steps. Keep the two in step.
        class SecondIconFlipListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == flipToMiddleAnim2) {
                    if (toggle2) {
                        image2.setImageDrawable(iconDrawable2);
                        title2.setTextColor(ContextCompat.getColor(context, R.color.game_title_color));
                    } else {
                        image2.setImageDrawable(lockedIconDrawable2);
                    }

                    // Clears the first half's transform before the reverse half begins, as in slot
                    // 1.
                    image2.clearAnimation();
                    image2.setAnimation(flipFromMiddleAnim2);
                    image2.startAnimation(flipFromMiddleAnim2);
                } else {
                    toggle2 = !toggle2;
                }

                // Same end state as slot 1: ring shown, full icon, no title padding, unlocked
                // size.
                progressLayout2.setVisibility(View.VISIBLE);
                image2.setImageDrawable(iconDrawable2);
                title2.setPadding(0, 0, 0, 0);
                image2.setLayoutParams(unlockedLayoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }

        // Listeners are attached to the to-middle animations, which every flip starts with.
        flipToMiddleAnim1.setAnimationListener(new FirstIconFlipListener());
        flipToMiddleAnim2.setAnimationListener(new SecondIconFlipListener());


        // Both titles use the same cached typeface.
        title1.setTypeface(typeface);
        title2.setTypeface(typeface);

        // Debug log of this row's level number under the tag level.
        Log.d("level", level.getLevel() + "");

        // Filled again on every bind.
        levels.clear();
        trainings.clear();
        // The order of Level.values() sets the global training order, so reordering the enum
        // changes which game gates which.
        for (Level l : Level.values()) {
            levels.add(l);
        }
        // Flattens the first getLevel() trainings of each Level, in Level.values() order. Each
        // Level must have at least that many trainings, or get(i) throws.
        for (Level l : levels) {
            for (int i = 0; i < l.getLevel(); i++) {

                // For example, a Level whose getLevel() is 2 contributes only its first two
                // trainings, even if it lists more.
                trainings.add(l.getTrainings().get(i));
            }
        }


        // Flip a game's icon to its unlocked state once the game before it has enough progress
        for (AppItem appItem : trainings) {

            // indexOf finds the first occurrence, so a training listed twice uses its first
            // position.
            if (trainings.indexOf(appItem) != 0) {

                // The training just before this one in the global order. Its progress gates this
                // one.
                AppItem item = trainings.get(trainings.indexOf(appItem) - 1);
                // The time spent on the previous training, minus this training's position in the
                // flattened list. For example, 5 on the previous one at index 3 gives 2, which is
                // enough to flip.
                int passedGames = progressManager.getLastLevel(item) - trainings.indexOf(appItem);
                if (passedGames >= 1) {
                    // Only the level's own two trainings drive this holder's icons. Others that
                    // pass the check start no animation here.
                    if (appItem == level.getTrainings().get(0)) {
                        selectedIndex = 0;
                        // Starts the flip now, but the drawable and layout change only in the end
                        // listener, after bind has set the locked look.
                        image1.startAnimation(flipToMiddleAnim1);
                    } else if (appItem == level.getTrainings().get(1)) {
                        selectedIndex = 1;
                        image2.startAnimation(flipToMiddleAnim2);
                    }
                }

            } else {
                // The first training in the list has no predecessor and is always unlocked, so
                // its icon flips when it is this level's first.
                if (appItem == level.getTrainings().get(0)) {
                    image1.startAnimation(flipToMiddleAnim1);
                }
            }
        }

        // The level must list at least two trainings. Only the first two are shown.
        AppItem item1 = level.getTrainings().get(0);
        // item1 and item2 stay fixed for this bind. The tap listeners below capture them.
        AppItem item2 = level.getTrainings().get(1);

        finalLevel1 = item1.getfinalLevel();
        // The ring uses this game's own last level, while the unlock check uses the previous
        // game's.
        progress1 = progressManager.getLastLevel(item1);

        finalLevel2 = item2.getfinalLevel();
        progress2 = progressManager.getLastLevel(item2);

        // Integer division truncates toward zero and gives the sweep in degrees, counterclockwise.
        // For example, progress 3 of finalLevel 6 gives -270 / 6 = -45. A finalLevel of 0 throws
        // ArithmeticException.
        Animation rotation1 = new RotateAnimation(0, (progress1 * -90) / finalLevel1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation1.setFillAfter(true);
        // With fillAfter and a 10 ms run, the progress image is set to its angle almost at once
        // and stays there.
        rotation1.setDuration(10);

        // Same sweep for slot 2. For example, progress 6 of finalLevel 6 gives -540 / 6 = -90, a
        // quarter turn counterclockwise.
        Animation rotation2 = new RotateAnimation(0, (progress2 * -90) / finalLevel2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation2.setFillAfter(true);
        // Same near-instant, held rotation as slot 1.
        rotation2.setDuration(10);

        // Looked up by item and a name suffix. Both drawables must be set before any flip ends.
        iconDrawable1 = resourceLookup.getItemDrawable(item1, "icon_list");
        lockedIconDrawable1 = resourceLookup.getItemDrawable(item1, "icon_list_locked");

        iconDrawable2 = resourceLookup.getItemDrawable(item2, "icon_list");
        lockedIconDrawable2 = resourceLookup.getItemDrawable(item2, "icon_list_locked");

        // Each title comes from its game's hint_title string.
        title1.setText(resourceLookup.getStringFor(item1, "hint_title"));
        title2.setText(resourceLookup.getStringFor(item2, "hint_title"));

        // This is the starting locked look. Any flip started above replaces it with the unlocked
        // look when its animation ends.
        image1.setLayoutParams(lockedLayoutParams);
        image2.setLayoutParams(lockedLayoutParams);

        // Locked drawables for now. A pending flip swaps in iconDrawable when it ends.
        image1.setImageDrawable(lockedIconDrawable1);
        image2.setImageDrawable(lockedIconDrawable2);

        // Stays hidden until a flip listener shows it, so a game that never flips shows no ring.
        progressLayout1.setVisibility(View.GONE);
        progressLayout2.setVisibility(View.GONE);

        // Each ring is rotated even while hidden, so it already shows its angle when a flip
        // reveals it.
        progressImage1.startAnimation(rotation1);
        progressImage2.startAnimation(rotation2);

        // Top padding of the locked look. The flip listeners reset it to zero.
        title1.setPadding(0, (int) context.getResources().getDimension(R.dimen.game_locked_title_padding), 0, 0);
        title2.setPadding(0, (int) context.getResources().getDimension(R.dimen.game_locked_title_padding), 0, 0);

        // Snackbar action for slot 1. Its body matches SecondLockedPlayClickListener.
        class FirstLockedPlayClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Uses the shared currentItem field, so the game launched is the one picked by the
                // most recent locked tap on either slot. The context must be an Activity for the
                // cast.
                context.startActivity(
                        new Intent(
                                (Activity) context,
                                LevelActivity.class)
                                .putExtra("appItem", currentItem));
            }
        }

        // Snackbar action for slot 2. It launches the same shared currentItem.
        class SecondLockedPlayClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                context.startActivity(
                        new Intent(
                                (Activity) context,
                                LevelActivity.class)
                                .putExtra("appItem", currentItem));
            }
        }

        // Handles taps on slot 1. An unlocked game opens. A locked one shows a snackbar that
        // points to an earlier unlocked game.
        class FirstLevelClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // A 100 ms vibration on every tap, whether the game is locked or not.
                vibrator.vibrate(100);
                // Only games already in LevelViewHolder.unlockedItems open directly. Otherwise a
                // snackbar offers the nearest unlocked game before this one.
                if (LevelViewHolder.unlockedItems.contains(item1)) {
                    // The press animation is started just before launching the game.
                    layout1.startAnimation(iconAnimation);
                    // Scene transitions exist only from API 21, so older devices get a plain
                    // launch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // image1 is passed as the shared element under the name game_icon.
                        context.startActivity(new Intent(
                                        (Activity) context,
                                        LevelActivity.class).putExtra("appItem", item1),
                                ActivityOptions
                                        .makeSceneTransitionAnimation((Activity) context, image1, "game_icon").toBundle());
                    } else {
                        context.startActivity(new Intent(
                                (Activity) context,
                                LevelActivity.class).putExtra("appItem", item1));
                    }
                    // A disabled view gets no click callbacks, so further taps do nothing. bind
                    // never re-enables it.
                    layout1.setEnabled(false);
                } else {

                    // Walk back to the nearest unlocked game before this one. The first game
                    // is always unlocked, so it stands when no other is found.
                    currentItem = trainings.get(0);
                    // Example: item1 at index 4 with only index 2 unlocked. i=0 checks 4, i=1
                    // checks 3 and i=2 finds 2, so currentItem becomes the training at index 2.
                    for (AppItem appItem : trainings) {
                        if (item1 == appItem) {
                            // Steps from this training's own index down to 0, so the game itself
                            // is checked first.
                            for (int i = 0; i < trainings.indexOf(appItem) + 1; i++) {
                                // i never exceeds the index, so get stays within 0 through that
                                // index.
                                AppItem prevItem = trainings.get(trainings.indexOf(appItem) - i);
                                if (LevelViewHolder.unlockedItems.contains(prevItem)) {
                                    currentItem = prevItem;
                                    break;
                                }
                            }
                        }
                    }

                    // Anchored to mainLayout, which must be inside a layout the Snackbar can
                    // attach to.
                    Snackbar snackbar = Snackbar
                            .make(mainLayout, "Oops... Game is locked", Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(context, R.color.game_snackbar_action_color))
                            .setAction("PLAY TO UNLOCK!", new FirstLockedPlayClickListener());
                    // The background is recoloured through the snackbar's own view before it is
                    // shown.
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.game_snackbar_background_color));
                    snackbar.show();
                }
            }
        }

        // Slot 2 twin of FirstLevelClickListener. Change both together.
        class SecondLevelClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                vibrator.vibrate(100);
                // Same unlocked test as slot 1, applied to item2.
                if (LevelViewHolder.unlockedItems.contains(item2)) {
                    layout2.startAnimation(iconAnimation);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        context.startActivity(new Intent(
                                        (Activity) context,
                                        LevelActivity.class).putExtra("appItem", item2),
                                ActivityOptions
                                        .makeSceneTransitionAnimation((Activity) context, image2, "game_icon").toBundle());
                    } else {
                        context.startActivity(new Intent(
                                (Activity) context,
                                LevelActivity.class).putExtra("appItem", item2));
                    }
                    // Slot 2 is disabled after a launch, just as slot 1 is.
                    layout2.setEnabled(false);
                } else {

                    // Walk back to the nearest unlocked game before this one
                    currentItem = trainings.get(0);
                    // Same walk back as slot 1, starting from item2's index and checking item2
                    // itself first.
                    for (AppItem appItem : trainings) {
                        if (item2 == appItem) {
                            for (int i = 0; i < trainings.indexOf(appItem) + 1; i++) {
                                AppItem prevItem = trainings.get(trainings.indexOf(appItem) - i);
                                if (LevelViewHolder.unlockedItems.contains(prevItem)) {
                                    currentItem = prevItem;
                                    break;
                                }
                            }
                        }
                    }

                    // Its action runs SecondLockedPlayClickListener, which launches currentItem.
                    Snackbar snackbar = Snackbar
                            .make(mainLayout, "Oops... Game is locked", Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(context, R.color.game_snackbar_action_color))
                            .setAction("PLAY TO UNLOCK!", new SecondLockedPlayClickListener());
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.game_snackbar_background_color));
                    snackbar.show();
                }
            }
        }

        // Set last, once the views show the locked look. Each call replaces the listener from an
        // earlier bind.
        layout1.setOnClickListener(new FirstLevelClickListener());
        layout2.setOnClickListener(new SecondLevelClickListener());
    }
}
