/*
 * Holds the started animator and its target view returned from AnimationRequest.into.
 */
package com.dalbenex.mindgames.games;

import android.view.View;

public final class AnimationHandle {
    private AnimationBase animator;
    private View view;

    AnimationHandle(AnimationBase animator, View view) {
        this.view = view;
        this.animator = animator;
    }
}
