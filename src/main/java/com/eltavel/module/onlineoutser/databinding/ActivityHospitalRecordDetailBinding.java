/*
 * Declares the layout's own abstract binding type. It adds no members, so code can hold the
 * binding by this type while all behaviour comes from NoVariableBinding.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.View;

import com.soldenia.common.databinding.NoVariableBinding;

/**
 * R.layout.activity_hospital_record_detail's binding. The screen that binds it is not in the first
 * commit, so the layout holds only its tagged root and the binding no views or variables.
 */
public abstract class ActivityHospitalRecordDetailBinding extends NoVariableBinding {

    protected ActivityHospitalRecordDetailBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root);
    }
}
