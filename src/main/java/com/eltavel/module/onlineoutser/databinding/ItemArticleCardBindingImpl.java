/*
 * Concrete card binding. Its constructor forwards the component and the root unchanged to the
 * parent and stores nothing further.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ItemArticleCardBindingImpl extends ItemArticleCardBinding {

    public ItemArticleCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
