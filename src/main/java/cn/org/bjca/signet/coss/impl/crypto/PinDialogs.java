package cn.org.bjca.signet.coss.impl.crypto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入 PIN 码的对话框。
 */
public class PinDialogs {
    public interface PinDialogListener {
        void onPinEntered(String pin);

        void onCancel();
    }

    public static void showPinDialog(final Context context, final PinDialogListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setHint("请输入PIN码");
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("请输入PIN码")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String pin = input.getText().toString();
                if (TextUtils.isEmpty(pin)) {
                    Toast.makeText(context, "PIN码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                listener.onPinEntered(pin);
            }
        });
    }
}
