/*
 * Binds the fragment's top history entries to list rows. It reads histories, count, labels,
 * typeface and the latest result straight from HistoryFragment fields, so those fields must be
 * filled before the list asks for rows. Rows whose points equal the latest result's points get
 * white text and a best-result banner that slides in from beyond the right edge, and the first
 * such row also shows a label. All other rows get dark text and no banner.
 */
package com.dalbenex.mindgames.games;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.History;

class HistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final HistoryFragment fragment;

    public HistoryAdapter(HistoryFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.context);
    }

    public History getHistory(int position) {
        return fragment.histories.get(position);
    }

    @Override
    public int getCount() {
        // This is the count the fragment set from its list size, so the list never asks for a
        // position past the loaded histories.
        return fragment.historyCount;
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. BaseAdapter's hasStableIds is false by default, so the list does
        // not depend on these ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Points are read for the current position on every call, because a recycled row may have
        // shown another position before.
        int points = fragment.histories.get(position).getPoints();
        final HistoryViewHolder holder;
        // The views are looked up when a row is first inflated; text, colors and animations are
        // set on every call, so a recycled row shows its new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_result_list_item, null);
            holder = new HistoryViewHolder(this);
            holder.numberView = (TextView) convertView.findViewById(R.id.list_item_number);
            holder.pointsView = (TextView) convertView.findViewById(R.id.earned_HP);
            holder.bestResultLayout = (LinearLayout) convertView.findViewById(R.id.best_result);
            holder.labelView = (ImageView) convertView.findViewById(R.id.game_result_label);
            holder.numberView.setTypeface(fragment.typeface);
            holder.pointsView.setTypeface(fragment.typeface);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.pointsView.setText(points + "");
        holder.numberView.setText(fragment.numberLabels.get(position));

        DisplayMetrics metrics = fragment.getActivity().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The slide starts 100 px past the right edge. On a 1080 px wide screen it starts at x =
        // 1180 and reaches 0 after 3 seconds.
        TranslateAnimation animation = new TranslateAnimation((float) screenWidth + 100, 0, 0, 0);
        animation.setDuration(3000);
        animation.setFillAfter(true);

        // The label is hidden first, so a recycled row that was once position 0 does not keep it.
        holder.labelView.setVisibility(View.GONE);
        // The match is by points only, so every row whose points equal the latest result is
        // highlighted.
        if (fragment.latestHistory.getPoints() == points) {

            if (position == 0) {
                holder.bestResultLayout.setVisibility(View.VISIBLE);
                holder.bestResultLayout.startAnimation(animation);
                holder.bestResultLayout.setVisibility(View.VISIBLE);
                holder.bestResultLayout.startAnimation(animation);

                // Only the top row shows the label, fading in over 5 seconds.
                holder.labelView.setVisibility(View.VISIBLE);
                Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
                animation1.setFillAfter(true);
                animation1.setDuration(5000);
                holder.labelView.startAnimation(animation1);
                Animation animation2 = AnimationUtils.loadAnimation(fragment.context, R.anim.zoom_out);
                animation2.setDuration(5000);
                holder.labelView.startAnimation(animation2);

                holder.numberView.setTextColor(Color.WHITE);
                holder.pointsView.setTextColor(Color.WHITE);

            } else {
                holder.bestResultLayout.setVisibility(View.VISIBLE);
                holder.bestResultLayout.startAnimation(animation);

                holder.numberView.setTextColor(Color.WHITE);
                holder.pointsView.setTextColor(Color.WHITE);
            }

        } else {
            // Non-matching rows undo any highlight a recycled row may still carry.
            holder.bestResultLayout.setVisibility(View.GONE);
            holder.numberView.setTextColor(Color.parseColor("#212121"));
            holder.pointsView.setTextColor(Color.parseColor("#212121"));
        }

        return convertView;
    }
}
