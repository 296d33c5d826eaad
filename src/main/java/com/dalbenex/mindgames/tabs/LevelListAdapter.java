/*
 * Feeds every Level constant, in declaration order, to a RecyclerView and picks one of four card
 * holders for each row. getItemViewType maps each level to a code, onCreateViewHolder turns that
 * code into a holder, and onBindViewHolder gives the holder the level and the shared highlight
 * flag. Every holder must be a BaseViewHolder. Attaching a row's view to the window or detaching
 * it switches that holder's enabled state on or off.
 */
package com.dalbenex.mindgames.tabs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.game.story.Level;
import com.dalbenex.mindgames.game.story.holder.LevelTitleCardHolder;
import com.dalbenex.mindgames.game.story.holder.LevelViewHolder;
import com.dalbenex.mindgames.game.story.holder.StoryLevelHolder;
import com.dalbenex.mindgames.game.story.holder.TwoGameStoryLevelHolder;

public class LevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private Level[] levels;

    /**
     * This one value is applied to every bound row.
     */
    private boolean highlighted = false;

    public LevelListAdapter(Context context){
        this.context = context;
        levels = Level.values();
    }

    @Override
    public int getItemCount() {
        return levels.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes are 0 for a title, 2 for a two-training card, 3 for a three-training card, and 1
        // for any other count. For example, a level with 1 or 4 trainings gets 1.
        int ret = 1;
        Level level = levels[position];
        if (level.getType() == Level.Type.TITLE) {
            ret = 0;
        } else {
            // The card layout depends on how many trainings the level has
            switch (level.getTrainings().size()) {
                case 2: ret = 2; break;
                case 3: ret = 3; break;
                default: ret = 1; break;
            }
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // These codes match getItemViewType, and any unknown code falls back to the plain level
        // holder.
        if (viewType == 1 ) {
            holder = new LevelViewHolder(context, parent);
        } else if (viewType == 2) {
            holder = new TwoGameStoryLevelHolder(context, parent);
        } else if (viewType == 3) {
            holder = new StoryLevelHolder(context, parent);
        } else if (viewType == 0) {
            holder = new LevelTitleCardHolder(context, parent);
        } else {
            holder = new LevelViewHolder(context, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast throws ClassCastException if a holder class does not extend BaseViewHolder. The
        // highlight is set before the level is bound.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setHighlighted(highlighted);
        viewHolder.bind(levels[position]);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((BaseViewHolder)holder).onEnabledChanged(true);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((BaseViewHolder)holder).onEnabledChanged(false);
    }
}
