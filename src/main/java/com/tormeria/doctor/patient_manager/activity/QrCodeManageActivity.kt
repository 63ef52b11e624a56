/*
 * Lets a doctor pick one of their patient groups, then shows a QR code for that group and saves it
 * to the gallery. goStart wires the save button and the group row, then loads the doctor's groups
 * through Model into mData, with their names in fenZuList. Choosing a name in the wheel dialog
 * maps the chosen position back to mData to set id, and the callback then draws the QR for that id
 * with dealQR. savePic copies the drawn QR image to a bitmap and hands it to ImageUtils. Saving is
 * refused while id is still -1.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo
import com.flyco.roundview.RoundTextView
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.inter.Runnable
import com.soldenia.common.byh.util.ImageUtils
import com.soldenia.common.byh.util.SwitchUrlUtil
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils
import com.soldenia.doctor.worktable.widget.WheelDialog
import com.norbetro.Constants

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class QrCodeManageActivity : BaseActivity() {

    private val model by lazy { modelProvider<Model>() }

    /**
     * Names shown in the wheel. Wheel positions index mData directly, so this list lines up with
     * mData only while every group has a non-null name.
     */
    var fenZuList = ArrayList<String>()

    var mData = ArrayList<DocRelationGroupRespVo>()
    /**
     * Holds -1 until a group with a valid position is chosen. The save button checks it before
     * saving.
     */
    var id = -1

    override fun getContentLayoutId(): Int = R.layout.qr_code_manage_activity

    override fun goStart() {
        findViewById<RoundTextView>(R.id.savePhone).setOnClickListener {
            // Guards against saving before any QR has been drawn for a group.
            if (id != -1)
                savePic()
            else ToastUtils.showShort("保存失败")
        }
        findViewById<RelativeLayout>(R.id.rlMineMHz).setOnClickListener {
            // By the time this callback runs, onClickOk has already updated id. The callback then
            // redraws the QR and enables saving without checking id again.
            commonShowDialog(fenZuList, findViewById<TextView>(R.id.tvMineMHz), "患者分组",
                object : Runnable<String> {
                    override fun runnable(str: String) {
                        dealQR(id)
                        findViewById<RoundTextView>(R.id.savePhone).delegate.backgroundColor= Color.parseColor("#3576E0")
                        findViewById<RoundTextView>(R.id.savePhone).isEnabled=true
                        findViewById<TextView>(R.id.tvQRHint).visibility=View.GONE
                    }
                })
        }
        // Loads the groups once, so the wheel can show an empty list until the response arrives.
        postListWithRefresh()
    }

    /**
     * Each emission replaces mData but only appends names to fenZuList, keeping the two in step
     * only when this runs once.
     */
    fun postListWithRefresh() {
        model.getDocRelationGroupList(VertifyDataUtil.getInstance().doctorId, VertifyDataUtil.getInstance().appCode, false)
                ?.observe(this, androidx.lifecycle.Observer { response ->

                    response?.data?.let { datas ->
                        mData.clear()
                        mData.addAll(datas)
                        datas.forEach { popItem: DocRelationGroupRespVo? ->
                            popItem!!.name?.let { fenZuList.add(it) }
                        }
                    }
                })

    }

    /**
     * @param dataList 数据
     * @param view     显示的textview
     * @param title    标题
     * @param callback 选择后的回调
     */

    fun commonShowDialog(dataList: List<String>?, view: TextView?, title: String, callback: Runnable<String>?) {
        // Shows a wheel of dataList. On OK, it writes the chosen name to view, derives id from the
        // same position in mData, and sets the save button and hint to match.
        val wheelDialog = WheelDialog(mContext, title)
        wheelDialog.setLabels(dataList)
        wheelDialog.setOnWheelSelectListener(object : WheelDialog.OnWheelSelectListener {
            override fun onClickOk(position: Int, name: String) {
                if (view != null) {
                    view.text = name
                    // A position past the end of mData leaves id at its previous value.
                    if (mData.size>position)
                        id=mData[position].id!!
                    // If position 2 is chosen while mData holds three groups, id becomes
                    // mData[2].id, the button turns blue and enabled, and the hint is hidden.
                    if (id!=-1){
                        findViewById<RoundTextView>(R.id.savePhone).delegate.backgroundColor= Color.parseColor("#3576E0")
                        findViewById<RoundTextView>(R.id.savePhone).isEnabled=true
                        findViewById<TextView>(R.id.tvQRHint).visibility=View.GONE
                    }else{
                        findViewById<RoundTextView>(R.id.savePhone).delegate.backgroundColor= Color.parseColor("#999999")
                        findViewById<RoundTextView>(R.id.savePhone).isEnabled=false
                        findViewById<TextView>(R.id.tvQRHint).visibility=View.VISIBLE
                    }
                }
                // The dialog is dismissed before the callback, so the callback sees the id set
                // above.
                wheelDialog.dismiss()
                callback?.runnable(name)

            }
        })
        // Reads the dialog's private field tv_success by reflection to recolour it, so this
        // depends on that field name in WheelDialog.
        val tvSuccess = ReflectUtils.reflect(wheelDialog).field("tv_success").get<TextView>()
        tvSuccess.setTextColor(Color.parseColor("#333333"))
        wheelDialog.show()
        // After this, back presses and outside taps no longer dismiss the dialog.
        wheelDialog.setCancelable(false)
    }

    fun savePic(){
        val ivQr=findViewById<ImageView>(R.id.imageQr)
        // The drawing cache is on only long enough to capture the QR bitmap.
        ivQr.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(ivQr.drawingCache)
        ivQr.isDrawingCacheEnabled = false
        // Saving goes through ImageUtils, not through this class's saveImageToGallery.
        ImageUtils.saveImageToGallery(this@QrCodeManageActivity, bitmap)
    }


    /**
     * Builds a URL carrying the doctor, app, organ and user ids plus groupId, and renders it as a
     * QR of size 300 into imageQr. The two branches differ only in the path segment. For example,
     * id 7 ends the URL with &groupId=7.
     */
    fun dealQR(id:Int){
        if (Constants.isHKDEFY()) {
            val domain = SwitchUrlUtil.getInitBaseUrl()
            val uid = VertifyDataUtil.getInstance().doctorId
            val appId = VertifyDataUtil.getInstance().appCode
            val hosId = VertifyDataUtil.getInstance().organId
            val webUrl = domain + "qrcode/health?doctorId=" + uid + "&appCode=" + appId + "&organId=" + hosId + "&businessCode=attention&doctorUserId=" + VertifyDataUtil.getInstance().userId + "&groupId=" + id
            com.soldenia.common.byh.util.QRCodeUtil.bindQrImage(mContext, null, webUrl, 300, findViewById<ImageView>(R.id.imageQr))
        } else {
            val domain = SwitchUrlUtil.getInitBaseUrl()
            val appCode = VertifyDataUtil.getInstance().appCode
            val doctorId = VertifyDataUtil.getInstance().doctorId
            val appId = VertifyDataUtil.getInstance().appCode
            val hosId = VertifyDataUtil.getInstance().organId
            val webUrl = domain + "qrcode/" + appCode + "?doctorId=" + doctorId + "&appCode=" + appId + "&organId=" + hosId + "&businessCode=attention&doctorUserId=" + VertifyDataUtil.getInstance().userId + "&groupId=" + id
            com.soldenia.common.byh.util.QRCodeUtil.bindQrImage(mContext, null, webUrl, 300, findViewById<ImageView>(R.id.imageQr))
        }
    }
    /**
     * Writes bmp as a JPEG at quality 60 into a "share" folder on external storage, using the
     * current time in milliseconds as the name. It registers the file with MediaStore and the
     * media scanner, then shows a toast. It returns true only when compression reports success and
     * no IOException occurs.
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        var isSuccess = false
        val appDir =
            File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "share")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            val success = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos)
            fos.flush()
            fos.close()
            // Registration and the scan broadcast both run before the compress result is checked.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
            val uri = Uri.fromFile(file)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            if (success) {
                isSuccess = true
                ToastUtils.showShort(StringsUtils.getString(R.string.commbyh_baocunchenggong))
            } else {
                ToastUtils.showShort(StringsUtils.getString(R.string.commbyh_baocunshibai))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            isSuccess = false
            ToastUtils.showShort(StringsUtils.getString(R.string.commbyh_baocunshibai))
        }
        return isSuccess
    }

    companion object{
        /**
         * Passes no extras, because every value this screen needs comes from VertifyDataUtil and
         * the group list.
         */
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, QrCodeManageActivity::class.java))
        }

    }

}
