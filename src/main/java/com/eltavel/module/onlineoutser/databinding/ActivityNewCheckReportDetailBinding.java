/*
 * Holds the seven report TextViews and the current CheckReportSubResEntity for the check-report
 * detail screen. inflate and bind are the entry points; both use the default DataBindingComponent
 * and return the concrete subclass for this layout. The view fields are final and set once, so a
 * binding stays tied to one view tree, while mDataDetail changes through setDataDetail and reaches
 * the texts only on the subclass's next rebind.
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
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity;

/**
 * Typed view holder for R.layout.activity_new_check_report_detail: the check report's time, department, part, findings, conclusion and doctors, bound from dataDetail.
 */
public abstract class ActivityNewCheckReportDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView reportDate;
    @NonNull
    public final TextView deptName;
    @NonNull
    public final TextView checkPart;
    @NonNull
    public final TextView checkSee;
    @NonNull
    public final TextView checkResult;
    @NonNull
    public final TextView reportDoctor;
    @NonNull
    public final TextView auditDoctor;
    /**
     * Holds the last value given to setDataDetail and is null until then. getDataDetail returns it
     * even before the texts have been rebound.
     */
    @Nullable
    protected CheckReportSubResEntity mDataDetail;

    /**
     * _localFieldCount is the number of observable fields the binding tracks; the concrete
     * subclass passes 0.
     */
    protected ActivityNewCheckReportDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView reportDate,
            TextView deptName,
            TextView checkPart,
            TextView checkSee,
            TextView checkResult,
            TextView reportDoctor,
            TextView auditDoctor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reportDate = reportDate;
        this.deptName = deptName;
        this.checkPart = checkPart;
        this.checkSee = checkSee;
        this.checkResult = checkResult;
        this.reportDoctor = reportDoctor;
        this.auditDoctor = auditDoctor;
    }

    /** Stores the report and schedules a rebind; null empties the bound texts. */
    public abstract void setDataDetail(@Nullable CheckReportSubResEntity dataDetail);

    @Nullable
    public CheckReportSubResEntity getDataDetail() {
        return mDataDetail;
    }

    /**
     * Inflates the layout with the process-wide default component; root and attachToRoot behave as
     * in LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityNewCheckReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ActivityNewCheckReportDetailBinding>inflateInternal(inflater, R.layout.activity_new_check_report_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflation of this same layout, because the lookup is keyed
     * by its layout id.
     */
    public static ActivityNewCheckReportDetailBinding bind(@NonNull View view) {
        return (ActivityNewCheckReportDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_new_check_report_detail);
    }
}
