/*
 * Holds the tab item's single TextView as a final field, so code using the binding reaches it
 * without looking the view up.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldenia.common.databinding.NoVariableBinding;

/**
 * R.layout.item_speed_buy_tablayout_ddd's binding: the layout is the tab title TextView tvToOpenDdd alone,
 * with no variables.
 */
public abstract class ItemSpeedBuyTablayoutDddBinding extends NoVariableBinding {
    @NonNull
    public final TextView tvToOpenDdd;

    /**
     * ItemSpeedBuyTablayoutDddBindingImpl passes the root view itself as tvToOpenDdd.
     */
    protected ItemSpeedBuyTablayoutDddBinding(Object _bindingComponent, View _root, TextView tvToOpenDdd) {
        super(_bindingComponent, _root);
        this.tvToOpenDdd = tvToOpenDdd;
    }
}
