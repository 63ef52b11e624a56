/*
 * Keeps tvTitle in step with the title. setTitle records a dirty bit and asks for a rebind;
 * executeBindings later takes and clears the bits under the lock and writes the text. Nothing is
 * observed for changes, so only setTitle, setVariable or invalidateAll lead to an update.
 */
package com.tormeria.doctor.ca.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tormeria.doctor.ca.BR;

/**
 * 把 title 写进 R.layout.ca_dialog_userinfo 的文字。标志位 0x1 为 title 变了，0x2 为全部重绑
 */
public class CaDialogUserinfoBindingImpl extends CaDialogUserinfoBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CaDialogUserinfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at index 0 and tvTitle at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private CaDialogUserinfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; a pending title change is still covered, because
            // executeBindings tests both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false, which tells the caller the variable is not in this layout.
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable java.lang.String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared inside the lock, so a setTitle during the write sets a fresh bit and causes
            // another rebind.
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        String v_tvTitle = null;
        // Example: after setTitle the flags are 0x1, and 0x1 & 0x3 is nonzero, so the text is set,
        // even to null.
        if ((dirtyFlags & 0x3L) != 0) {
            v_tvTitle = title;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, v_tvTitle);
        }
    }
}
