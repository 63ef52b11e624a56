/*
 * Answers every data-binding lookup with nothing: no binding for any view or layout id, and layout
 * id 0 for any tag.
 */
package com.calnetor.module_prescripmodel;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The data binding mapper of the com.calnetor.module_prescripmodel module (prescription templates), which the feature modules' mappers collect. No
 * layout of this module in the tree is data-bound, so it maps none.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Returning null lets the mapper that collects this one go on and ask the other modules'
     * mappers for layoutId.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is never a valid layout resource id, so it means the tag is unknown here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // BR id 0 is the data binding library's shared "_all" id; every other id is unknown in
        // this module.
        return id == 0 ? "_all" : null;
    }
}
