/*
 * Deletes the last handwritten character from the comment input when the back button is released,
 * keeping the edit text, the bitmap list and the drawing pad in step. The selection start divided
 * by four gives a character index into commitmentText and bitmaps, and blank positions before the
 * cursor are skipped back over until a written character is found.
 */
package cn.org.bjca.anysign.android.api.core;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.core.BJCAAnySignGenUtil;

class BackspaceTouchListener
  implements View.OnTouchListener
{
  final CommentDialog dialog;
  final ImageButton btnBack;
  
  BackspaceTouchListener(CommentDialog paramCommentDialog, ImageButton paramImageButton)
  {
    this.dialog = paramCommentDialog;
    this.btnBack = paramImageButton;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramView.equals(this.btnBack))
    {
      // Action 0 is ACTION_DOWN; returning true for it lets this view receive the later ACTION_UP.
      if (paramMotionEvent.getAction() == 0) {
        return true;
      }
      // Only ACTION_UP (1) deletes; every other action is consumed and ignored.
      if (paramMotionEvent.getAction() != 1) {
        return true;
      }
      // Example: a selection start of 9 gives index 2, pointing just past the second commitment
      // character.
      int i = this.dialog.inputEdit.getSelectionStartWithoutLineBreak() / 4;
      if (i > 0)
      {
        CharSequence localCharSequence = this.dialog.commitmentText.subSequence(0, i);
        // A prefix that formats to empty means every position before the cursor is blank, so
        // nothing is deleted.
        if (TextUtils.isEmpty(BJCAAnySignGenUtil.format(localCharSequence.toString()))) {
          return false;
        }
        // Delete blank characters back to the previous written one, then that one too
        for (; i >= 0; i--)
        {
          if (!TextUtils.isEmpty(BJCAAnySignGenUtil.format(this.dialog.commitmentText.subSequence(i - 1, i).toString())))
          {
            this.dialog.inputEdit.delete();
            this.dialog.bitmaps.remove(i - 1);
            this.dialog.touchView.clearDrawing();
            return false;
          }
          this.dialog.inputEdit.deleteNoChangeCallBack();
          this.dialog.bitmaps.remove(i - 1);
        }
        return false;
      }
      // At the start of the text, the pad is cleared only when delete reports success.
      if (this.dialog.inputEdit.delete())
      {
        this.dialog.touchView.clearDrawing();
        this.dialog.bitmaps.remove(i - 1);
      }
    }
    return false;
  }
}
