/*
 * Distinct abstract binding type for this prescription item layout. It has no members besides a
 * constructor that hands everything to NoVariableBinding.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;

import com.soldenia.common.databinding.NoVariableBinding;

/**
 * R.layout.item_history_prescription's binding. The screen that binds it is not in the first
 * commit, so the layout holds only its tagged root and the binding no views or variables.
 */
public abstract class ItemHistoryPrescriptionBinding extends NoVariableBinding {

    protected ItemHistoryPrescriptionBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }
}
