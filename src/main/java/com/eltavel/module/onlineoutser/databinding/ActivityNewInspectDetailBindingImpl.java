/*
 * Concrete binding for the inspection detail screen. The constructor maps the six tagged views and
 * calls invalidateAll. setDataDetail and invalidateAll mark mDirtyFlags and request a rebind, and
 * executeBindings later takes the flags and writes the entity's five strings into the TextViews.
 * Because no observable field is tracked, changes inside the same entity appear only after another
 * setDataDetail or invalidateAll.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltavel.module.onlineoutser.BR;
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity;

/**
 * Writes the report's fields of dataDetail into the texts tagged binding_1..binding_5. Bit 0x1
 * marks a new dataDetail and bit 0x2 a full rebind.
 */
public class ActivityNewInspectDetailBindingImpl extends ActivityNewInspectDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ActivityNewInspectDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 counts the tagged views: the root at index 0 and the TextViews at 1 to 5. The include
        // and id tables are both null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityNewInspectDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (TextView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[5]);
        // The binding tags are cleared so the views can carry ordinary tags, and setRootTag lets
        // bind find this binding from the root.
        this.reportDate.setTag(null);
        this.deptName.setTag(null);
        this.sampleType.setTag(null);
        this.reportDoctor.setTag(null);
        this.auditDoctor.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 may overwrite a pending 0x1 without loss, because executeBindings acts on either
            // bit through the mask 0x3.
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
        // Returns false for any other id. A value that is not an InspectionReportSubResEntity
        // throws ClassCastException here.
        if (BR.dataDetail == variableId) {
            setDataDetail((InspectionReportSubResEntity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDataDetail(@Nullable InspectionReportSubResEntity dataDetail) {
        this.mDataDetail = dataDetail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dataDetail);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and zeroed in one locked step, so a set that arrives during the bind
        // triggers another pass rather than vanishing.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String v0 = null;
        String v1 = null;
        String v2 = null;
        String v3 = null;
        String v4 = null;
        InspectionReportSubResEntity dataDetail = mDataDetail;
        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 is 2, so all five texts are rewritten
        // even when the entity is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null entity all five values stay null, and every TextView is emptied.
            if (dataDetail != null) {
                v0 = dataDetail.getReportDate();
                v1 = dataDetail.getDeptName();
                v2 = dataDetail.getSampleType();
                v3 = dataDetail.getReportDoctor();
                v4 = dataDetail.getAuditDoctor();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportDate, v0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deptName, v1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sampleType, v2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportDoctor, v3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.auditDoctor, v4);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
