/*
 * Handles confirm and cancel clicks on the comment dialog. Confirm proceeds only once enough
 * characters are entered, and cancel closes the dialog before notifying the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.view.View;
import android.widget.Button;

class ConfirmCancelClickListener
  implements View.OnClickListener
{
  final CommentDialog dialog;
  final Button btnConfirm;
  final Button btnCancel;
  
  ConfirmCancelClickListener(CommentDialog paramCommentDialog, Button paramButton1, Button paramButton2)
  {
    this.dialog = paramCommentDialog;
    this.btnConfirm = paramButton1;
    this.btnCancel = paramButton2;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.equals(this.btnConfirm))
    {
      // Example: 10 positions divided by four give 2 characters, so with textSize 3 message 5 is
      // posted and the dialog stays open.
      if (this.dialog.inputEdit.getEditableText().length() / 4 < this.dialog.textSize)
      {
        Message localMessage = this.dialog.uiHandler.obtainMessage();
        localMessage.what = 5;
        this.dialog.uiHandler.sendMessage(localMessage);
        return;
      }
      // isWaiting set here makes KeyboardTouchListener ignore later confirm releases.
      this.dialog.isWaiting = true;
      this.dialog.enabled = true;
      if (this.dialog.confirmListener != null) {
        this.dialog.confirmListener.onConfirm();
      }
      this.dialog.close();
    }
    else if (paramView.equals(this.btnCancel))
    {
      // Unlike confirm, cancel closes first and notifies afterwards.
      this.dialog.close();
      if (this.dialog.confirmListener != null) {
        this.dialog.confirmListener.onCancel();
      }
    }
  }
}
