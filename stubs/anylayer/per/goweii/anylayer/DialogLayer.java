/*
 * Stand-in for AnyLayer's DialogLayer (per.goweii.anylayer), which no registry serves: shows a
 * content layout in a dialog window at the given gravity over a dimmed screen. On show it binds
 * the data, wires the click listeners of the named views and runs the in animator; dismiss runs
 * the out animator first.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DialogLayer extends Layer {
    private final Context context;
    private int gravity = Gravity.CENTER;
    private int contentLayoutId;
    private float dimAmount = 0.6f;
    private AnimatorCreator animatorCreator;
    private DataBinder dataBinder;
    private final List<int[]> clickIds = new ArrayList<>();
    private final List<OnClickListener> clickListeners = new ArrayList<>();
    private Dialog dialog;
    private View content;
    private boolean dismissing;

    public DialogLayer(Context context) {
        this.context = context;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer contentView(int layoutId) {
        this.contentLayoutId = layoutId;
        return this;
    }

    public DialogLayer backgroundDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator animatorCreator) {
        this.animatorCreator = animatorCreator;
        return this;
    }

    public DialogLayer bindData(DataBinder dataBinder) {
        this.dataBinder = dataBinder;
        return this;
    }

    public DialogLayer onClick(OnClickListener listener, int... viewIds) {
        clickIds.add(viewIds);
        clickListeners.add(listener);
        return this;
    }

    public DialogLayer onClickToDismiss(int... viewIds) {
        return onClick(new OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                layer.dismiss();
            }
        }, viewIds);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    @Override
    public void show() {
        // AnyLayer's DialogLayer puts the layer into the activity's decor view, but this stub
        // shows it in a separate android.app.Dialog window. Here the window is transparent and
        // full-screen, the dimming comes from the window's FLAG_DIM_BEHIND, and a tap on the empty
        // area around the content dismisses the layer.
        FrameLayout root = new FrameLayout(context);
        content = LayoutInflater.from(context).inflate(contentLayoutId, root, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) content.getLayoutParams());
        params.gravity = gravity;
        root.addView(content, params);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.setClickable(true);
        for (int i = 0; i < clickIds.size(); i++) {
            final OnClickListener listener = clickListeners.get(i);
            for (int id : clickIds.get(i)) {
                View view = content.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(DialogLayer.this, v);
                    }
                });
            }
        }
        if (dataBinder != null) {
            dataBinder.bindData(this);
        }
        dialog.show();
        if (animatorCreator != null) {
            content.post(new Runnable() {
                @Override
                public void run() {
                    Animator animator = animatorCreator.createInAnimator(content);
                    if (animator != null) {
                        animator.start();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        if (dialog == null || dismissing) {
            return;
        }
        dismissing = true;
        Animator animator = animatorCreator != null ? animatorCreator.createOutAnimator(content) : null;
        if (animator == null) {
            finishDismiss();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishDismiss();
            }
        });
        animator.start();
    }

    private void finishDismiss() {
        dialog.dismiss();
        dialog = null;
        dismissing = false;
    }

    /** Hides the soft keyboard, whether the layer's window or the activity's beneath has it open. */
    public void removeSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (content != null && content.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        }
        if (context instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
