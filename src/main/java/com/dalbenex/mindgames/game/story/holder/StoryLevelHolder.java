/*
 * Shows one story Level as a row of three game cards, each with a title, a locked or unlocked
 * icon, and a progress image turned by how far the player has got in that game. bind rebuilds the
 * story order of all games from every Level, then starts a flip on each card whose game follows
 * one with enough progress; the flip's end listener later switches that card to the unlocked look.
 * Before those listeners fire, bind resets all three cards to the locked look, turns the progress
 * images and installs click handlers. A tap opens LevelActivity for the game when
 * LevelViewHolder.unlockedItems holds it. Otherwise it offers the nearest unlocked earlier game
 * through a Snackbar, handed over in the shared selectedItem field.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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
import com.dalbenex.mindgames.game.story.Level;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

public class StoryLevelHolder extends BaseViewHolder {
    TextView title1, title2, title3;
    ImageView image1, image2, image3;
    LinearLayout card1, card2, card3;
    Drawable icon1, icon2, icon3;
    Drawable lockedIcon1, lockedIcon2, lockedIcon3;
    RelativeLayout progressLayout1, progressLayout2, progressLayout3;
    private ImageView progressImage1, progressImage2, progressImage3;
    Animation iconAnimation;
    /**
     * Per-slot values set in bind: maxLevel is the game's getfinalLevel(), progress its last
     * reached level from StatsService, and together they set the angle of that slot's progress
     * image.
     */
    private int maxLevel1, progress1, maxLevel2, progress2, maxLevel3, progress3;
    /**
     * These start true, so the end listener of a flip shows the unlocked icon and colours the
     * title.
     */
    boolean flipped1 = true, flipped2 = true, flipped3 = true;
    /**
     * flipToMiddle is the first half of a slot's flip; its end listener swaps the icon and starts
     * flipFromMiddle on the same image.
     */
    Animation flipToMiddle1, flipFromMiddle1, flipToMiddle2, flipFromMiddle2, flipToMiddle3, flipFromMiddle3;
    private int currentSlot = 0;
    /**
     * Copy of Level.values(), rebuilt on each bind and read only to build trainings.
     */
    private List<Level> levels = new ArrayList<>();
    List<AppItem> trainings = new ArrayList<>();
    LinearLayout rootLayout;
    private StatsService progressTracker;
    private Typeface titleTypeface;
    /**
     * Written by whichever card's locked tap ran last and read when that Snackbar's action is
     * tapped, so all three card listeners share it.
     */
    AppItem selectedItem;

    /**
     * viewGroup only supplies layout parameters; the inflated row is returned unattached.
     */
    public StoryLevelHolder(Context context, ViewGroup viewGroup) {
        this(context, LayoutInflater.from(context).inflate(R.layout.game_story_level_three, viewGroup, false));
    }

    /**
     * Views are looked up once here; bind fills them again on each call.
     */
    public  StoryLevelHolder(Context context, final View itemView){
        super(itemView, context);
        title1 = (TextView) itemView.findViewById(R.id.gameTitle1);
        title2 = (TextView) itemView.findViewById(R.id.gameTitle2);
        title3 = (TextView) itemView.findViewById(R.id.gameTitle3);
        image1 = (ImageView) itemView.findViewById(R.id.gameImage1);
        image2 = (ImageView) itemView.findViewById(R.id.gameImage2);
        image3 = (ImageView) itemView.findViewById(R.id.gameImage3);
        card1 = (LinearLayout) itemView.findViewById(R.id.gameLayout1);
        card2 = (LinearLayout) itemView.findViewById(R.id.gameLayout2);
        card3 = (LinearLayout) itemView.findViewById(R.id.gameLayout3);
        progressLayout1 = (RelativeLayout) itemView.findViewById(R.id.progressLayout1);
        progressLayout2 = (RelativeLayout) itemView.findViewById(R.id.progressLayout2);
        progressLayout3 = (RelativeLayout) itemView.findViewById(R.id.progressLayout3);
        progressImage1 = (ImageView) itemView.findViewById(R.id.progressImage1);
        progressImage2 = (ImageView) itemView.findViewById(R.id.progressImage2);
        progressImage3 = (ImageView) itemView.findViewById(R.id.progressImage3);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
    }

    @Override
    public void bind(Object item) {
        final ResourceLookup resourceLookup = ResourceLookup.getInstance();
        // Used only by the click handlers, which buzz for 100 ms on every tap, locked or not.
        final Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        final Level level = (Level)item;
        titleTypeface = TypefaceCache.getInstance().getBariolRegular();
        // This centres the icon. Locked and unlocked icons use
        // different sizes from dimens.
        final RelativeLayout.LayoutParams lockedParams = new RelativeLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.game_locked_icon_size), (int)context.getResources().getDimension(R.dimen.game_locked_icon_size));
        lockedParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        Animation rotateAnimationLocked = new RotateAnimation(0, -11.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final RelativeLayout.LayoutParams unlockedParams = new RelativeLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.game_icon_size), (int)context.getResources().getDimension(R.dimen.game_icon_size));
        unlockedParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Loaded again on every bind and once per slot, so each slot's flip has its own Animation
        // object and each listener set below belongs to one slot only.
        flipToMiddle1 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_to_middle);
        flipFromMiddle1 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_from_middle);
        flipToMiddle2 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_to_middle);
        flipFromMiddle2 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_from_middle);
        flipToMiddle3 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_to_middle);
        flipFromMiddle3 = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_from_middle);
        rotateAnimationLocked.setFillAfter(true);
        rotateAnimationLocked.setDuration(10);
        // Played on a card when its tap opens LevelActivity.
        iconAnimation = AnimationUtils.loadAnimation(context, R.anim.game_icon_anim);
        progressTracker = StatsService.getInstance();
        flipToMiddle1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs after bind has returned, since view animations advance only as the view is
            // drawn, so it replaces the locked look bind set. It picks the icon from flipped1 and
            // starts the second half. It then shows the progress ring, drops the locked title
            // padding and gives the icon the unlocked size. The final setImageDrawable leaves
            // icon1 showing whichever branch ran.
            @Override
            public void onAnimationEnd(Animation animation) {
                if(animation == flipToMiddle1) {
                    if (flipped1) {
                        image1.setImageDrawable(icon1);
                        title1.setTextColor(ContextCompat.getColor(context, R.color.game_title_color));
                    } else {
                        image1.setImageDrawable(lockedIcon1);
                    }
                    // Clears the finished first half before the second half is set and started on
                    // the same image.
                    image1.clearAnimation();
                    image1.setAnimation(flipFromMiddle1);
                    image1.startAnimation(flipFromMiddle1);
                } else {
                    flipped1 = !flipped1;
                }
                progressLayout1.setVisibility(View.VISIBLE);
                image1.setImageDrawable(icon1);
                title1.setPadding(0, 0, 0, 0);
                image1.setLayoutParams(unlockedParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flipToMiddle2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Same steps as slot 1's listener, applied to slot 2's image, title and progress ring.
            @Override
            public void onAnimationEnd(Animation animation) {
                if(animation == flipToMiddle2) {
                    if (flipped2) {
                        image2.setImageDrawable(icon2);
                        title2.setTextColor(ContextCompat.getColor(context, R.color.game_title_color));
                    } else {
                        image2.setImageDrawable(lockedIcon2);
                    }
                    image2.clearAnimation();
                    image2.setAnimation(flipFromMiddle2);
                    image2.startAnimation(flipFromMiddle2);
                } else {
                    flipped2 = !flipped2;
                }
                progressLayout2.setVisibility(View.VISIBLE);
                image2.setImageDrawable(icon2);
                title2.setPadding(0, 0, 0, 0);
                image2.setLayoutParams(unlockedParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flipToMiddle3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Same steps as slot 1's listener, applied to slot 3.
            @Override
            public void onAnimationEnd(Animation animation) {
                if(animation == flipToMiddle3) {
                    if (flipped3) {
                        image3.setImageDrawable(icon3);
                        title3.setTextColor(ContextCompat.getColor(context, R.color.game_title_color));
                    } else {
                        image3.setImageDrawable(lockedIcon3);
                    }
                    image3.clearAnimation();
                    image3.setAnimation(flipFromMiddle3);
                    image3.startAnimation(flipFromMiddle3);
                } else {
                    flipped3 = !flipped3;
                }
                progressLayout3.setVisibility(View.VISIBLE);
                image3.setImageDrawable(icon3);
                title3.setPadding(0, 0, 0, 0);
                image3.setLayoutParams(unlockedParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The lists are fields and are filled again on every bind. trainings is the story order
        // used for unlock checks and for the locked-card fallback.
        levels.clear();
        trainings.clear();
        for (Level eachLevel : Level.values()) {
            levels.add(eachLevel);
        }
        // Each Level adds its first getLevel() trainings, so getTrainings() must hold at least
        // that many or get throws IndexOutOfBoundsException. For instance, Levels whose getLevel()
        // values are 1, 2 and 3 would add 1, 2 and 3 games, six in all.
        for (Level eachLevel : levels) {
            for (int i = 0; i < eachLevel.getLevel(); i++) {
                trainings.add(eachLevel.getTrainings().get(i));
            }
        }
        // Flip open the icon of a game once the game before it has enough progress
        for(final AppItem eachItem : trainings) {
            // indexOf compares with equals and returns the first match, so a game listed twice is
            // judged at its first position. Index 0 has no predecessor and is skipped, so no flip
            // starts for it here.
            if(trainings.indexOf(eachItem) != 0) {
                AppItem prevItem = trainings.get(trainings.indexOf(eachItem)-1);
                // The bar rises with position, as in LevelViewHolder. The game at index 3 flips
                // when getLastLevel(previous) is at least 4.
                if(progressTracker.getLastLevel(prevItem) - trainings.indexOf(eachItem) >= 1) {
                    // Only the level's own three trainings have a card slot, so the flip is
                    // started only when they qualify.
                    if(eachItem == level.getTrainings().get(0)) {
                        // Slots are matched by reference to this Level's own trainings.
                        // startAnimation only schedules the flip, so the locked reset further down
                        // runs first and the end listener overrides it afterwards.
                        image1.startAnimation(flipToMiddle1);
                    } else if(eachItem == level.getTrainings().get(1)) {
                        currentSlot = 1;
                        image2.startAnimation(flipToMiddle2);
                    } else if(eachItem == level.getTrainings().get(2)) {
                        currentSlot = 2;
                        image3.startAnimation(flipToMiddle3);
                    }
                }
            }
        }
        // The card needs at least three trainings on this Level; fewer makes get throw
        // IndexOutOfBoundsException.
        final AppItem firstItem = level.getTrainings().get(0);
        final AppItem secondItem = level.getTrainings().get(1);
        final AppItem thirdItem = level.getTrainings().get(2);
        maxLevel1 = firstItem.getfinalLevel();
        progress1 = progressTracker.getLastLevel(firstItem);
        maxLevel2 = secondItem.getfinalLevel();
        progress2 = progressTracker.getLastLevel(secondItem);
        maxLevel3 = thirdItem.getfinalLevel();
        progress3 = progressTracker.getLastLevel(thirdItem);
        // The angle is computed in int arithmetic before becoming a float, so it truncates toward
        // zero: progress 7 of maxLevel 20 gives -630 / 20 = -31 degrees. Full progress gives -90,
        // a quarter turn counter-clockwise about the image's centre. A maxLevel of 0 throws
        // ArithmeticException.
        Animation animation1 = new RotateAnimation(0, progress1*(-90)/maxLevel1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the image at the end angle once the 10 ms run finishes, so the rotation
        // acts as a fixed setting rather than a visible motion.
        animation1.setFillAfter(true);
        animation1.setDuration(10);
        Animation animation2 = new RotateAnimation(0, progress2*(-90)/maxLevel2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setFillAfter(true);
        animation2.setDuration(10);
        Animation animation3 = new RotateAnimation(0, progress3*(-90)/maxLevel3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation3.setFillAfter(true);
        animation3.setDuration(10);

        title1.setText(resourceLookup.getStringFor(firstItem, "hint_title"));
        title2.setText(resourceLookup.getStringFor(secondItem, "hint_title"));
        title3.setText(resourceLookup.getStringFor(thirdItem, "hint_title"));
        title1.setTypeface(titleTypeface);
        title2.setTypeface(titleTypeface);
        title3.setTypeface(titleTypeface);
        // Both icons of each slot are kept in fields because the flip end listeners read them
        // after bind returns.
        icon1 = resourceLookup.getItemDrawable(firstItem, "icon_list");
        lockedIcon1 = resourceLookup.getItemDrawable(firstItem, "icon_list_locked");
        icon2 = resourceLookup.getItemDrawable(secondItem, "icon_list");
        lockedIcon2 = resourceLookup.getItemDrawable(secondItem, "icon_list_locked");
        icon3 = resourceLookup.getItemDrawable(thirdItem, "icon_list");
        lockedIcon3 = resourceLookup.getItemDrawable(thirdItem, "icon_list_locked");

        // Every slot starts from the locked look: the small centred icon, the locked drawable, a
        // hidden progress ring and extra title padding. Setting all of it on each bind keeps
        // nothing from an earlier bind of this holder, and the flip listeners switch qualifying
        // slots back.
        image1.setLayoutParams(lockedParams);
        image2.setLayoutParams(lockedParams);
        image3.setLayoutParams(lockedParams);
        image1.setImageDrawable(lockedIcon1);
        image2.setImageDrawable(lockedIcon2);
        image3.setImageDrawable(lockedIcon3);
        progressLayout1.setVisibility(View.GONE);
        progressLayout2.setVisibility(View.GONE);
        progressLayout3.setVisibility(View.GONE);

        // The progress images are turned even while their rings are hidden, so the angle is
        // already in place when a flip makes the ring visible.
        progressImage1.startAnimation(animation1);
        progressImage2.startAnimation(animation2);
        progressImage3.startAnimation(animation3);

        title1.setPadding(0, (int) context.getResources().getDimension(R.dimen.game_locked_title_padding), 0, 0);
        title2.setPadding(0, (int) context.getResources().getDimension(R.dimen.game_locked_title_padding), 0, 0);
        title3.setPadding(0, (int) context.getResources().getDimension(R.dimen.game_locked_title_padding), 0, 0);

        // Listeners are made afresh on each bind and capture this bind's firstItem and image1, so
        // a tap acts on the Level bound last.
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(100);
                // Locked state is read from LevelViewHolder.unlockedItems at tap time, not from the
                // flip state shown on the card.
                if(LevelViewHolder.unlockedItems.contains(firstItem)) {
                    card1.startAnimation(iconAnimation);
                    // From Lollipop on, the launch carries a shared-element transition for image1
                    // under the name game_icon; older versions start the activity plainly. Both
                    // branches cast the context, so it must be an Activity.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        context.startActivity(new Intent((Activity) context, LevelActivity.class).putExtra("appItem", firstItem),
                                ActivityOptions.makeSceneTransitionAnimation((Activity) context, image1, "game_icon").toBundle());
                    } else {
                        context.startActivity(new Intent((Activity) context, LevelActivity.class).putExtra("appItem", firstItem));
                    }
                    // A disabled view ignores taps, so a second tap cannot launch the game again.
                    card1.setEnabled(false);
                } else {
                    // Find the nearest unlocked game at or before this one. The first game is
                    // always unlocked, so it stands when no other is found.
                    selectedItem = trainings.get(0);
                    // If firstItem is not in trainings, no match is found and selectedItem stays
                    // at the first game. For example, for a game at index 4 with indices 0 to 2
                    // unlocked, i = 0 and 1 check indices 4 and 3, and i = 2 picks index 2.
                    for(final AppItem eachItem: trainings) {
                        if(firstItem == eachItem) {
                            // Walks back from this item's index (i = 0 is the item itself) to
                            // index 0 and stops at the first unlocked one.
                            for(int i=0; i<trainings.indexOf(eachItem)+1; i++) {
                                AppItem prevItem = trainings.get(trainings.indexOf(eachItem)-i);
                                if(LevelViewHolder.unlockedItems.contains(prevItem)) {
                                    selectedItem = prevItem;
                                    break;
                                }
                            }
                        }
                    }
                    // The action opens LevelActivity for selectedItem as it stands when the action
                    // is tapped. It uses no shared-element transition and leaves the card enabled.
                    Snackbar snackbar = Snackbar.make(rootLayout, "Oops... Game is locked", Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(context, R.color.game_snackbar_action_color))
                            .setAction("PLAY TO UNLOCK!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent((android.app.Activity) context, LevelActivity.class).putExtra("appItem", selectedItem));
                                }
                            });
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.game_snackbar_background_color));
                    snackbar.show();
                }
            }
        });
        // Same as card1's handler, for the second game and image2.
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(100);
                if(LevelViewHolder.unlockedItems.contains(secondItem)) {
                    card2.startAnimation(iconAnimation);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        context.startActivity(new Intent((Activity) context, LevelActivity.class).putExtra("appItem", secondItem),
                                ActivityOptions.makeSceneTransitionAnimation((Activity) context, image2, "game_icon").toBundle());
                    } else {
                        context.startActivity(new Intent((Activity) context, LevelActivity.class).putExtra("appItem", secondItem));
                    }
                    card2.setEnabled(false);
                } else {
                    // Find the nearest unlocked game at or before this one
                    selectedItem = trainings.get(0);
                    for(AppItem eachItem: trainings) {
                        if(secondItem == eachItem) {
                            for(int i=0; i<trainings.indexOf(eachItem)+1; i++) {
                                AppItem prevItem = trainings.get(trainings.indexOf(eachItem)-i);
                                if(LevelViewHolder.unlockedItems.contains(prevItem)) {
                                    selectedItem = prevItem;
                                    break;
                                }
                            }
                        }
                    }
                    Snackbar snackbar = Snackbar.make(rootLayout, "Oops... Game is locked", Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(context, R.color.game_snackbar_action_color))
                            .setAction("PLAY TO UNLOCK!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent((android.app.Activity) context, LevelActivity.class).putExtra("appItem", selectedItem));
                                }
                            });
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.game_snackbar_background_color));
                    snackbar.show();
                }

            }
        });

        // Same as card1's handler, for the third game and image3.
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(100);
                if(LevelViewHolder.unlockedItems.contains(thirdItem)) {
                    card3.startAnimation(iconAnimation);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        context.startActivity(new Intent((Activity) context, LevelActivity.class).putExtra("appItem", thirdItem),
                                ActivityOptions.makeSceneTransitionAnimation((Activity) context, image3, "game_icon").toBundle());
                    } else {
                        context.startActivity(new Intent((Activity) context, LevelActivity.class).putExtra("appItem", thirdItem));
                    }
                    card3.setEnabled(false);
                } else {
                    // Find the nearest unlocked game at or before this one
                    selectedItem = trainings.get(0);
                    for(AppItem eachItem: trainings) {
                        if(thirdItem == eachItem) {
                            for(int i=0; i<trainings.indexOf(eachItem)+1; i++) {
                                AppItem prevItem = trainings.get(trainings.indexOf(eachItem)-i);
                                if(LevelViewHolder.unlockedItems.contains(prevItem)) {
                                    selectedItem = prevItem;
                                    break;
                                }
                            }
                        }
                    }
                    Snackbar snackbar = Snackbar.make(rootLayout, "Oops... Game is locked", Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(context, R.color.game_snackbar_action_color))
                            .setAction("PLAY TO UNLOCK!", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent((android.app.Activity) context, LevelActivity.class).putExtra("appItem", selectedItem));
                                }
                            });
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.game_snackbar_background_color));
                    snackbar.show();
                }
            }
        });
    }
}
