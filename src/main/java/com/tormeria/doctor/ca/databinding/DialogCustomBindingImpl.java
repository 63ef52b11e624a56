/*
 * Fills the title, content and both button TextViews from the DialogModel held in dialog.
 * setDialog keeps the model, sets a dirty bit and asks for a rebind. executeBindings takes and
 * clears the bits under the lock, reads each getter once and writes all four texts in one pass.
 * Nothing inside the model is observed, so later edits to it show only after another setDialog or
 * invalidateAll.
 */
package com.tormeria.doctor.ca.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tormeria.doctor.ca.BR;

/**
 * 把 dialog 写进 R.layout.dialog_custom 的文字。标志位 0x1 为 dialog 变了，0x2 为全部重绑
 */
public class DialogCustomBindingImpl extends DialogCustomBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, then title, content, left and right at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private DialogCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.tvTitle.setTag(null);
        this.tvContent.setTag(null);
        this.tvLeft.setTag(null);
        this.tvRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits; because executeBindings tests 0x3, either bit rewrites all
            // four texts.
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
        // Returns false for any other id, which tells the caller this layout has no such variable.
        if (BR.dialog == variableId) {
            setDialog((com.tormeria.doctor.ca.activity.mzjh.model.DialogModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDialog(@Nullable com.tormeria.doctor.ca.activity.mzjh.model.DialogModel dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tormeria.doctor.ca.activity.mzjh.model.DialogModel dialog = mDialog;
        String v_tvTitle = null;
        String v_tvContent = null;
        String v_tvLeft = null;
        String v_tvRight = null;
        // A null dialog gives null for all four texts without calling any getter.
        if ((dirtyFlags & 0x3L) != 0) {
            v_tvTitle = dialog != null ? dialog.getTitle() : null;
            v_tvContent = dialog != null ? dialog.getContent() : null;
            v_tvLeft = dialog != null ? dialog.getLeft() : null;
            v_tvRight = dialog != null ? dialog.getRight() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: with title "A" and right "B", after setDialog the flags are 0x1, and 0x1 &
            // 0x3 is nonzero, so all four views are written.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, v_tvTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, v_tvContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeft, v_tvLeft);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRight, v_tvRight);
        }
    }
}
