/*
 * Holds the toggle button of one choice row, so GIAdapter can bind it without looking it up again.
 */
package com.dalbenex.mindgames.patientinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.dalbenex.mindgames.R;

class GIViewHolder extends RecyclerView.ViewHolder {
    ToggleButton toggle;

    public GIViewHolder(View itemView) {
        super(itemView);
        toggle = (ToggleButton) itemView.findViewById(R.id.mainAdapterItem);
    }
}
