/*
 * Collects the settings of a bottom drug-list sheet and hands them all to
 * CommonBottomDrugDialogSpe in one chain when show is called. with fixes the anchor view and the
 * activity, and the bind methods store the rest in any order. Each show call builds and opens a
 * new sheet from the values stored at that moment.
 */
package com.tormeria.doctor.medicloud.dialog;

import android.app.Activity;
import android.view.View;

import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList;

import java.util.List;

/**
 * Builder that gathers the author view, title, type, list and pick listener for
 * CommonBottomDrugDialogSpe (a usage or frequency list); show() opens the sheet.
 */
public class CommonBottomDrugListDialog {

    private final Activity praActivity;
    private final View authorView;
    private List<DrugUsageList> dataList;
    private String title;
    /**
     * type stays 0 when bindType is never called, and an unset title, list or listener stays null
     * and is passed on as null.
     */
    private int type;
    private CommonBottomDrugDialogSpe.OnClickItem clickItem;

    private CommonBottomDrugListDialog(View authorView, Activity praActivity) {
        this.authorView = authorView;
        this.praActivity = praActivity;
    }

    public static CommonBottomDrugListDialog with(View authorView, Activity praActivity) {
        return new CommonBottomDrugListDialog(authorView, praActivity);
    }

    public CommonBottomDrugListDialog bindListener(CommonBottomDrugDialogSpe.OnClickItem clickItem) {
        this.clickItem = clickItem;
        return this;
    }

    public CommonBottomDrugListDialog bindTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonBottomDrugListDialog bindType(int type) {
        this.type = type;
        return this;
    }

    public CommonBottomDrugListDialog bindData(List<DrugUsageList> data) {
        this.dataList = data;
        return this;
    }

    public CommonBottomDrugDialogSpe show() {
        CommonBottomDrugDialogSpe dialog = new CommonBottomDrugDialogSpe(praActivity)
                .bindAuthor(authorView)
                .bindTitle(title)
                .bindType(type)
                .bindListener(clickItem)
                .binData(dataList);
        dialog.show();
        // The opened sheet is returned so the caller can keep it or close it.
        return dialog;
    }
}
