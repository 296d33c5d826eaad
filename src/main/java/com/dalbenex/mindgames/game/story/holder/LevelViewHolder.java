/*
 * Builds one story row for a Level. bind takes the row's first game, refills the static lists of
 * all story games and of unlocked games, sets icons, title and a progress rotation, and attaches
 * the click listener. The static lists are shared by every holder and are read by
 * LevelClickListener. LevelAnimationListener reads and changes the package-private view fields
 * when the flip animation ends. Rows start in the locked look, and a flip started during bind
 * switches them to the unlocked look when it ends.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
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
import com.dalbenex.mindgames.activity.ProgressArcView;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.game.story.Level;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

public class LevelViewHolder extends BaseViewHolder {

    /**
     * These lists are static, so every row sees the same lists; each bind clears both and rebuilds
     * them from Level.values().
     */
    public static List<AppItem> allLevelItems = new ArrayList<>();
    public static List<AppItem> unlockedItems = new ArrayList<>();

    private Typeface typeface;

    TextView titleView;
    ImageView imageView;
    LinearLayout layoutView;
    Drawable unlockedIcon;
    Drawable lockedIcon;
    /**
     * Set by LevelClickListener when a locked row is tapped, and used by the snackbar action.
     */
    AppItem lastUnlockedItem;
    RelativeLayout progressLayout;
    Animation flipToMiddleAnimation;
    Animation flipFromMiddleAnimation;

    private Animation iconAnimation;
    private int currentLevel = 0;
    private ProgressArcView progressArc;
    private ImageView progressImage;
    private int maxLevel;
    private int progress;
    /**
     * LevelAnimationListener uses this flag to pick the icon at mid-flip, and toggles it on other
     * animation ends.
     */
    boolean showingTitle = true;
    private List<Level> levels = new ArrayList<>();
    private StatsService progressTracker;

    /**
     * Inflates the row layout against parent without attaching it, then finds the view references.
     */
    public LevelViewHolder(Context context, ViewGroup parent){
        this(context, LayoutInflater.from(context).inflate(R.layout.game_story_level_one, parent, false));
    }
    public LevelViewHolder(Context context, View itemView) {
        super(itemView, context);
        titleView = (TextView) itemView.findViewById(R.id.gameTitle);
        imageView = (ImageView) itemView.findViewById(R.id.gameImage);
        layoutView = (LinearLayout) itemView.findViewById(R.id.gameLayout);
        progressImage = (ImageView) itemView.findViewById(R.id.progressImage);
        progressLayout = (RelativeLayout) itemView.findViewById(R.id.progressLayout);
    }

    @Override
    public void bind(Object item) {
        final ResourceLookup res = ResourceLookup.getInstance();
        final Level level = (Level) item;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        progressArc = new ProgressArcView(context);
        typeface = TypefaceCache.getInstance().getBariolRegular();
        // Locked rows get game_locked_icon_size, centred; LevelAnimationListener later applies
        // unlockedParams.
        RelativeLayout.LayoutParams lockedParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.game_locked_icon_size),
                (int) context.getResources().getDimension(R.dimen.game_locked_icon_size));
        lockedParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        final RelativeLayout.LayoutParams unlockedParams = new RelativeLayout
                .LayoutParams((int) context.getResources().getDimension(R.dimen.game_icon_size), (int) context.getResources().getDimension(R.dimen.game_icon_size));
        unlockedParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        int textSize = (int) ((context.getResources().getDimension(R.dimen.game_unlocked_title_size) / context.getResources().getDisplayMetrics().density));
        flipToMiddleAnimation =  AnimationUtils.loadAnimation(context, R.anim.training_result_flip_to_middle);
        flipFromMiddleAnimation = AnimationUtils.loadAnimation(context, R.anim.training_result_flip_from_middle);
        flipToMiddleAnimation.setAnimationListener(new LevelAnimationListener(this, unlockedParams));
        progressTracker = StatsService.getInstance();
        // Only the first game of the Level is shown in this row.
        AppItem levelItem = level.getTrainings().get(0);
        maxLevel = levelItem.getfinalLevel() ;
        progress = progressTracker.getLastLevel(levelItem);
        titleView.setText(res.getStringFor(levelItem, "hint_title"));
        titleView.setTypeface(typeface);
        StatsService progressTracker = StatsService.getInstance();
        currentLevel = progressTracker.getLastLevel(levelItem);
        progressArc.animate();
        // The angle is -90*progress/maxLevel in integer maths, with the multiply done first:
        // progress 5 of maxLevel 10 gives -45 degrees. A maxLevel of 0 throws.
        RotateAnimation animation = new RotateAnimation(0,-90*progress/maxLevel,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the final angle, and the 10 ms duration makes the turn near instant.
        animation.setFillAfter(true);
        animation.setDuration(10);
        // The lists are filled again on every bind, so each game is listed once.
        levels.clear();
        allLevelItems.clear();
        unlockedItems.clear();
        for (Level levelEntry:Level.values()  ){
            levels.add(levelEntry);
        }
        // Takes the first getLevel() games of each row, giving the order MOVING_OBJECT,
        // NUMBER_SACCADE, HUE_ARRANGEMENT, MINDY_OBJECTS, FIND_GABOR, FOCUS_CHECK, COLOR_PICK.
        for (Level levelEntry : levels){
            for (int i=0; i<levelEntry.getLevel();i++){
                allLevelItems.add(levelEntry.getTrainings().get(i));
            }
        }

        // The first item is always unlocked; each next one unlocks once the previous item's progress exceeds its position
        unlockedItems.add(allLevelItems.get(0));
        for (AppItem itemTest : allLevelItems) {
            // A game unlocks when the previous game's last level minus this game's index is at
            // least 1, so HUE_ARRANGEMENT at index 2 needs NUMBER_SACCADE at level 3 or more.
            // indexOf finds the first occurrence, so a game listed twice would use its first
            // position.
            if (allLevelItems.indexOf(itemTest)!=0 && (progressTracker.getLastLevel(allLevelItems.get(allLevelItems.indexOf(itemTest)-1)) - allLevelItems.indexOf(itemTest) >= 1)) {
                unlockedItems.add(itemTest);
                // Unlocking this row's own game flips its icon.
                if (itemTest == levelItem){
                    imageView.startAnimation(flipToMiddleAnimation);
                }
            }
        }

        unlockedIcon = res.getItemDrawable(levelItem, "icon_list");
        lockedIcon = res.getItemDrawable(levelItem, "icon_list_locked");

        imageView.setImageDrawable(unlockedIcon);
        // The first story game always starts with the locked icon and then flips.
        if (levelItem == AppItem.MOVING_OBJECT){
            titleView.setTextColor(ContextCompat.getColor(context, R.color.game_title_color));
            imageView.setImageDrawable(lockedIcon);
            imageView.startAnimation(flipToMiddleAnimation);
        }
        // Other rows start in the locked look, with progress hidden and the title padded; if they
        // were flipped above, the end of the animation applies the unlocked look.
        if (levelItem != AppItem.MOVING_OBJECT){
            imageView.setImageDrawable(lockedIcon);
            imageView.setLayoutParams(lockedParams);
            progressLayout.setVisibility(View.GONE);
            titleView.setPadding(0, (int) context.getResources().getDimension(R.dimen.game_locked_title_padding),0,0);
        }
        iconAnimation = AnimationUtils.loadAnimation(context, R.anim.game_icon_anim);
        progressImage.startAnimation(animation);
        // The listener keeps this holder, so the static lists and lastUnlockedItem are read when
        // the row is tapped.
        layoutView.setOnClickListener(new LevelClickListener(this, vibrator, levelItem));
    }

}
