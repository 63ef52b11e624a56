/*
 * Builds and shows AlertDialogs. createYCHLYYDialog and createYSDialog inflate their own layouts
 * and resize the dialog window. Every other method loads a list of strings, usually from a
 * string-array resource, wraps it in a DialogModel and passes it to the imported
 * CustomDialogUtils.create along with the caller's callback. Every dialog built by hand here is
 * shown before it is returned and cannot be closed with back or an outside touch.
 */
package com.tormeria.doctor.medicloud.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.doctor.ca.activity.mzjh.model.DialogModel
import com.tormeria.doctor.ca.activity.mzjh.utils.DialogUtils as CustomDialogUtils
import com.tormeria.doctor.ca.interfacej.CustomDialogCallBack
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.adapter.YCHLYYAdapter
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel

object DialogUtils {
    /**
     * Shows a result dialog from a YCHLYYModel. A null model still builds a dialog, with the
     * status "不适宜" and a null message list passed to the adapter.
     */
    fun createYCHLYYDialog(
        mContext: Activity,
        customDialogCallBack: CustomDialogCallBack?,
        any: YCHLYYModel?
    ): AlertDialog {
        val dialog = AlertDialog.Builder(mContext, com.soldenia.doctor.libdata.R.style.worktab_AlertDialogStyle).create()
        val view = View.inflate(mContext, R.layout.mediccloud_hlyy_dialog, null)

        val dialogWindow = dialog.window
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val lp = dialogWindow?.attributes
        // The width is 90% of the display width, so 1080 px gives 972. The height wraps its
        // content.
        lp?.width = (d.width * 0.9).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialogWindow?.setGravity(Gravity.CENTER)

        val ycHlyyHint : TextView = view.findViewById(R.id.ycHlyyHint)
        val chuFangStatus : TextView = view.findViewById(R.id.ycChuFangStatus)
        val mRecyclerView : RecyclerView = view.findViewById(R.id.mRecyclerView)
        val mLeftBtn : TextView = view.findViewById(R.id.mLeftBtn)
        val mRightBtn : TextView = view.findViewById(R.id.mRightBtn)
        val mView : View = view.findViewById(R.id.mView)

        // Only "0" maps to "适宜". "1", "2", any other value and a null model all show "不适宜".
        val checkFlag = when (any?.checkFlag) {
            "0" -> "适宜"
            "1" -> "不适宜"
            else -> "不适宜"
        }
        chuFangStatus.text = String.format("%s", checkFlag)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val mAdapter = YCHLYYAdapter(any?.checkMsg)
        mRecyclerView.adapter = mAdapter
        // A checkFlag of "2" hides the left button and the view mView, leaving the right button as
        // the only way to close the dialog.
        if(any?.checkFlag == "2"){
            mLeftBtn.visibility = View.GONE
            mView.visibility = View.GONE
        }


        // Each button dismisses the dialog before it calls the callback, so the callback runs with
        // the dialog already closing. A null callback only dismisses.
        mLeftBtn.setOnClickListener {
            dialog.dismiss()
            customDialogCallBack?.leftClick()
        }
        mRightBtn.setOnClickListener {
            dialog.dismiss()
            customDialogCallBack?.rightClick()
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.show()
        // The layout params read before show() are assigned back after show(), so the 90% width is
        // applied to the shown window.
        dialogWindow?.attributes = lp

        return dialog
    }


    /**
     * Shortcut for createCommonDialog with the yc_medic_five string array.
     */
    fun createYCHLYYFive(mContext: Activity, customDialogCallBack: CustomDialogCallBack?): AlertDialog {
        return createCommonDialog(mContext,customDialogCallBack,R.array.yc_medic_five)

    }

    /**
     * Resolves the array resource to a List<String> and builds the dialog through
     * CustomDialogUtils.create. The overload below skips the resource lookup and takes the list
     * directly.
     */
    fun createCommonDialog(
        mContext: Activity,
        customDialogCallBack: CustomDialogCallBack?,
        @ArrayRes strings:Int
    ): AlertDialog{
        val dialogs = mContext.resources.getStringArray(strings).asList()
        return CustomDialogUtils.create(mContext, DialogModel(dialogs), customDialogCallBack)
    }

    fun createCommonDialog(
        mContext: Activity,
        customDialogCallBack: CustomDialogCallBack?,
        strings:List<String>
    ): AlertDialog{
        return CustomDialogUtils.create(mContext, DialogModel(strings), customDialogCallBack)
    }

    /**
     * Shows the ca_ys_sf_dialog layout at wrap-content size. No button listeners are set and
     * cancelling is turned off, so only the caller can close it, by dismissing the returned
     * dialog.
     */
    fun createYSDialog(mContext: Context): AlertDialog {
        val dialog = AlertDialog.Builder(mContext, com.soldenia.doctor.libdata.R.style.worktab_AlertDialogStyle).create()
        val view = View.inflate(mContext, R.layout.ca_ys_sf_dialog, null)

        val dialogWindow = dialog.window
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay
        val lp = dialogWindow?.attributes
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialogWindow?.setGravity(Gravity.CENTER)


        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.show()
        dialogWindow?.attributes = lp

        return dialog
    }


    /**
     * Works like createCommonDialog, with the ht_kss_hint array fixed. createYaoPin and
     * createCustomDialog follow the same pattern with ht_kaiyao_hint and exit_ui_hint.
     */
    fun createKSSDialog(mContext: Activity, customDialogCallBack: CustomDialogCallBack?): AlertDialog {
        val dialogs = mContext.resources.getStringArray(R.array.ht_kss_hint).asList()
        return CustomDialogUtils.create(mContext, DialogModel(dialogs), customDialogCallBack)
    }

    fun createYaoPin(mContext: Activity, customDialogCallBack: CustomDialogCallBack?): AlertDialog {
        val strings = mContext.resources.getStringArray(R.array.ht_kaiyao_hint).asList()
        return CustomDialogUtils.create(mContext, DialogModel(strings), customDialogCallBack)
    }

    fun createCustomDialog(mContext: Activity, customDialogCallBack: CustomDialogCallBack?): AlertDialog {
        val strings = mContext.resources.getStringArray(R.array.exit_ui_hint).asList()
        return CustomDialogUtils.create(mContext, DialogModel(strings), customDialogCallBack)
    }
}
