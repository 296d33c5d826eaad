/*
 * Base for animations of one view that subclasses build into a shared AnimatorSet. The setters
 * return this so calls can be chained, and animate() starts the set. The interpolator, delay and
 * listeners go to the set as soon as they are set, but the duration is applied only when animate()
 * starts it.
 */
package com.dalbenex.mindgames.games;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the Techniques animators: a subclass fills the AnimatorSet for its target in
 * animate(View), and animate() starts it with the duration, interpolator and delay set here.
 */
public abstract class AnimationBase {
    private AnimatorSet animatorSet = new AnimatorSet();
    private long duration = 1000;

    public abstract void animate(View target);

    public AnimationBase setTarget(View target) {
        // The subclass builds its animators right here, so the target must be laid out or ready
        // before this call rather than before animate().
        animate(target);
        return this;
    }

    public AnimationBase setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBase setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public AnimationBase setStartDelay(long delay) {
        animatorSet.setStartDelay(delay);
        return this;
    }

    public AnimationBase addAnimatorListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    public void animate() {
        // Applied at start, so a setDuration call made after setTarget still takes effect.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
