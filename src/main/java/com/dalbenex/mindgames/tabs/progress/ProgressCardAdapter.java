/*
 * Feeds a RecyclerView with three progress cards: streak, plan progress and subtotals, in that
 * order. An optional header view can take a leading row. getItemCount, getItemViewType and
 * onBindViewHolder all shift positions by one when a header is present. onCreateViewHolder maps
 * view types 0 to 3 onto the spacer and card holders and gives each one the shared
 * CardSelectionListener. Attaching a holder to the window enables it, and detaching it disables
 * it.
 */
package com.dalbenex.mindgames.tabs.progress;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenex.mindgames.component.BaseViewHolder;
import com.dalbenex.mindgames.component.SelectionListener;
import com.dalbenex.mindgames.tabs.progress.card.PlanProgressCardHolder;
import com.dalbenex.mindgames.tabs.progress.card.StreakCard;
import com.dalbenex.mindgames.tabs.progress.card.SubtotalsCard;
import com.dalbenex.mindgames.tabs.workout.card.WorkoutSpacerHolder;

import java.util.ArrayList;
import java.util.List;

public class ProgressCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View header;
    private List<ProgressCardInfo> cards;
    private Context context;
    /**
     * One listener instance, made with this adapter, is shared by every holder created below.
     */
    private SelectionListener listener = new CardSelectionListener(this);


    public ProgressCardAdapter(Context context, View header) {
        this.context = context;
        this.header = header;

        buildCards();
    }

    /**
     * The card order here fixes the row order on screen. Each card is built with no payload.
     */
    private void buildCards() {
        cards = new ArrayList<>();
        cards.add(new ProgressCardInfo(ProgressCardInfo.Type.STREAK_PROGRESS));
        cards.add(new ProgressCardInfo(ProgressCardInfo.Type.PLAN_PROGRESS));
        cards.add(new ProgressCardInfo(ProgressCardInfo.Type.SUBTOTALS));
    }

    @Override
    public int getItemCount() {
        // Three rows without a header, four with one; the extra row is the header at position 0.
        if (header == null) {
            return cards.size();
        }

        return cards.size() + 1;
    }

    /**
     * The view types are 0 for the header, 1 for the streak card, 2 for plan progress and 3 for
     * anything else. For example, with a header, position 2 reads card index 1 (PLAN_PROGRESS) and
     * returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (header == null) {
            ProgressCardInfo.Type type = cards.get(position).getType();
            if (type == ProgressCardInfo.Type.STREAK_PROGRESS) {
                return 1;
            } else if (type == ProgressCardInfo.Type.PLAN_PROGRESS) {
                return 2;
            } else {
                return 3;
            }

        } else {
            // Positions after the header map to cards[position-1]. Position 0 still reads
            // cards[0], but every branch below then returns 0 for it.
            int pos = position;
            if (pos > 0) {
                --pos;
            }

            ProgressCardInfo.Type type = cards.get(pos).getType();
            if (type == ProgressCardInfo.Type.STREAK_PROGRESS) {
                if (position == 0) {
                    return 0;
                }
                return 1;
            } else if (type == ProgressCardInfo.Type.PLAN_PROGRESS) {
                return position == 0 ? 0 : 2;
            } else {
                return position == 0 ? 0 : 3;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;


        // Only type 0 wraps the adapter's header view instead of inflating a card. Any type other
        // than 0, 1 or 2 falls to the subtotals card.
        switch (viewType) {
            case 0:
                holder = new WorkoutSpacerHolder(context, header);
                break;
            case 1:
                holder = new StreakCard(context, parent);
                break;
            case 2:
                holder = new PlanProgressCardHolder(context, parent);
                break;
            default:
                holder = new SubtotalsCard(context, parent);
                break;
        }

        holder.setListener(listener);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // With a header, positions 0 and 1 both read cards[0]; the header's spacer holder gets the
        // streak card's payload and ignores it.
        int pos = -1;
        if (header != null) {
            if (position > 0) {
                pos = position - 1;
            }
            else {
                pos = 0;
            }
        } else {
            pos = position;
        }

        // getPayload returns null for every card built in buildCards, so each holder's bind
        // receives null.
        Object object = cards.get(pos).getPayload();
        holder.bind(object);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // Lets the holder react to being on screen; onViewDetachedFromWindow below reverses it
        // with false.
        holder.onEnabledChanged(true);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        holder.onEnabledChanged(false);
    }

}
