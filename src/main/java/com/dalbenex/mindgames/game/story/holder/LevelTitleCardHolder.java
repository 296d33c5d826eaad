/*
 * Fills a level's title card from resources named after the level's number: the title string,
 * background, duration text and icon.
 */
package com.dalbenex.mindgames.game.story.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.game.story.Level;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

public class LevelTitleCardHolder extends BaseViewHolder {
    private TextView titleView;
    private TextView durationView;
    private ImageView levelIcon;
    private RelativeLayout cardLayout;

    /**
     * viewGroup only supplies layout parameters, and with attachToRoot false the inflated card is
     * returned unattached.
     */
    public LevelTitleCardHolder(Context context, ViewGroup viewGroup){
        this(context, LayoutInflater.from(context).inflate(R.layout.level_title_card, viewGroup, false));
    }

    public LevelTitleCardHolder(Context context, final View itemView) {
        super(itemView, context);
        titleView = (TextView) itemView.findViewById(R.id.title);
        durationView = (TextView) itemView.findViewById(R.id.levelDuration);
        levelIcon = (ImageView) itemView.findViewById(R.id.levelTitleIcon);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.titleCardLayout);
    }

    @Override
    public void bind(Object item) {
        // Any item other than a Level throws ClassCastException here.
        final Level level = (Level)item;
        // For example, a getLevel() of 3 looks up the string level_title_3. getIdentifier returns
        // 0 when no such string exists, and getString then throws Resources.NotFoundException.
        final int titleResource = context.getResources().getIdentifier("level_title_"+level.getLevel(), "string", context.getPackageName());
        titleView.setText(context.getString(titleResource));
        final Drawable backgroundDrawable = ResourceLookup.getInstance().getDrawableByKey("rounded_title_level_"+level.getLevel());
        cardLayout.setBackgroundDrawable(backgroundDrawable);
        titleView.setTypeface(TypefaceCache.getInstance().getNotoSansRegular());
        durationView.setTypeface(TypefaceCache.getInstance().getRobotoLight());
        // The stored value is divided by 60000 in int arithmetic, so milliseconds become whole
        // minutes with any remainder dropped: "150000" gives 2. A value that is not an int makes
        // parseInt throw NumberFormatException.
        final int duration = Integer.parseInt(ResourceLookup.getInstance().getString("training_duration_level_" + level.getLevel())) / 60000;
        durationView.setText(duration + " " + context.getResources().getString(R.string.minutes));
        levelIcon.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        levelIcon.setImageDrawable(ResourceLookup.getInstance().getRawDrawable("level_icon_" + level.getLevel()));
    }
}
