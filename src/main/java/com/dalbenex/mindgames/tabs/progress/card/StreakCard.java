/*
 * Draws a seven-day streak strip. bind picks colours and drawables by gender, builds matching
 * lists of day names and Streak records, and installs a horizontal RecyclerView adapter over them.
 * Slots run from five days ago, through today at position 5, to tomorrow at position 6. The
 * adapter creates StreakDayHolder objects that read this card's drawables in their constructor, so
 * bind must assign those drawables before setting the adapter. Each bound day gets a fresh
 * CircularProgressView for its completion, and today's slot also shows a mark and runs the loaded
 * animation.
 */
package com.dalbenex.mindgames.tabs.progress.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.apiservice.Streak;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.component.CircularProgressView;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.ResourceLookup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StreakCard extends BaseViewHolder {
    LayoutInflater inflater;
    Drawable todayDotDrawable;
    Drawable todayCircleDrawable;
    Drawable streakIcon;
    Animation todayAnimation;
    private TextView titleView;
    private RecyclerView daysList;
    StreakDayHolder boundHolder;
    private int titleColor;

    public StreakCard(Context context, View view) {
        super(view, context);
        daysList = (RecyclerView) view.findViewById(R.id.progressStreakDays);
        // Days are laid out left to right in a single horizontal row.
        daysList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        daysList.setHasFixedSize(false);
        titleView = (TextView) view.findViewById(R.id.progressStreakCardTitle);
        inflater = LayoutInflater.from(context);
    }

    public StreakCard(Context context, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.progress_streak_progress_card, parent, false));
    }

    @Override
    public void bind(Object progressCard) {
        titleView.setTypeface(notoSansRegular);
        todayAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_anim);
        // Switching on a String throws NullPointerException if gender is null. Any value other
        // than the two cases leaves titleColor and the drawables as they were, which on a first
        // bind means 0 and null.
        switch (MindGamesHomeActivity.gender) {
            case "FEMALE":
                titleColor = ContextCompat.getColor(context, R.color.game_progress_title_female);
                todayDotDrawable = context.getResources().getDrawable(R.drawable.progress_streak_today_dot_female);
                todayCircleDrawable = context.getResources().getDrawable(R.drawable.circle_progress_male);
                streakIcon = context.getResources().getDrawable(R.drawable.progress_streak_male);
                break;
            case "MALE":
                titleColor = ContextCompat.getColor(context, R.color.game_progress_title_male);
                todayDotDrawable = context.getResources().getDrawable(R.drawable.progress_streak_today_dot_male);
                todayCircleDrawable = context.getResources().getDrawable(R.drawable.circle_progress_male);
                streakIcon = context.getResources().getDrawable(R.drawable.progress_streak_male);
                break;
            default:
                break;
        }
        titleView.setTextColor(titleColor);

        // Day names from tomorrow back over the last seven days, then put in chronological order
        final List<String> dayNames = new ArrayList<>(7);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        ResourceLookup resourceLookup = ResourceLookup.getInstance();
        for (int i = 0; i < 7; i++) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, giving keys day_of_week_1 to day_of_week_7.
            // On a Wednesday, for example, the loop collects Thu, Wed, Tue, Mon, Sun, Sat, Fri,
            // which reverse into Fri to Thu with Wed at index 5.
            dayNames.add(resourceLookup.getString("day_of_week_" + c.get(Calendar.DAY_OF_WEEK)));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        Collections.reverse(dayNames);

        final List<Streak> streaks = new ArrayList<>(7);

        List<Streak> streaksList = StatsService.getInstance().getStreaks(6);
        int size = streaksList.size();

        // Blank Streaks pad the front when fewer than six come back. With four records, for
        // example, positions 0–1 are blank, the records fill 2–5 in reverse of their returned
        // order, and slot 6 is the blank for tomorrow.
        if (size < 6) {
            for (int i = 0; i < 6 - size; i++) {
                streaks.add(new Streak());
            }
        }

        for (int i = size - 1; i >= 0; i--) {
            streaks.add(streaksList.get(i));
        }

        // Tomorrow has no data yet, so the seventh slot is always an empty Streak.
        streaks.add(new Streak());

        daysList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // Each new holder reads todayCircleDrawable, todayDotDrawable and streakIcon from
                // this card, which were set earlier in this same bind.
                return new StreakDayHolder(StreakCard.this, inflater.inflate(R.layout.progress_streak_progress_wheel, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Streak streakDay = streaks.get(position);
                // Holds whichever holder was bound most recently.
                boundHolder = (StreakDayHolder) holder;

                boundHolder.nameView.setTypeface(notoSansBold);
                boundHolder.valueView.setTypeface(robotoBold);

                // Only a positive streak-day count shows the badge along with its number.
                if (streakDay.getStreakDay() > 0) {
                    boundHolder.badge.setVisibility(View.VISIBLE);
                    boundHolder.valueView.setText(String.valueOf(streakDay.getStreakDay()));
                } else {
                    boundHolder.badge.setVisibility(View.INVISIBLE);
                }

                if (streakDay.isStreak()) {
                    boundHolder.nameView.setTextColor(Color.WHITE);
                }
                boundHolder.nameView.setText(dayNames.get(position));
                // Position 5 is today; the last slot is tomorrow
                boundHolder.todayMark.setVisibility(position == 5 ? View.VISIBLE : View.INVISIBLE);

                if (position == 5) {
                    boundHolder.todayAnimImage.setVisibility(View.VISIBLE);
                    // setImageAlpha exists from API 16 on. An alpha of 10 out of 255 leaves the
                    // image nearly transparent while it animates, and older devices skip this
                    // step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        boundHolder.todayAnimImage.setImageAlpha(10);
                    }
                    boundHolder.todayAnimImage.startAnimation(todayAnimation);
                }

                boundHolder.wheel.setVisibility(View.VISIBLE);

                // The last argument flags today's wheel; a new view is built on every bind.
                CircularProgressView circularProgress = new CircularProgressView(context, streakDay.getCompletion(), position == 5 ? true : false);

                // Removing the previous wheel first keeps a recycled holder from stacking several
                // progress views.
                boundHolder.wheel.removeAllViews();
                boundHolder.wheel.invalidate();
                boundHolder.wheel.addView(circularProgress);
                boundHolder.wheel.requestLayout();
            }

            @Override
            public int getItemCount() {
                // Fixed at seven to match the seven day names and seven Streak entries built
                // above.
                return 7;
            }

            @Override
            public int getItemViewType(int i) {
                // There is a single view type, so every slot uses the same wheel layout.
                return 0;
            }
        });
    }
}
