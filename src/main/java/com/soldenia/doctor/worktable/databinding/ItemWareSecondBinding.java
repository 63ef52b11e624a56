/*
 * Abstract data binding for the item_ware_second layout, exposing its three text views and the
 * AlarmDataListDTO item they show. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, using the default binding component
 * unless one is passed in. ItemWareSecondBindingImpl supplies the constructor arguments and the
 * setter that stores the item and schedules a rebind.
 */
package com.soldenia.doctor.worktable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.res.AlarmDataListDTO;

public abstract class ItemWareSecondBinding extends ViewDataBinding {
    @NonNull
    public final TextView createTime;
    @NonNull
    public final TextView d1;
    @NonNull
    public final TextView name;
    /**
     * Written only through setItemData in the subclass; getItemData just returns it, so it is null
     * until an item is set.
     */
    @Bindable
    protected AlarmDataListDTO mItemData;

    protected ItemWareSecondBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView createTime, TextView d1, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.createTime = createTime;
        this.d1 = d1;
        this.name = name;
    }

    /**
     * Implementations must store the item and mark it dirty so the next binding pass refreshes the
     * text views.
     */
    public abstract void setItemData(@Nullable AlarmDataListDTO itemData);

    @Nullable
    public AlarmDataListDTO getItemData() {
        return mItemData;
    }

    @NonNull
    public static ItemWareSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWareSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemWareSecondBinding>inflateInternal(inflater, R.layout.item_ware_second, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root comes back unattached and no parent layout params are
     * applied to it.
     */
    @NonNull
    public static ItemWareSecondBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWareSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemWareSecondBinding>inflateInternal(inflater, R.layout.item_ware_second, null, false, component);
    }

    /**
     * Binds a view already inflated from item_ware_second instead of inflating a new one.
     */
    public static ItemWareSecondBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemWareSecondBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemWareSecondBinding)bind(component, view, R.layout.item_ware_second);
    }
}
