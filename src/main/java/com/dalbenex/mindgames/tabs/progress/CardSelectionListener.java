/*
 * A SelectionListener set on every card holder the adapter creates. It keeps that adapter and adds
 * no behaviour of its own.
 */
package com.dalbenex.mindgames.tabs.progress;

import com.dalbenex.mindgames.component.SelectionListener;

class CardSelectionListener implements SelectionListener {

    final ProgressCardAdapter adapter;

    CardSelectionListener(ProgressCardAdapter adapter) {
        this.adapter = adapter;
    }
}
