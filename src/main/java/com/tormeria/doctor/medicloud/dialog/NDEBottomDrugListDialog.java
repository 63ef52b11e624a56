/*
 * Collects an anchor view, activity, data list, listener and title. On show() it builds a new
 * NDEBottomDrugDialogSpe, passes all of them through that dialog's bind methods and shows it.
 * Every show() makes a fresh dialog, so the same builder can show it again.
 */
package com.tormeria.doctor.medicloud.dialog;

import android.app.Activity;
import android.view.View;

import com.tormeria.doctor.medicloud.entity.res.FrequencyListBean;

import java.util.List;

public class NDEBottomDrugListDialog {
    View authorView;

    private String title;

    Activity praActivity;
    NDEBottomDrugDialogSpe.OnClickItem click;
    List<FrequencyListBean> dataList;
    /**
     * Private; instances come from with().
     */
    private NDEBottomDrugListDialog(View author, Activity activity) {
        this.authorView = author;
        this.praActivity = activity;
    }

    public static NDEBottomDrugListDialog with(View view, Activity activity) {
        return new NDEBottomDrugListDialog(view, activity);
    }

    public NDEBottomDrugListDialog bindData(List<FrequencyListBean> dataList) {
        this.dataList = dataList;
        return this;
    }

    public NDEBottomDrugListDialog bindListener(NDEBottomDrugDialogSpe.OnClickItem listener) {
        this.click = listener;
        return this;
    }

    public NDEBottomDrugListDialog bindTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        NDEBottomDrugDialogSpe ndeBottomDrugDialogSpe = new NDEBottomDrugDialogSpe(praActivity);
        // Everything is bound before show(), since the dialog reads these values when it is first
        // created.
        ndeBottomDrugDialogSpe.bindAuthor(authorView)
                .binData(dataList)
                .bindListener(click)
                .bindTitle(title)
                .show();


    }
}
