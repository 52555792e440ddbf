/*
 * Collects ObjectAnimators for one view, each moving one property through the given values, and
 * plays them together with one shared duration.
 */
package com.lanrenia.welfaresdk.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several property animations of one view together:
 * new LxcAnimationUtil(v).addAnimation(AnimaType.ALPHA, 0f, 1f).setDuration(300).start().
 */
public class LxcAnimationUtil {

    public enum AnimaType {
        ROTATION("rotation"), SCALE_X("scaleX"), SCALE_Y("scaleY"), ALPHA("alpha");

        /**
         * The View property name that ObjectAnimator resolves to its setter.
         */
        private final String property;

        AnimaType(String property) {
            this.property = property;
        }
    }

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    /**
     * 300 ms by default. The set's duration overrides each animator's own, so all of them end
     * together.
     */
    private long duration = 300;

    public LxcAnimationUtil(View view) {
        this.view = view;
    }

    public LxcAnimationUtil addAnimation(AnimaType type, float... values) {
        // With one value the property animates from its current value to it; with two or more it
        // passes through them in order.
        animators.add(ObjectAnimator.ofFloat(view, type.property, values));
        return this;
    }

    public LxcAnimationUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        // An empty list gives a set with nothing to play.
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
    }
}
