/*
 * Stand-in for florent37's ViewAnimator (not served here): animate(views) starts a builder of
 * property animations for those views; start() runs them together.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class ViewAnimator {
    private final AnimatorSet animatorSet = new AnimatorSet();

    ViewAnimator(List<Animator> animators, long duration) {
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    void start() {
        animatorSet.start();
    }
}
