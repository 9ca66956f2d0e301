/*
 * Stand-in for support-compat 25's AnimatorCompatHelper, which recyclerview-v7 25.3.1's
 * DefaultItemAnimator calls before each item animation and which support-compat 26.1.0 no longer
 * has: puts the default interpolator back on the view's animator.
 */
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {

    private AnimatorCompatHelper() {
    }

    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
