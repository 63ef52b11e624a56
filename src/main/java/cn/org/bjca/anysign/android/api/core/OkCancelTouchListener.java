/*
 * Handles the OK and cancel image buttons of a comment dialog that uses a sign view. OK confirms
 * only when the view holds a signature, and also, when recognition is on for the comment and the
 * pad flag is set, only after the view reports it is distinguished. Cancel closes the dialog and,
 * when a listener exists, first saves the signature if ConfigManager holds a bitmap buffer.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class OkCancelTouchListener
  implements View.OnTouchListener
{
  final CommentDialog dialog;
  final ImageButton btnOk;
  final ImageButton btnCancel;
  
  OkCancelTouchListener(CommentDialog paramCommentDialog, ImageButton paramImageButton1, ImageButton paramImageButton2)
  {
    this.dialog = paramCommentDialog;
    this.btnOk = paramImageButton1;
    this.btnCancel = paramImageButton2;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramView.equals(this.btnOk))
    {
      if (paramMotionEvent.getAction() == 0)
      {
        paramView.setBackground(this.dialog.configManager.getOKP());
        return true;
      }
      if (paramMotionEvent.getAction() != 1) {
        return true;
      }
      paramView.setBackground(this.dialog.configManager.getOK());
      // With recognition required, a release before the view is distinguished leaves the dialog
      // open and does nothing else.
      if ((this.dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PAD_DIS) && (!this.dialog.signView.isDistinguished())) {
        return false;
      }
      if (this.dialog.signView.hasSignature())
      {
        this.dialog.isWaiting = true;
        // The signature is saved before onConfirm, and the dialog closes only after the listener
        // returns.
        this.dialog.signView.saveSignature();
        this.dialog.enabled = true;
        if (this.dialog.confirmListener != null) {
          this.dialog.confirmListener.onConfirm();
        }
        this.dialog.close();
      }
      return false;
    }
    // Touches on other views are not consumed.
    if (!paramView.equals(this.btnCancel)) {
      return false;
    }
    if (paramMotionEvent.getAction() == 0)
    {
      paramView.setBackground(this.dialog.configManager.getCancelP());
      return true;
    }
    if (paramMotionEvent.getAction() == 1)
    {
      paramView.setBackground(this.dialog.configManager.getCancel());
      this.dialog.close();
      if (this.dialog.confirmListener != null)
      {
        // saveSignature runs only when ConfigManager has a buffered bitmap, and always before
        // onCancel.
        if (this.dialog.configManager.getBitmapBuffer() != null) {
          this.dialog.signView.saveSignature();
        }
        this.dialog.confirmListener.onCancel();
      }
    }
    return true;
  }
}
