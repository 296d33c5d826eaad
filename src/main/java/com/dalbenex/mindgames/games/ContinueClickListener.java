package com.dalbenex.mindgames.games;

import android.view.View;

/**
 * Continue button handler: replaces this dialog with a LevelUpDialog.
 */
class ContinueClickListener implements View.OnClickListener {
    private final GameUnlockDialog owner;
    private final boolean isTest;
    private final int remtime;
    private final int score;
    private final int score1;
    private final int time1;
    private final int actualCells;

    ContinueClickListener(GameUnlockDialog owner, int score, boolean isTest, int score1, int time1, int remtime, int actualCells) {
        this.owner = owner;
        this.score = score;
        this.isTest = isTest;
        this.score1 = score1;
        this.time1 = time1;
        this.remtime = remtime;
        this.actualCells = actualCells;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
        this.owner.nextDialog = new LevelUpDialog(this.owner.activity);
        // Passes previousItem, not the unlocked item, along with the original score and time
        // values.
        this.owner.nextDialog.createDialog(this.owner.previousItem, this.score, this.isTest, this.score1, this.time1, this.remtime, this.actualCells).show();
    }
}
