/*
 * Feeds the rows of the plan details list from the host card's gameInfos, using the card's
 * inflater, fonts and context. It holds no data of its own, so it shows whatever the card last put
 * in that list. Each row is inflated fresh. A START entry shows the start label with its
 * activation summary and start icon. Every other entry shows games played, levels unlocked and how
 * many weeks back it happened.
 */
package com.dalbenex.mindgames.tabs.progress.plan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.tabs.progress.GameInfo;

class PlanDetailsListAdapter extends BaseAdapter {

    final PlanDetailsCard host;

    PlanDetailsListAdapter(PlanDetailsCard host) {
        this.host = host;
    }

    public GameInfo getGameInfo(int position) {
        return host.gameInfos.get(position);
    }

    @Override
    public int getCount() {
        return host.gameInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getGameInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = host.inflater.inflate(R.layout.list_progress_details_item, null);
        convertView.setTag(false);
        TextView weeksAgo = (TextView) convertView.findViewById(R.id.weeksAgo);
        TextView unlockedItems = (TextView) convertView.findViewById(R.id.unlockedItems);
        TextView playedItems = (TextView) convertView.findViewById(R.id.playedGames);
        ImageView listIcon = (ImageView) convertView.findViewById(R.id.listImageView);

        weeksAgo.setTypeface(host.robotoBold);
        unlockedItems.setTypeface(host.robotoLight);
        playedItems.setTypeface(host.robotoLight);

        // The type decides the whole row layout: START hides the unlocked line and shows the
        // summary alone.
        if (host.gameInfos.get(position).getType() == GameInfo.Type.START) {
            weeksAgo.setText(host.context.getResources().getString(R.string.start));
            playedItems.setText(host.gameInfos.get(position).getSummary());
            unlockedItems.setVisibility(View.GONE);
            listIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            listIcon.setImageResource(R.drawable.start_icon);

        } else {
            // The level count is the sum of the label and name strings read as integers, so label
            // "3" and name "5" give 8; a non-numeric value throws NumberFormatException.
            int currentLevel = Integer.parseInt(host.gameInfos.get(position).getLabel()) + Integer.parseInt(host.gameInfos.get(position).getName());
            unlockedItems.setText("Played " + host.gameInfos.get(position).getName() + " games");
            playedItems.setText("Unlocked " + currentLevel + " levels, " + host.gameInfos.get(position).getProgress() + " games");
            // The entry's count field is taken as a time in epoch seconds and subtracted from the
            // current time in seconds to get its age.
            int secondsAgo = (int) (System.currentTimeMillis() / 1000) - host.gameInfos.get(position).getCount();
            // 604800 seconds in a week
            if ((secondsAgo / 604800) == 0) {
                weeksAgo.setText(host.context.getResources().getString(R.string.training_this_week));
            } else {
                // Integer division truncates, so an age of 1,300,000 seconds shows as 2 weeks ago.
                // Anything under 604800 seconds takes the this-week text above instead.
                weeksAgo.setText(secondsAgo / 604800 + " " + host.context.getResources().getString(R.string.weeks_ago));
            }
            listIcon.setImageResource(R.drawable.drawer_item_icon_about);
        }
        return convertView;
    }


}
