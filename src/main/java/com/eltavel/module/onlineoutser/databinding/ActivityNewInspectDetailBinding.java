/*
 * Holds the five report TextViews and the current InspectionReportSubResEntity for the inspection
 * detail screen. inflate and bind are the entry points; both use the default DataBindingComponent
 * to obtain the concrete subclass for this layout. The views are final and set once in the
 * constructor, whereas mDataDetail changes through setDataDetail and reaches the texts only on the
 * subclass's next rebind.
 */
package com.eltavel.module.onlineoutser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity;

/**
 * Typed view holder for R.layout.activity_new_inspect_detail: the inspection report's time, department, sample and doctors, bound from dataDetail; the items are a list.
 */
public abstract class ActivityNewInspectDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView reportDate;
    @NonNull
    public final TextView deptName;
    @NonNull
    public final TextView sampleType;
    @NonNull
    public final TextView reportDoctor;
    @NonNull
    public final TextView auditDoctor;
    /**
     * Null until setDataDetail is first called. getDataDetail returns it even while the texts
     * still show an older value.
     */
    @Nullable
    protected InspectionReportSubResEntity mDataDetail;

    /**
     * The concrete subclass passes 0 as _localFieldCount because it observes no fields.
     */
    protected ActivityNewInspectDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView reportDate,
            TextView deptName,
            TextView sampleType,
            TextView reportDoctor,
            TextView auditDoctor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reportDate = reportDate;
        this.deptName = deptName;
        this.sampleType = sampleType;
        this.reportDoctor = reportDoctor;
        this.auditDoctor = auditDoctor;
    }

    /** Stores the report and schedules a rebind; null empties the bound texts. */
    public abstract void setDataDetail(@Nullable InspectionReportSubResEntity dataDetail);

    @Nullable
    public InspectionReportSubResEntity getDataDetail() {
        return mDataDetail;
    }

    @NonNull
    public static ActivityNewInspectDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ActivityNewInspectDetailBinding>inflateInternal(inflater, R.layout.activity_new_inspect_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Works only on the root of an inflation of this same layout, because the lookup uses its
     * layout id.
     */
    public static ActivityNewInspectDetailBinding bind(@NonNull View view) {
        return (ActivityNewInspectDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_new_inspect_detail);
    }
}
