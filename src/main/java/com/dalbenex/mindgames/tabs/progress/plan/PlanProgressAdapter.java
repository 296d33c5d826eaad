/*
 * Lays out the plan progress screen as exactly four fixed rows, each with its own view type: a
 * label, the plan progress card, a second label and the details card. onBindViewHolder passes the
 * lowercase details string to the label at position 2 and null to the others. Attach and detach
 * calls tell each holder through onEnabledChanged whether it is on screen.
 */
package com.dalbenex.mindgames.tabs.progress.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.tabs.progress.card.PlanCard;
import com.dalbenex.mindgames.tabs.progress.card.PlanProgressCardHolder;
import com.dalbenex.mindgames.tabs.workout.card.WorkoutGroupLabelHolder;

public class PlanProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public PlanProgressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    // Each position has its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because view type equals position, types 0 to 3 pick the holders in row order; the
        // PlanCard branch serves only a type outside that range.
        return viewType == 0 ? new WorkoutGroupLabelHolder(context, parent) :
                viewType == 1 ? new PlanProgressCardHolder(context, parent, false) :
                viewType == 2 ? new WorkoutGroupLabelHolder(context, parent) :
                viewType == 3 ? new PlanDetailsCard(context, parent) :
                new PlanCard(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must extend BaseViewHolder or this cast throws ClassCastException.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (position == 2) {
            viewHolder.bind(context.getResources().getString(R.string.details_lowercase));
        } else {
            viewHolder.bind(null);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((BaseViewHolder) holder).onEnabledChanged(true);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ((BaseViewHolder) holder).onEnabledChanged(false);
    }
}
