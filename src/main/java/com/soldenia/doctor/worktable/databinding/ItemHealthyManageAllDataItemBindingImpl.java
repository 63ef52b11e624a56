/*
 * Concrete binding for item_healthy_manage_all_data_item.
 */
package com.soldenia.doctor.worktable.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * This subclass is the shown way to create the binding, because the parent is abstract.
 */
public class ItemHealthyManageAllDataItemBindingImpl extends ItemHealthyManageAllDataItemBinding {

    /**
     * bindingComponent may be null; root must not be.
     */
    public ItemHealthyManageAllDataItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
