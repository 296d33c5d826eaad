/*
 * Builds the details card of the plan progress screen: the constructors inflate or take the card
 * layout and find its stretched list, and bind fills that list. bind ignores its argument, pulls
 * the current item's game history from StatsService, appends a START entry whose summary tells how
 * long ago the item was activated, and hands the card itself to PlanDetailsListAdapter. The
 * adapter reads the card's package-private gameInfos and inflater fields directly, so they must be
 * set before the list draws.
 */
package com.dalbenex.mindgames.tabs.progress.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.Activation;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.component.StretchedListView;
import com.dalbenex.mindgames.tabs.progress.GameInfo;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.List;

public class PlanDetailsCard extends BaseViewHolder {

    private AppItem appItem;
    List<GameInfo> gameInfos;
    private StretchedListView detailsList;
    LayoutInflater inflater;

    public PlanDetailsCard(Context context, View itemView) {
        super(itemView, context);
        inflater = LayoutInflater.from(context);
        detailsList = (StretchedListView) itemView.findViewById(R.id.progressDetails);

    }

    public PlanDetailsCard(Context context, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(R.layout.progress_details_card, parent, false));
    }

    @Override
    public void bind(Object object) {
        appItem = StatsService.getInstance().getCurrentItem();
        StatsService statsService = StatsService.getInstance();
        int timestamp = new Activation(StatsService.getInstance().getItemPreferences(appItem)).getActivationDate();
        // The activation date is in seconds; the 1000L literal keeps the product in long, since
        // any value above about 2.1 million seconds would overflow int when multiplied by 1000.
        String timeAgo = TypefaceCache.formatTimeAgo(System.currentTimeMillis() - (timestamp * 1000L));
        gameInfos = statsService.getGames();
        GameInfo gameInfo = new GameInfo();
        gameInfo.setType(GameInfo.Type.START);
        gameInfo.setSummary(timeAgo);
        // Added after the games, so the START row is the last row the list shows.
        gameInfos.add(gameInfo);
        PlanDetailsListAdapter planDetailsListAdapter = new PlanDetailsListAdapter(this);
        detailsList.setAdapter(planDetailsListAdapter);
    }
}
