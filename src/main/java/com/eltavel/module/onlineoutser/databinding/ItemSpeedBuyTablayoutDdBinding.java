/*
 * Exposes the tab item's single TextView as the final field tvToOpenDd, assigned once by the
 * constructor; all other behaviour is NoVariableBinding's. The concrete subclass supplies the root
 * itself as that view.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldenia.common.databinding.NoVariableBinding;

/**
 * R.layout.item_speed_buy_tablayout_dd's binding: the layout is the tab title TextView tvToOpenDd alone,
 * with no variables.
 */
public abstract class ItemSpeedBuyTablayoutDdBinding extends NoVariableBinding {
    @NonNull
    public final TextView tvToOpenDd;

    protected ItemSpeedBuyTablayoutDdBinding(Object _bindingComponent, View _root, TextView tvToOpenDd) {
        super(_bindingComponent, _root);
        this.tvToOpenDd = tvToOpenDd;
    }
}
