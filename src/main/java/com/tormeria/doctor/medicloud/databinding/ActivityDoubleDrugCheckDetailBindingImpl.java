/*
 * Holds the four variables and writes title and detail into the text views on each rebind. Each
 * setter records in mDirtyFlags which variable changed, then requests a rebind. executeBindings
 * later takes and clears the flags under the lock and updates only the views those flags touch.
 * The constructor maps five views from the root: the root at index 0, then the four TextViews. It
 * clears their tags and invalidates everything, so the first pass fills every view.
 */
package com.tormeria.doctor.medicloud.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tormeria.doctor.medicloud.BR;

/**
 * 把 title 与 detail 写进 R.layout.activity_double_drug_check_detail 的文字。标志位 0x1 detail、0x2 dialog、
 * 0x4 title、0x8 vm 变了，0x10 为全部重绑
 */
public class ActivityDoubleDrugCheckDetailBindingImpl extends ActivityDoubleDrugCheckDetailBinding {
    /**
     * Every bit is set at first, and invalidateAll in the constructor then replaces this with the
     * full-rebind flag.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityDoubleDrugCheckDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ActivityDoubleDrugCheckDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.tvTitle.setTag(null);
        this.tvPatient.setTag(null);
        this.tvDrug.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any flag is set, including right after construction.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.detail == variableId) {
            setDetail((com.tormeria.doctor.medicloud.entity.res.ApplyDetailData) variable);
        } else if (BR.dialog == variableId) {
            setDialog(variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.vm == variableId) {
            setVm(variable);
        } else {
            // An id that this layout does not declare is reported back as not handled.
            return false;
        }
        return true;
    }

    @Override
    public void setDetail(@Nullable com.tormeria.doctor.medicloud.entity.res.ApplyDetailData detail) {
        this.mDetail = detail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.detail);
        super.requestRebind();
    }

    @Override
    public void setDialog(@Nullable Object dialog) {
        // dialog and vm set no flag and request no rebind, since no view reads them.
        this.mDialog = dialog;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable Object vm) {
        this.mVm = vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (the local field count is 0), so field changes never
        // cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared together, so a setter called during this pass marks
            // a fresh rebind instead of being lost.
            mDirtyFlags = 0;
        }
        com.tormeria.doctor.medicloud.entity.res.ApplyDetailData detail = mDetail;
        String title = mTitle;
        String v_tvPatient = null;
        String v_tvDrug = null;
        String v_tvStatus = null;
        // Example: after setTitle alone the flags are 0x4. Then 0x4 & 0x14 updates the title, and
        // 0x4 & 0x11 leaves the detail views untouched. The full flag 0x10 passes both tests.
        if ((dirtyFlags & 0x11L) != 0) {
            v_tvPatient = detail != null ? detail.getPatientName() : null;
            // With a quantity of 2, the drug line reads as the name, two spaces, then "x2". A null
            // detail blanks all three views.
            v_tvDrug = detail != null ? detail.getDrugName() + "  x" + detail.getQuantity() : null;
            v_tvStatus = detail != null ? detail.getStatusDesc() : null;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatient, v_tvPatient);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDrug, v_tvDrug);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, v_tvStatus);
        }
    }
}
