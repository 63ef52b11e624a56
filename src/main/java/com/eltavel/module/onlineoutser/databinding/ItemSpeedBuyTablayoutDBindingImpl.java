/*
 * Builds the tab item binding by casting the inflated root to TextView, so a root of any other
 * view type fails with ClassCastException during construction.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The root of R.layout.item_speed_buy_tablayout_d is its tvToOpen. */
public class ItemSpeedBuyTablayoutDBindingImpl extends ItemSpeedBuyTablayoutDBinding {

    public ItemSpeedBuyTablayoutDBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, (TextView) root);
    }
}
