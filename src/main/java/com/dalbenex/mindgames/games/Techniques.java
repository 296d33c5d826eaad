/*
 * Maps each animation technique to an animator class. Each getAnimator call creates a fresh
 * instance by reflection through the no-argument constructor and turns any failure into an Error.
 */
package com.dalbenex.mindgames.games;

import com.dalbenex.mindgames.games.TadaAnimator;

public enum  Techniques {

    Pulse(BounceScaleAnimation.class),
    Shake(ShakeAnimator.class),
    Tada(TadaAnimator.class);

    private Class animatorClazz;

    private Techniques(Class clazz) {
        animatorClazz = clazz;
    }

    public AnimationBase getAnimator() {
        try {
            return (AnimationBase) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
