/*
 * Gives every TabHost tab the same kind of content: a fresh, empty View whose minimum width and
 * height are zero.
 */
package com.dalbenex.mindgames.games;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class DummyTabContentFactory implements TabHost.TabContentFactory {

    private final Context context;
    final GameResultActivity activity;

    public DummyTabContentFactory(GameResultActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
