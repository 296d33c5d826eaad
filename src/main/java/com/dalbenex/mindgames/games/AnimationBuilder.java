/*
 * Turns a finished AnimationRequest into a running animation: the constructor copies the request's
 * animator, target, duration, delay, interpolator and listeners, and build applies them to the
 * animator, registers every listener, starts it and returns that same animator. create is the
 * fluent entry point that wraps a Techniques value in a new request.
 */
package com.dalbenex.mindgames.games;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

public class AnimationBuilder {
    private AnimationBase animator;
    private View view;
    private long duration;
    private long delay;
    private Interpolator interpolator;
    private List<com.nineoldandroids.animation.Animator.AnimatorListener> listeners;

    AnimationBuilder(AnimationRequest animationRequest) {
        animator = animationRequest.animator;
        duration = animationRequest.duration;
        delay = animationRequest.delay;
        interpolator = animationRequest.interpolator;
        listeners = animationRequest.listeners;
        view = animationRequest.target;
    }

    final AnimationBase build() {
        animator.setTarget(view);
        animator.setDuration(duration).setInterpolator(interpolator).setStartDelay(delay);
        // The list is the request's ArrayList, so it is empty rather than null when no listener
        // was added, and the loop is skipped.
        if (listeners.size() > 0) {
            for (com.nineoldandroids.animation.Animator.AnimatorListener listener : listeners) {
                animator.addAnimatorListener(listener);
            }
        }

        animator.animate();
        return animator;
    }

    public static AnimationRequest create(Techniques techniques) {
        return new AnimationRequest(techniques);
    }
}
