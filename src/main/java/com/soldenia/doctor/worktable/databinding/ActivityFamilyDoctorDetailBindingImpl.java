/*
 * Concrete binding for activity_family_doctor_detail.
 */
package com.soldenia.doctor.worktable.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * This subclass is the shown way to create the binding, because the parent is abstract.
 */
public class ActivityFamilyDoctorDetailBindingImpl extends ActivityFamilyDoctorDetailBinding {

    /**
     * bindingComponent may be null; the root is required.
     */
    public ActivityFamilyDoctorDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
