/*
 * Turns messages from the handwriting comment screen into changes on its CommentDialog: a finished
 * character is stored and shown, and a full box or an unfinished entry is reported with a toast.
 * The handler is bound to the main looper, so messages posted from any thread are handled on the
 * UI thread, where the dialog's views may be touched.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

/**
 * 批注界面的消息：1 写好一个字（加入输入框与结果图），4 已写满，5 未写完，6 识别手写
 * （本 SDK 不带识别，直接按写好的字处理）。
 */
class UiMessageHandler extends Handler {
    final CommentDialog dialog;

    UiMessageHandler(CommentDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<Bitmap> list = (List<Bitmap>) msg.obj;
                dialog.isLoaded = false;
                // isLoaded is cleared before this check, so a dropped character still clears it.
                // The character is also dropped once the input is full: with editable text 8 long
                // and textSize 2, 8 / 4 = 2 reaches the limit.
                if (list == null || list.get(0) == null || list.get(1) == null
                        || dialog.inputEdit.getEditableWithoutLineBreak().length() / 4 >= dialog.textSize) {
                    return;
                }
                dialog.bitmaps.add(list.get(0));
                if (dialog.touchView != null) {
                    dialog.touchView.clearDrawing();
                }
                dialog.inputEdit.insertBitmap(list.get(1));
                if (dialog.drawPanel != null) {
                    dialog.drawPanel.refresh();
                }
                break;
            case 4:
                dialog.isLoaded = false;
                Toast.makeText(dialog.context.getApplicationContext(), "您已输入完毕！", Toast.LENGTH_SHORT).show();
                if (dialog.touchView != null) {
                    dialog.touchView.clearDrawing();
                }
                break;
            case 5:
                Toast.makeText(dialog.context.getApplicationContext(), "请完整书写批注内容", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                dialog.timerHandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }
}
