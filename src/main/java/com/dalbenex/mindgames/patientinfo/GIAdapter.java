/*
 * Lists one page of answer choices as toggle buttons and records taps into static state on
 * GIFragment. The constructor takes either a plain list of labels or a map from enum keys to
 * labels. The selection mode decides how a tap is stored: modes 0, 2 and 3 keep the tapped key's
 * name in GIFragment.answers, mode 1 keeps the label, and mode 4 toggles names in
 * GIFragment.selectedGoals. Single-choice taps move the pager one page on after half a second, and
 * every tap rebinds all rows so checked states follow the stored answers.
 */
package com.dalbenex.mindgames.patientinfo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.Disease;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;

public class GIAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Row labels. With map content they line up position by position with keys, because both lists
     * are read from the same map.
     */
    ArrayList<String> values;
    /**
     * Stays null for list content, so the modes that read keys (0, 2, 3 and 4) need map content.
     */
    ArrayList<Enum> keys;
    GIFragment fragment;
    /**
     * Equals the pager page number and decides where taps are stored.
     */
    int selectionMode;

    Typeface itemTypeface = TypefaceCache.getInstance().getRobotoLight();

    String noneName = Disease.NONE.name();

    public GIAdapter(Context context, Object content, int mode) {
        inflater = LayoutInflater.from(context);
        // The context passed in must be the GIFragment, or this cast throws ClassCastException.
        fragment = (GIFragment) context;
        if (content instanceof ArrayList) {
            values = (ArrayList<String>) content;
        } else {
            values = new ArrayList<>(((HashMap<Enum, String>) content).values());
            keys = new ArrayList<>(((HashMap<Enum, String>) content).keySet());
        }
        selectionMode = mode;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GIViewHolder) holder, position);
    }

    public GIViewHolder createItemHolder(ViewGroup parent, int position) {
        return new GIViewHolder(inflater.inflate(R.layout.main_adapter_item, parent, false));
    }

    public void bindItem(GIViewHolder holder, final int position) {
        final String value = values.get(position);

        // The on and off texts match the label, so the button text never changes with its checked
        // state.
        holder.toggle.setText(value);
        holder.toggle.setTextOn(value);
        holder.toggle.setTextOff(value);

        holder.toggle.setTag(new Integer(position));
        holder.toggle.setTypeface(itemTypeface);

        // The check state comes from the stored answers, not from the view, so a recycled row
        // shows the answer for its new position.
        switch (selectionMode) {
            case 0:
            case 2:
            case 3:
                // For example, in mode 2 the row whose key name equals answers[2] is checked.
                holder.toggle.setChecked(keys.get(position).name().equals(GIFragment.answers[selectionMode]));
                break;
            case 1:
                holder.toggle.setChecked(value.equals(GIFragment.answers[selectionMode]));
                break;
            case 4:
                final String name = keys.get(position).name();
                holder.toggle.setChecked(GIFragment.selectedGoals.contains(name));
                break;
        }
        holder.toggle.setKeepScreenOn(true);
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GIFragment.markAnswered();
                switch (selectionMode) {
                    case 0:
                    case 2:
                    case 3:
                    {
                        // Overwrites the page's earlier answer, so each page keeps one choice. The
                        // pager moves 500 ms later, one step past whatever item is current at that
                        // moment.
                        GIFragment.answers[selectionMode] = keys.get(position).name();
                        fragment.nextPage();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GIFragment.viewPager.setCurrentItem(GIFragment.viewPager.getCurrentItem() + 1);
                            }
                        }, 500);
                    }
                    break;
                    case 1:
                    {
                        // Stores the shown label instead of a key name, as list content has no
                        // keys.
                        GIFragment.answers[selectionMode] = value;
                        fragment.nextPage();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GIFragment.viewPager.setCurrentItem(GIFragment.viewPager.getCurrentItem() + 1);
                            }
                        }, 500);
                    }
                    break;
                    case 4:
                    {
                        // Multiple choice: toggle the goal and drop the "none" choice
                        final String name = keys.get(position).name();
                        if (GIFragment.selectedGoals.contains(name)) {
                            GIFragment.selectedGoals.remove(name);
                            GIFragment.selectedGoals.remove(noneName);
                        } else {
                            GIFragment.selectedGoals.add(name);
                            GIFragment.selectedGoals.remove(noneName);
                        }
                        // Unlike the single-choice modes, no delayed page change follows here.
                        fragment.nextPage();
                    }
                    break;
                }
                // Rebinds every row, so a previously checked row on a single-choice page is drawn
                // unchecked.
                notifyDataSetChanged();
            }
        });
    }

}
