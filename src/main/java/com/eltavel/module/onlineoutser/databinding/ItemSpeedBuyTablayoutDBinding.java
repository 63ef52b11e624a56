/*
 * Exposes the tab item's single TextView as the final field tvToOpen, assigned once by the
 * constructor; everything else comes from NoVariableBinding. The concrete subclass passes the root
 * itself in as that view.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldenia.common.databinding.NoVariableBinding;

/**
 * R.layout.item_speed_buy_tablayout_d's binding: the layout is the tab title TextView tvToOpen alone,
 * with no variables.
 */
public abstract class ItemSpeedBuyTablayoutDBinding extends NoVariableBinding {
    @NonNull
    public final TextView tvToOpen;

    protected ItemSpeedBuyTablayoutDBinding(Object _bindingComponent, View _root, TextView tvToOpen) {
        super(_bindingComponent, _root);
        this.tvToOpen = tvToOpen;
    }
}
