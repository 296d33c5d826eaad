/*
 * Keeps one list row's views, so HistoryAdapter looks them up once when the row is inflated and
 * then reuses them through the row's tag.
 */
package com.dalbenex.mindgames.games;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HistoryViewHolder {
    final HistoryAdapter adapter;
    TextView numberView;
    TextView pointsView;
    LinearLayout bestResultLayout;
    ImageView labelView;

    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
