/*
 * Handles touches on the comment dialog's confirm, cancel and delete image buttons and on one
 * extra view. Each button shows its pressed background from ConfigManager on ACTION_DOWN and its
 * normal one on ACTION_UP, where its action runs. Confirm needs non-empty input, no earlier
 * confirm and enough characters, and cancel closes the dialog before notifying. Delete removes the
 * last written character and its bitmap, skipping back over blank commitment positions, but only
 * while isLoaded is clear and no stroke is being written.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.core.BJCAAnySignGenUtil;

class KeyboardTouchListener
  implements View.OnTouchListener
{
  final CommentDialog dialog;
  final ImageButton btnConfirm;
  final ImageButton btnCancel;
  final ImageButton btnDelete;
  final View view;
  
  KeyboardTouchListener(CommentDialog paramCommentDialog, ImageButton paramImageButton1, ImageButton paramImageButton2, ImageButton paramImageButton3, View paramView)
  {
    this.dialog = paramCommentDialog;
    this.btnConfirm = paramImageButton1;
    this.btnCancel = paramImageButton2;
    this.btnDelete = paramImageButton3;
    this.view = paramView;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramView.equals(this.btnConfirm))
    {
      // Returning true on ACTION_DOWN is what lets this button receive the matching ACTION_UP.
      if (paramMotionEvent.getAction() == 0)
      {
        paramView.setBackground(this.dialog.configManager.getOKP());
        return true;
      }
      if (paramMotionEvent.getAction() != 1) {
        return true;
      }
      paramView.setBackground(this.dialog.configManager.getOK());
      // isWaiting becomes true after the first successful confirm, so later releases of this
      // button do nothing.
      if ((this.dialog.inputEdit.length() != 0) && (!this.dialog.isWaiting))
      {
        // Example: 11 positions give 2 characters, so with textSize 3 message 5 is posted and the
        // dialog stays open.
        if (this.dialog.inputEdit.getEditableText().length() / 4 < this.dialog.textSize)
        {
          Message localMessage2 = this.dialog.uiHandler.obtainMessage();
          localMessage2.what = 5;
          this.dialog.uiHandler.sendMessage(localMessage2);
          return false;
        }
        this.dialog.isWaiting = true;
        this.dialog.enabled = true;
        if (this.dialog.confirmListener != null) {
          this.dialog.confirmListener.onConfirm();
        }
        this.dialog.close();
      }
      return false;
    }
    if (paramView.equals(this.btnCancel))
    {
      if (paramMotionEvent.getAction() == 0)
      {
        paramView.setBackground(this.dialog.configManager.getCancelP());
        return true;
      }
      if (paramMotionEvent.getAction() == 1)
      {
        paramView.setBackground(this.dialog.configManager.getCancel());
        // Cancel closes the dialog before telling the listener, and the whole gesture is consumed.
        this.dialog.close();
        if (this.dialog.confirmListener != null) {
          this.dialog.confirmListener.onCancel();
        }
      }
      return true;
    }
    // A touch on none of the three buttons is consumed only when it lands on the stored extra
    // view.
    if (!paramView.equals(this.btnDelete))
    {
      if (paramView.equals(this.view)) {
        return true;
      }
      return false;
    }
    if (paramMotionEvent.getAction() == 0)
    {
      paramView.setBackground(this.dialog.configManager.getDeleteP());
      return true;
    }
    if (paramMotionEvent.getAction() == 1)
    {
      paramView.setBackground(this.dialog.configManager.getDelete());
      // Deletion is refused while isLoaded or touchView.isWriting is set, and the text and bitmap
      // list are left untouched.
      if ((!this.dialog.isLoaded) && (!this.dialog.touchView.isWriting))
      {
        // Example: a selection start of 12 gives index 3, pointing past the third commitment
        // character.
        int i = this.dialog.inputEdit.getSelectionStartWithoutLineBreak() / 4;
        if (i > 0)
        {
          CharSequence localCharSequence = this.dialog.commitmentText.subSequence(0, i);
          // An all-blank prefix has no written character to remove.
          if (TextUtils.isEmpty(BJCAAnySignGenUtil.format(localCharSequence.toString()))) {
            return false;
          }
          // Delete blank characters back to the previous written one, then that one too
          for (; i > 0; i--)
          {
            // Example from index 3, with position 2 blank and position 1 written: position 2 and
            // its bitmap go without a change callback, then position 1 goes through delete and the
            // pad is cleared.
            if (!TextUtils.isEmpty(BJCAAnySignGenUtil.format(this.dialog.commitmentText.subSequence(i - 1, i).toString())))
            {
              this.dialog.inputEdit.delete();
              this.dialog.bitmaps.remove(i - 1);
              this.dialog.touchView.clearDrawing();
              // The panel is redrawn once the written character has gone.
              this.dialog.drawPanel.refresh();
              return false;
            }
            this.dialog.inputEdit.deleteNoChangeCallBack();
            this.dialog.bitmaps.remove(i - 1);
          }
          return false;
        }
        // At the start of the text, the drawing is cleared only when delete reports success, but
        // the panel is refreshed either way.
        if (this.dialog.inputEdit.delete())
        {
          this.dialog.touchView.clearDrawing();
          this.dialog.bitmaps.remove(i - 1);
        }
        this.dialog.drawPanel.refresh();
        return false;
      }
    }
    // Other delete actions, and releases refused by the guard, are consumed.
    return true;
  }
}
