/*
 * Holds the views of one day slot in the streak strip and takes its three background drawables
 * from the owning StreakCard when it is created. The drawables are read only at construction, so a
 * later change to the card's fields doesn't reach an existing holder.
 */
package com.dalbenex.mindgames.tabs.progress.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;

class StreakDayHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so the holder can reach the card's drawables.
     */
    final StreakCard owner;
    TextView nameView;
    TextView valueView;
    RelativeLayout badge;
    LinearLayout wheel;
    ImageView todayMark;
    ImageView todayAnimImage;
    ImageView dayIcon;

    public StreakDayHolder(StreakCard owner, View itemView) {
        super(itemView);
        this.owner = owner;
        nameView = (TextView) itemView.findViewById(R.id.progressStreakDayName);
        valueView = (TextView) itemView.findViewById(R.id.progressStreakDayValue);
        badge = (RelativeLayout) itemView.findViewById(R.id.progressStreakBadge);
        wheel = (LinearLayout) itemView.findViewById(R.id.progressStreakWheel);

        todayMark = (ImageView) itemView.findViewById(R.id.progressStreakTodayMark);
        todayAnimImage = (ImageView) itemView.findViewById(R.id.progressStreakTodayAnimImage);
        dayIcon = (ImageView) itemView.findViewById(R.id.progressStreakDay);

        // A null drawable from the owner leaves the view with no background.
        todayAnimImage.setBackgroundDrawable(owner.todayCircleDrawable);
        todayMark.setBackgroundDrawable(owner.todayDotDrawable);
        dayIcon.setBackgroundDrawable(owner.streakIcon);
    }
}
