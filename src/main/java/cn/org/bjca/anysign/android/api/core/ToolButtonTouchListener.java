/*
 * Drives the OK, eraser and cancel image buttons of a comment dialog that uses a sign view. Each
 * button swaps to its pressed background from ConfigManager on ACTION_DOWN and back on ACTION_UP,
 * where its action runs. OK saves and confirms a present signature and then closes the dialog.
 * Eraser clears the sign view, and cancel closes the dialog and then notifies the listener.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ToolButtonTouchListener
  implements View.OnTouchListener
{
  final CommentDialog dialog;
  final ImageButton btnOk;
  final ImageButton btnEraser;
  final ImageButton btnCancel;
  
  ToolButtonTouchListener(CommentDialog paramCommentDialog, ImageButton paramImageButton1, ImageButton paramImageButton2, ImageButton paramImageButton3)
  {
    this.dialog = paramCommentDialog;
    this.btnOk = paramImageButton1;
    this.btnEraser = paramImageButton2;
    this.btnCancel = paramImageButton3;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramView.equals(this.btnOk))
    {
      if (paramMotionEvent.getAction() == 0)
      {
        paramView.setBackground(this.dialog.configManager.getOKP());
        // Consuming ACTION_DOWN keeps the gesture on this button, so the ACTION_UP arrives here.
        return true;
      }
      if (paramMotionEvent.getAction() != 1) {
        return true;
      }
      paramView.setBackground(this.dialog.configManager.getOK());
      // Without a signature the release changes nothing; unlike OkCancelTouchListener, no
      // recognition check is made.
      if (this.dialog.signView.hasSignature())
      {
        this.dialog.isWaiting = true;
        this.dialog.signView.saveSignature();
        this.dialog.enabled = true;
        if (this.dialog.confirmListener != null) {
          this.dialog.confirmListener.onConfirm();
        }
        this.dialog.close();
      }
      return false;
    }
    if (paramView.equals(this.btnEraser))
    {
      if (paramMotionEvent.getAction() == 0)
      {
        paramView.setBackground(this.dialog.configManager.getEraserP());
        return true;
      }
      if (paramMotionEvent.getAction() != 1) {
        return true;
      }
      paramView.setBackground(this.dialog.configManager.getEraser());
      // Erasing leaves the dialog open, and the release is not consumed.
      this.dialog.signView.clearSignature();
      return false;
    }
    // Touches on any other view pass through unconsumed.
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
      if (this.dialog.confirmListener != null) {
        this.dialog.confirmListener.onCancel();
      }
    }
    // For cancel, every action is consumed, whether or not it closed the dialog.
    return true;
  }
}
