/*
 * Groups a tab's tag, its class and its arguments with the result activity that owns the tab.
 */
package com.dalbenex.mindgames.games;

import android.os.Bundle;

class TabInfo {

    String tag;
    private Class<?> tabClass;
    private Bundle args;
    final GameResultActivity activity;

    TabInfo(GameResultActivity activity, String tag, Class tabClass, Bundle args) {
        this.activity = activity;
        this.tag = tag;
        this.tabClass = tabClass;
        this.args = args;
    }
}
