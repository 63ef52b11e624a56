/*
 * Collects the anchor view, activity, drug list, mode value and delete listener, then turns them
 * into a BottomDrugDialogSpe in one call. The mode value passed on stays 0 unless the two-argument
 * bindData is used.
 */
package com.tormeria.doctor.medicloud.dialog;

import android.app.Activity;
import android.view.View;

import com.tormeria.doctor.medicloud.adapter.DialogDrugListAdapter;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;

import java.util.List;

public class BottomDrugListDialog {

    Activity praActivity;
    View authorView;
    List<CheckAdviceDetailsResEntity> dataList;

    private DialogDrugListAdapter.DrugListDelListener drugListDelListener;
    private int dfrom;

    /**
     * Private, so instances come only from with().
     */
    private BottomDrugListDialog(View authorView, Activity praActivity) {
        this.authorView = authorView;
        this.praActivity = praActivity;
    }

    public static BottomDrugListDialog with(View authorView, Activity praActivity) {
        return new BottomDrugListDialog(authorView, praActivity);
    }

    public BottomDrugListDialog bindData(List<CheckAdviceDetailsResEntity> data) {
        this.dataList = data;
        return this;
    }

    public BottomDrugListDialog bindData(List<CheckAdviceDetailsResEntity> data ,int dfrom) {
        this.dataList = data;
        this.dfrom = dfrom;
        return this;
    }

    public BottomDrugListDialog bindDelListener(DialogDrugListAdapter.DrugListDelListener listener) {
        this.drugListDelListener = listener;
        return this;
    }

    /**
     * Builds and binds the dialog but does not display it; the caller must call show() on the
     * returned dialog.
     */
    public BottomDrugDialogSpe show() {
        return new BottomDrugDialogSpe(praActivity)
                .bindAuthor(authorView)
                .binData(dataList,dfrom)
                .binDelListener(drugListDelListener);
    }
}
