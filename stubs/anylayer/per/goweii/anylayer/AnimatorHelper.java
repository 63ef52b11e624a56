/*
 * Stand-in for AnyLayer's AnimatorHelper (per.goweii.anylayer), which no registry serves: the
 * animators that slide a view in from below and out downwards.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    public static Animator createBottomInAnim(View target) {
        int height = target.getMeasuredHeight() > 0 ? target.getMeasuredHeight() : target.getResources().getDisplayMetrics().heightPixels;
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, height, 0);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), target.getHeight());
    }
}
