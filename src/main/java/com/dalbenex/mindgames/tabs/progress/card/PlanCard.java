/*
 * Shows a plan item inside a list card. The constructor finds the card's views, applies two Roboto
 * weights, turns three SVG raw resources into drawables and reads the all-time XP total from
 * StatsService. bind then puts the star and shop drawables into their images, styles the green
 * price tab and hides the recommendation strip unless showRecommended is set. onEnabledChanged
 * runs the entrance animation. When the holder becomes enabled it schedules slide-ins for the
 * recommendation and price strips on one Handler, and when it is disabled it cancels whatever is
 * still queued. A strip only slides in if it is INVISIBLE at that moment, so GONE keeps it hidden.
 */
package com.dalbenex.mindgames.tabs.progress.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.History.TimeRange;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.larvalabs.svgandroid.SVGParser;

public class PlanCard extends BaseViewHolder {

    /**
     * Both delayed slide-ins are posted here, so disabling the card can drop them all with one
     * removeCallbacksAndMessages(null) call.
     */
    private Handler handler;
    private RelativeLayout itemLayout;
    private CardView card;
    /**
     * Set to false in the constructor, so bind makes the strip GONE. That also stops
     * onEnabledChanged from sliding it in, because that path requires INVISIBLE.
     */
    private boolean showRecommended;
    private boolean showPrice;
    private LinearLayout banner;
    LinearLayout recomLayout;
    private TextView titleView;
    private TextView descView;
    LinearLayout priceLayout;
    private LinearLayout labelsLayout;
    private ImageView leafImage;
    private ImageView starImage;
    private TextView priceText;
    private TextView recomText;
    private Typeface titleFont;
    private Typeface bodyFont;
    private Drawable starRecommendedDrawable;
    private Drawable activeDrawable;
    private Drawable shopDrawable;

    /**
     * Read once when the holder is built, so XP earned afterwards only shows up once a new
     * PlanCard is created.
     */
    private int allXp;

    public PlanCard(Context context, View view) {
        super(view, context);

        handler = new Handler();
        showRecommended = false;
        showPrice = true;


        card = (CardView) view.findViewById(R.id.wpItemCard);
        banner = (LinearLayout) view.findViewById(R.id.wpBanner);
        recomLayout = (LinearLayout) view.findViewById(R.id.wpRecomLayout);
        titleView = (TextView) view.findViewById(R.id.wpItemTitle);
        descView = (TextView) view.findViewById(R.id.wpItemDesc);
        priceLayout = (LinearLayout) view.findViewById(R.id.wpPriceLayout);
        labelsLayout = (LinearLayout) view.findViewById(R.id.wpLabelsLayout);
        leafImage = (ImageView) view.findViewById(R.id.wpLeafDrawable);
        starImage = (ImageView) view.findViewById(R.id.wpStarDrawable);
        priceText = (TextView) view.findViewById(R.id.wpPriceText);
        recomText = (TextView) view.findViewById(R.id.wpRecomText);
        itemLayout = (RelativeLayout) view.findViewById(R.id.wpItemLayout);

        bodyFont = TypefaceCache.getInstance().getRobotoLight();
        titleFont = TypefaceCache.getInstance().getRobotoMedium();

        priceText.setTypeface(titleFont);
        titleView.setTypeface(titleFont);
        recomText.setTypeface(titleFont);
        descView.setTypeface(bodyFont);

        // Each SVG is parsed into a Picture-backed drawable once per holder rather than on every
        // bind.
        starRecommendedDrawable = SVGParser.getSVGFromResource(context.getResources(), R.raw.star_recommeded).createPictureDrawable();
        activeDrawable = SVGParser.getSVGFromResource(context.getResources(), R.raw.active).createPictureDrawable();
        shopDrawable = SVGParser.getSVGFromResource(context.getResources(), R.raw.shop).createPictureDrawable();

        allXp = StatsService.getInstance().getTotalForRange(TimeRange.ALL);

    }

    /**
     * Inflates plan_card_item without attaching it to the parent, since RecyclerView attaches item
     * views itself.
     */
    public PlanCard(Context context, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.plan_card_item, parent, false));
    }

    @Override
    public void bind(Object s) {
        // The SVG drawables are Picture-based, so both images draw through a software layer rather
        // than the hardware-accelerated canvas.
        leafImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        starImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        starImage.setImageDrawable(starRecommendedDrawable);

        leafImage.setImageDrawable(shopDrawable);
        priceLayout.setBackgroundResource(R.drawable.one_side_corner_green_button);
        priceText.setTextColor(Color.WHITE);
        StatsService.getInstance().getFavorites();
        StatsService.getInstance();

        if (!showRecommended) {
            recomLayout.setVisibility(View.GONE);
        }


        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Raises the labels above their siblings in z-order, then redraws the item layout so the
        // new order shows.
        labelsLayout.bringToFront();
        itemLayout.invalidate();
    }

    @Override
    public void onEnabledChanged(boolean value) {
        super.onEnabledChanged(value);
        if (value) {

            // The constructor already creates the handler; this guard only builds a new one if the
            // field has become null.
            if (handler == null) {
                handler = new Handler();
            }

            if (showRecommended &&
                    View.INVISIBLE == recomLayout.getVisibility()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recomLayout.setVisibility(View.VISIBLE);
                        // Starts one strip-width to the right and slides to its resting place over
                        // 500 ms; fill-after keeps it there once the animation ends.
                        TranslateAnimation translate = new TranslateAnimation(recomLayout.getWidth(), 0, 0, 0);
                        translate.setDuration(500);
                        translate.setFillAfter(true);
                        recomLayout.startAnimation(translate);
                    }
                }, 600);
            }

            if (showPrice &&
                    View.INVISIBLE == priceLayout.getVisibility()) {
                // Posted 150 ms after the recommendation strip (750 ms against 600 ms), so the two
                // strips slide in one after the other.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        priceLayout.setVisibility(View.VISIBLE);
                        TranslateAnimation translate = new TranslateAnimation(priceLayout.getWidth(), 0, 0, 0);
                        translate.setDuration(500);
                        translate.setFillAfter(true);
                        priceLayout.startAnimation(translate);
                    }
                }, 750);
            }
        }

        // Cancels any slide-in still pending, so a card disabled within the delay doesn't animate
        // later.
        if (!value && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
