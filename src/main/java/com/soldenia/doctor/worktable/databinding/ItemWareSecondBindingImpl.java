/*
 * Concrete binding that copies three text fields of an AlarmDataListDTO into the item_ware_second
 * views. Setting the item or invalidating sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits under a lock. If either bit was set, it
 * reads quotaName, quotaFlag and quotaValue and writes them into name, d1 and createTime.
 */
package com.soldenia.doctor.worktable.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soldenia.doctor.worktable.BR;

public class ItemWareSecondBindingImpl extends ItemWareSecondBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWareSecondBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects four views into an array. Index 0 is the root
        // ConstraintLayout, and indexes 1, 2 and 3 hold name, createTime and d1, as the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemWareSecondBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags the views carry from the layout once they have been mapped into fields.
        this.createTime.setTag(null);
        this.d1.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Marks the root as belonging to this binding, then invalidateAll forces the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies inside the 0x3 mask that executeBindings checks, so this rewrites
                // all three views even when no item has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the itemData variable is recognised; any other id returns false, telling the caller
        // the value was not applied.
        if (BR.itemData == variableId) {
            setItemData((com.soldenia.doctor.worktable.entity.res.AlarmDataListDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.soldenia.doctor.worktable.entity.res.AlarmDataListDTO ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; listeners are notified before the rebind is
            // requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0 and no observable fields are tracked, so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen under the same lock the setters use. A change made during
            // binding therefore sets fresh bits and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String itemDataQuotaName = null;
        java.lang.String itemDataQuotaFlag = null;
        java.lang.String itemDataQuotaValue = null;
        com.soldenia.doctor.worktable.entity.res.AlarmDataListDTO itemData = mItemData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all three strings stay null and are still written, clearing
                // what the views showed.
                if (itemData != null) {
                    // read itemData.quotaName
                    itemDataQuotaName = itemData.getQuotaName();
                    // read itemData.quotaFlag
                    itemDataQuotaFlag = itemData.getQuotaFlag();
                    // read itemData.quotaValue
                    itemDataQuotaValue = itemData.getQuotaValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // createTime shows quotaValue and d1 shows quotaFlag, while name shows quotaName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createTime, itemDataQuotaValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.d1, itemDataQuotaFlag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemDataQuotaName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): null
    flag mapping end*/
}
