package com.dalbenex.mindgames.games;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    private final GameUnlockDialog owner;

    BackKeyListener(GameUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back only. The action is not checked, so the first event, usually key down,
        // cancels and finishes. The key is consumed; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            this.owner.activity.finish();
            return true;
        }
        return false;
    }
}
