/*
 * Builds the level screen for one game. onCreateView reads the AppItem and a hint flag from the
 * host activity's intent, and loads colors, drawables and typefaces from the ResourceLookup and
 * TypefaceCache singletons. It then fills in the title, best score and passed-level count from
 * StatsService. Unless the flag is "fromHint", the game icon zooms in first and its listener
 * reveals the content; otherwise the content shows at once. After a delay the progress image
 * rotates and the play button appears. Several views and the zoom-out animation sit in static
 * fields, so LevelTransitionBase can run the exit animation on them.
 */
package com.dalbenex.mindgames.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.testtraining.ShowHintsActivity;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.parallax.ParallaxRelativeLayout;
import com.dalbenex.mindgames.parallax.SensorParallaxFragment;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.List;

public class LevelFragment extends SensorParallaxFragment {

    private ResourceLookup appConfig;

    /**
     * Static so LevelTransitionBase can hide it. Like the other static views, it is null until
     * onCreateView runs, and it then refers to the views of the most recently created fragment.
     */
    static LinearLayout parentLayout;
    private LinearLayout bestScoreLayout;

    /**
     * Read from the host intent's "appItem" extra. It keys every ResourceLookup and StatsService
     * lookup here and is passed on to ShowHintsActivity.
     */
    static AppItem appItem;
    private Intent launchIntent;
    private GameLauncher gameIntentFactory;
    private StatsService levelRepository;
    /**
     * Filled with the top history by points, requested with a count of 1; only its first element
     * is read.
     */
    private List<History> levelHistory = null;
    private Handler handler;
    private View rootView;
    private Typeface descTypeface;
    private Typeface playTypeface;
    private Typeface titleTypeface;
    private Typeface bestScoreTypeface;
    private Typeface secondaryTypeface;
    private Typeface primaryTypeface;
    private Typeface bestScoreLabelTypeface;
    /**
     * Last level reached, from StatsService. It is the numerator of both the progress rotation and
     * the "passed/final" label.
     */
    private int passedLevels;
    String backgroundColor;
    private String bestScoreText;
    private String titleText;
    private String playColor;
    private Drawable parallaxCoverDrawable;
    private Drawable progressDrawable;
    private Drawable shadowDrawable;
    private String hintSource;

    private TextView titleView;
    private TextView descView;
    private TextView bestScoreView;
    private TextView bestScoreValueView;
    private TextView passedLevelsView;

    static Button playButton;
    ImageView gameProgressImage;
    static RelativeLayout progressLayout;
    static RelativeLayout descLayout;
    static RelativeLayout iconLayout;
    static RelativeLayout parallaxContainer;
    static RelativeLayout mainLayout;
    static RelativeLayout shadowLayout;
    private static RelativeLayout parallaxCoverLayout;
    static ImageView gameIcon;
    private ImageView whiteCircle;

    /**
     * Loaded here but started by LevelTransitionBase.animateOutLevel, which also attaches the
     * listener that finishes the activity.
     */
    static Animation zoomOutAnimation;
    private Animation zoomInAnimation;
    /**
     * Milliseconds before the progress image and play button appear: 2000 after the zoom-in, or
     * 100 when arriving from the hints, where no zoom-in runs.
     */
    private int animationDelay = 2000;
    private static Activity activity;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // API 21 and later get a separate layout variant; both must define the same view ids
        // looked up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView = inflater.inflate(R.layout.level_fragment_layout_lollipop, container, false);
        } else {
            rootView = inflater.inflate(R.layout.level_fragment_layout, container, false);
        }

        primaryTypeface = TypefaceCache.getInstance().getRobotoMedium();
        bestScoreTypeface = TypefaceCache.getInstance().getRobotoLight();
        secondaryTypeface = TypefaceCache.getInstance().getNotoSansRegular();
        playTypeface = TypefaceCache.getInstance().getNotoSansBold();
        descTypeface = TypefaceCache.getInstance().getRobotoThin();
        bestScoreLabelTypeface = TypefaceCache.getInstance().getRobotoBold();
        titleTypeface = TypefaceCache.getInstance().getBariolRegular();

        zoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.game_icon_zoom_in);
        // Fill-after keeps the icon at its final zoomed transform until onAnimationEnd clears it.
        zoomInAnimation.setFillAfter(true);

        zoomOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.game_icon_zoom_out);
        zoomOutAnimation.setFillAfter(true);

        handler = new Handler();

        // A missing "hint" extra leaves hintSource null; "fromHint".equals(null) is false, so that
        // case takes the zoom-in path.
        appItem = (AppItem) getActivity().getIntent().getSerializableExtra("appItem");
        hintSource = (String) getActivity().getIntent().getSerializableExtra("hint");
        appConfig = ResourceLookup.getInstance();
        levelRepository = StatsService.getInstance();

        backgroundColor = appConfig.getColorValue(appItem, "background");
        playColor = appConfig.getColorValue(appItem, "play");
        parallaxCoverDrawable = appConfig.getItemDrawable(appItem, "parallax_cover");
        progressDrawable = appConfig.getItemDrawable(appItem, "progress_level_fragment");
        shadowDrawable = appConfig.getItemDrawable(appItem, "shadow");

        boolean hasMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Tint the on-screen navigation bar only on devices without hardware keys
        if (!hasMenuKey && !hasBackKey && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getActivity().getWindow().setNavigationBarColor(Color.parseColor(backgroundColor));

        gameIntentFactory = GameLauncher.getInstance();
        boolean tablet = getResources().getBoolean(R.bool.isTablet);

        passedLevels = levelRepository.getLastLevel(appItem);
        passedLevelsView = (TextView) rootView.findViewById(R.id.passedLevelCount);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(backgroundColor));

        // Rotates about its own center by 90 degrees scaled by the passed fraction, e.g. 5 of 20
        // levels gives 90f * 5 / 20 = 22.5 degrees. The float factor keeps the division from
        // truncating.
        Animation animation = new RotateAnimation(0, 90f * passedLevels / appItem.getfinalLevel(),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        // Builds the game's launch intent from GameLauncher and attaches the same AppItem.
        launchIntent = gameIntentFactory.getIntent(appItem);
        launchIntent.putExtra("appItem", appItem);

        titleView = (TextView) rootView.findViewById(R.id.game_title);
        descView = (TextView) rootView.findViewById(R.id.game_desc);
        bestScoreView = (TextView) rootView.findViewById(R.id.best_score_text);
        bestScoreValueView = (TextView) rootView.findViewById(R.id.best_score_value);
        bestScoreLayout = (LinearLayout) rootView.findViewById(R.id.best_score_layout);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        iconLayout = (RelativeLayout) rootView.findViewById(R.id.icon_layout);
        descLayout = (RelativeLayout) rootView.findViewById(R.id.descLayout);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        parallaxContainer = (RelativeLayout) rootView.findViewById(R.id.parallax_layout);
        parallaxCoverLayout = (RelativeLayout) rootView.findViewById(R.id.parallaxCoverLayout);
        shadowLayout = (RelativeLayout) rootView.findViewById(R.id.shadow_layout);
        shadowLayout.setBackground(shadowDrawable);
        parallaxCoverLayout.setBackgroundDrawable(parallaxCoverDrawable);
        gameProgressImage = (ImageView) rootView.findViewById(R.id.gameProgressImg);
        // Also stored statically, taken from the inflated view's context rather than
        // getActivity().
        activity = (Activity) rootView.getContext();

        // Draws the progress image above its siblings in the same parent.
        gameProgressImage.bringToFront();
        gameProgressImage.setBackground(progressDrawable);

        bestScoreView.setTypeface(bestScoreLabelTypeface);
        bestScoreValueView.setTypeface(bestScoreTypeface);

        descView.setTypeface(descTypeface);
        titleView.setTypeface(titleTypeface);
        passedLevelsView.setTypeface(titleTypeface);

        levelHistory = StatsService.getInstance().getTopHistoryByPoints(appItem, 1);

        passedLevelsView.setTextColor(Color.parseColor(playColor));
        // Shows progress as "passed/final", e.g. "5/20".
        passedLevelsView.setText(passedLevels + "/" + appItem.getfinalLevel());

        // An absent AppItem gives an empty title instead of a lookup.
        titleText = appItem == null ? "" : ResourceLookup.getInstance().getStringFor(appItem, "hint_title");
        titleView.setText(titleText);

        // " - " stands in when no history exists; otherwise the first entry's points are shown as
        // text.
        bestScoreText = levelHistory.size() == 0 ? " - " : "" + levelHistory.get(0).getPoints();
        bestScoreValueView.setText(bestScoreText);

        playButton = (Button) rootView.findViewById(R.id.play);
        playButton.setTextColor(Color.parseColor(playColor));
        playButton.setTypeface(playTypeface);
        gameIcon = (ImageView) rootView.findViewById(R.id.game_icon);
        whiteCircle = (ImageView) rootView.findViewById(R.id.white_circle);
        // SRC_ATOP paints the background color only over the icon drawable's opaque pixels,
        // tinting the shape without filling its transparent area.
        gameIcon.getBackground().setColorFilter(Color.parseColor(appConfig.getColorValue(appItem, "background")), PorterDuff.Mode.SRC_ATOP);

        // Coming from the hints screen skips the zoom-in and applies the same end state the
        // zoom-in listener would apply.
        if (!"fromHint".equals(hintSource)) {
            gameIcon.startAnimation(zoomInAnimation);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
            parallaxContainer.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.GONE);
            mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            // With no zoom-in to wait for, the progress reveal follows almost at once.
            animationDelay = 100;
        }

        // Hands the parallax layout to the inherited setParallaxLayout.
        setParallaxLayout((ParallaxRelativeLayout) rootView.findViewById(R.id.parallax));
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        bestScoreLayout.setVisibility(View.VISIBLE);
        descLayout.setVisibility(View.VISIBLE);

        // The shadow layer is shown only when R.bool.isTablet is true.
        if (tablet) {
            shadowLayout.setVisibility(View.VISIBLE);
        }

        // Registered after startAnimation above. The animation only starts on the next draw, so
        // onAnimationEnd still reaches this listener.
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the fill-after transform before the icon layout is
                // hidden and the content is revealed.
                gameIcon.clearAnimation();
                parentLayout.setVisibility(View.VISIBLE);
                parallaxContainer.setVisibility(View.VISIBLE);
                iconLayout.setVisibility(View.GONE);
                mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The Handler was created on the thread running onCreateView, so this runnable runs there
        // after animationDelay ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.VISIBLE);
                gameProgressImage.startAnimation(animation);
                playButton.setVisibility(View.VISIBLE);
            }
        }, animationDelay);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button ignores further taps before the activity finishes.
                // ShowHintsActivity is started with the AppItem, and this screen's activity is
                // closed.
                playButton.setEnabled(false);
                Intent intent = new Intent(getActivity(), ShowHintsActivity.class);
                intent.putExtra("appItem", appItem);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return rootView;
    }
}
