/*
 * Stand-in for florent37's AnimationBuilder (not served here): the animations of some views, here
 * their width through the given values.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;

    AnimationBuilder(View[] views) {
        this.views = views;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** 宽度（像素）依次经过这些值 */
    public AnimationBuilder width(float... widths) {
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(widths);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = ((Float) animation.getAnimatedValue()).intValue();
                    view.setLayoutParams(params);
                }
            });
            animators.add(animator);
        }
        return this;
    }

    public ViewAnimator start() {
        ViewAnimator animator = new ViewAnimator(animators, duration);
        animator.start();
        return animator;
    }
}
