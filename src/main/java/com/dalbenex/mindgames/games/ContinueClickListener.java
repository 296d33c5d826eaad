/*
 * Handles the Continue button of the unlock dialog: it closes that dialog and opens a
 * LevelUpDialog on the same activity, storing it in the owner's nextDialog field. The score, level
 * and result values captured when the dialog was built are passed through unchanged.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    private final GameUnlockDialog owner;
    private final boolean isLastLevel;
    private final int resultType;
    private final int score;
    private final int currentLevel;
    private final int nextLevel;
    private final int resultIndex;

    ContinueClickListener(GameUnlockDialog owner, int score, boolean isLastLevel, int currentLevel, int nextLevel, int resultType, int resultIndex) {
        this.owner = owner;
        this.score = score;
        this.isLastLevel = isLastLevel;
        this.currentLevel = currentLevel;
        this.nextLevel = nextLevel;
        this.resultType = resultType;
        this.resultIndex = resultIndex;
    }

    @Override
    public void onClick(View view) {
        // The unlock dialog is dismissed before the next dialog is created and shown, so the two
        // are never on screen together.
        this.owner.dialog.dismiss();
        this.owner.nextDialog = new LevelUpDialog(this.owner.activity);
        // Passes previousItem, not the unlocked item, along with the original score, level and
        // result values.
        this.owner.nextDialog.createDialog(this.owner.previousItem, this.score, this.isLastLevel, this.currentLevel, this.nextLevel, this.resultType, this.resultIndex).show();
    }
}
