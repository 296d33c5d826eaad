/*
 * Lists a game's top five results by points, putting the latest result in the last row when it did
 * not score above that row. onCreateView loads the data from StatsService into package fields, and
 * HistoryAdapter then reads those fields for each row.
 */
package com.dalbenex.mindgames.games;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.tabs.TabFragment;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryFragment extends TabFragment {

    Context context;
    private AppItem appItem;
    Typeface typeface;
    List<History> histories = null;
    History latestHistory = null;
    /**
     * Default until onCreateView replaces it with the real list size. A game with fewer than five
     * results therefore shows fewer rows.
     */
    int historyCount = 5;

    /**
     * Fixed rank labels, picked by row position, so there are at most five of them.
     */
    List<String> numberLabels = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5"));

    /**
     * appItem is also kept in the argument Bundle, so a fragment that the system recreates reads it
     * there, and its context from its activity.
     */
    public static HistoryFragment newInstance(Context context, AppItem appItem) {
        HistoryFragment myFragment = new HistoryFragment();
        myFragment.context = context;
        myFragment.appItem = appItem;
        Bundle args = new Bundle();
        args.putSerializable("appItem", appItem);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_history_layout, container, false);
        context = getActivity();
        appItem = (AppItem) getArguments().getSerializable("appItem");

        typeface = TypefaceCache.getInstance().getRobotoMedium();

        ListView listView = (ListView) view.findViewById(R.id.result_history);
        // The adapter reads this list after any replacement made below.
        histories = StatsService.getInstance().getTopHistoryByPoints(appItem, 5);
        latestHistory = StatsService.getInstance().getLastHistory(appItem);

        historyCount = histories.size();

        // keep the latest result visible in the list; a game never played has no rows
        if (!histories.isEmpty() && latestHistory.getPoints() <= histories.get(histories.size() - 1).getPoints()) {
            // For example, with top points 90, 80, 70, 60, 50 and a latest score of 40, the last
            // row becomes the 40 entry, and the adapter highlights it as the latest. A latest
            // score of 50 also takes the last row.
            histories.set(histories.size() - 1, latestHistory);
        }

        listView.setAdapter(new HistoryAdapter(HistoryFragment.this));

        return view;
    }
}
