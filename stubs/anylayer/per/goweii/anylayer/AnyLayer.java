/*
 * Stand-in for AnyLayer's AnyLayer (per.goweii.anylayer), which no registry serves: the entry
 * point that makes layers.
 */
package per.goweii.anylayer;

import android.content.Context;

public final class AnyLayer {
    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
