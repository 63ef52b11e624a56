/*
 * Builds the CA flow's dialogs and shows each one before returning it, so callers get a dialog
 * that is already visible. The hint dialogs share one private builder with a fixed title and no
 * cancel button. createCommonDialog is a two-button form of the same CenterHintDialog, create
 * binds a DialogModel into a data-binding layout, and inputPw collects a six-digit numeric PIN.
 */
package com.tormeria.doctor.ca.activity.mzjh.utils;

import android.app.Activity;
import android.app.Dialog;

import java.util.List;

import android.text.InputType;
import android.view.View;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tormeria.doctor.ca.activity.mzjh.model.DialogModel;
import com.tormeria.doctor.ca.databinding.DialogCustomBinding;
import com.tormeria.doctor.ca.interfacej.InputPwSixListener;

import com.tormeria.doctor.ca.R;
import com.tormeria.doctor.ca.interfacej.CustomDialogCallBack;
import com.tormeria.doctor.ca.views.CenterHintDialog;

/**
 * CA 流程的提示对话框（景德镇云签署）：只有一个“确认”按钮，点击回调 commit
 */
public class DialogUtils {

    /**
     * 授权过期或签名失败，msg 为原因
     */
    public static Dialog jdzTime(Activity activity, CustomDialogCallBack callBack, String msg) {
        return hint(activity, callBack, msg);
    }

    /**
     * 医生还没有 CA 证书
     */
    public static Dialog J3NoRz(Activity activity, CustomDialogCallBack callBack) {
        return hint(activity, callBack, activity.getString(R.string.ca_jdz_no_cert));
    }

    /**
     * 医生还没有设置签章
     */
    public static Dialog jdz_sign_no_hint(Activity activity, CustomDialogCallBack callBack) {
        return hint(activity, callBack, activity.getString(R.string.ca_jdz_no_sign));
    }

    /**
     * 确认对话框：content 依次为标题、内容、取消按钮文字、确认按钮文字
     */
    public static Dialog createCommonDialog(Activity activity, CustomDialogCallBack callBack, List<String> content) {
        // content needs at least four entries, since List.get throws IndexOutOfBoundsException on
        // a shorter list.
        return CenterHintDialog.with(activity)
                .setTitle(content.get(0))
                .setMesssage(content.get(1))
                .setLeftText(content.get(2))
                .setRightText(content.get(3))
                .bindCancelClick(v -> callBack.cancel())
                .bindOkClick(v -> callBack.commit(""))
                .show();
    }

    /**
     * 按 DialogModel 显示的确认对话框（不可取消），左按钮回调 leftClick，右按钮回调 rightClick
     */
    public static AlertDialog create(Activity activity, DialogModel model, CustomDialogCallBack callBack) {
        DialogCustomBinding binding = DialogCustomBinding.inflate(activity.getLayoutInflater());
        binding.setDialog(model);
        // Applies the bindings now rather than on the next frame, so the texts are in place before
        // the dialog shows.
        binding.executePendingBindings();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setCancelable(false)
                .create();
        // Only the left button hides when its text is empty. With a three-entry list, for example,
        // the right button stays visible with no text.
        binding.tvLeft.setVisibility(TextUtils.isEmpty(model.getLeft()) ? View.GONE : View.VISIBLE);
        binding.tvLeft.setOnClickListener(v -> {
            // The dialog closes before the callback runs, and a null callBack just closes it.
            dialog.dismiss();
            if (callBack != null) callBack.leftClick();
        });
        binding.tvRight.setOnClickListener(v -> {
            dialog.dismiss();
            if (callBack != null) callBack.rightClick();
        });
        dialog.show();
        return dialog;
    }

    /**
     * 输入六位 CA 签名口令，输满六位点确定后回调 listener
     */
    public static AlertDialog inputPw(Activity activity, InputPwSixListener listener) {
        EditText input = new EditText(activity);
        input.setId(R.id.ca_pin_input);
        // Digits only, and the input is shown masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.ca_input_pin))
                .setView(input)
                .setNegativeButton(activity.getString(R.string.ca_quxiao), null)
                .setPositiveButton(activity.getString(R.string.ca_queding), (d, w) -> {
                    String pw = input.getText().toString();
                    // Only exactly six digits reach the listener; five or seven show the prompt
                    // text as a toast. The AlertDialog closes after this handler either way, so a
                    // wrong length means opening the dialog again.
                    if (pw.length() == 6) {
                        listener.inputVerify(pw);
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showShort(activity.getString(R.string.ca_input_pin));
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static Dialog hint(Activity activity, CustomDialogCallBack callBack, String msg) {
        // With cancel hidden, only the OK button remains, and it calls commit with an empty
        // string.
        return CenterHintDialog.with(activity)
                .setTitle(activity.getString(R.string.ca_wenxintishi))
                .setMesssage(msg)
                .setShowCancel(false)
                .bindOkClick(v -> callBack.commit(""))
                .show();
    }
}
