/*
 * Stand-in for AnyLayer's Layer (per.goweii.anylayer), which no registry serves: a layer shown
 * over the screen, whose views are found by id, with the callbacks that bind its data, answer
 * clicks on its views and animate it in and out.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public abstract class Layer {

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    public abstract <V extends View> V getView(int id);

    public abstract void show();

    public abstract void dismiss();
}
