/*
 * Concrete binding for the check-report detail screen. The constructor maps the eight tagged views
 * and calls invalidateAll. setDataDetail and invalidateAll set bits in mDirtyFlags and request a
 * rebind, and executeBindings later snapshots the flags and copies the entity's seven strings into
 * the TextViews. No observable field is tracked, so edits made inside the same entity object show
 * only after another setDataDetail or invalidateAll.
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
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity;

/**
 * Writes the report's fields of dataDetail into the texts tagged binding_1..binding_7. Bit 0x1
 * marks a new dataDetail and bit 0x2 a full rebind.
 */
public class ActivityNewCheckReportDetailBindingImpl extends ActivityNewCheckReportDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ActivityNewCheckReportDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 counts the tagged views: the root at index 0 and the TextViews at 1 to 7. Both lookup
        // tables are null because nothing is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityNewCheckReportDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (TextView) bindings[1],
            (TextView) bindings[2],
            (TextView) bindings[3],
            (TextView) bindings[4],
            (TextView) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[7]);
        // Clearing the binding tags frees them for ordinary use, while setRootTag keeps this
        // binding findable from the root for later bind calls.
        this.reportDate.setTag(null);
        this.deptName.setTag(null);
        this.checkPart.setTag(null);
        this.checkSee.setTag(null);
        this.checkResult.setTag(null);
        this.reportDoctor.setTag(null);
        this.auditDoctor.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is assigned rather than ORed. 0x2 alone is enough because executeBindings
            // tests the mask 0x3, which also covers a pending 0x1.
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
        // Any other id returns false to signal that this layout has no such variable. A non-entity
        // value passed under this id throws ClassCastException.
        if (BR.dataDetail == variableId) {
            setDataDetail((CheckReportSubResEntity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDataDetail(@Nullable CheckReportSubResEntity dataDetail) {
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
        // The flags are read and zeroed in one locked step, so a set that arrives during this bind
        // is queued for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String v0 = null;
        String v1 = null;
        String v2 = null;
        String v3 = null;
        String v4 = null;
        String v5 = null;
        String v6 = null;
        CheckReportSubResEntity dataDetail = mDataDetail;
        // Example: after setDataDetail alone, dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so all
        // seven texts are rewritten; at 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null entity leaves every value null, so each TextView is emptied instead of
            // keeping the previous report.
            if (dataDetail != null) {
                v0 = dataDetail.getReportDate();
                v1 = dataDetail.getDeptName();
                v2 = dataDetail.getCheckPart();
                v3 = dataDetail.getCheckSee();
                v4 = dataDetail.getCheckResult();
                v5 = dataDetail.getReportDoctor();
                v6 = dataDetail.getAuditDoctor();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportDate, v0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deptName, v1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkPart, v2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkSee, v3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkResult, v4);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportDoctor, v5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.auditDoctor, v6);
        }
    }

    /**
     * Starts with all bits set, is narrowed to 0x2 by the constructor's invalidateAll, and returns
     * to 0 after each bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
