/*
 * Serves as the base for bindings of layouts without variables. Subclasses only pass the inflated
 * root and look up their views. Every update hook here is empty or returns false, so no pass of
 * the binding changes a view.
 */
package com.soldenia.common.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the bindings whose layouts declare no variables (the module mappers' layouts of
 * screens that are not in the first commit, and the speed-buy tab titles): the binding holds the
 * tagged root and the views its subclass names; setVariable takes no variable and there is never
 * anything to rebind.
 */
public abstract class NoVariableBinding extends ViewDataBinding {

    protected NoVariableBinding(@Nullable Object bindingComponent, View root) {
        // Passes zero local fields, so onFieldChange never has an observable to report.
        super(bindingComponent, root, 0);
        // Clears the tag the layout gave the root, before setRootTag ties the binding to the root
        // view, where DataBindingUtil.getBinding looks for it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
