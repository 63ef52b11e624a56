/*
 * Runs when the input pad's idle timer expires after a stroke and turns the new handwriting into
 * work for the dialog's UI handler. Capacity is checked first, then whether the stroke goes to
 * recognition. Otherwise two point bitmaps are rendered, one at the default line size and one at
 * the dialog's text line size, and posted together as message 1. Every outcome is a message to
 * uiHandler rather than direct UI work.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.ArrayList;
import java.util.List;

class InputTimeUpHandler
  implements OnInputTimeUpListener
{
  final CommentDialog dialog;
  
  InputTimeUpHandler(CommentDialog paramCommentDialog)
  {
    this.dialog = paramCommentDialog;
  }
  
  @Override
  public void onInputTimeUp()
  {
    // isDrawn is cleared at once so the same stroke is handled only once, even if the timer fires
    // again.
    if (!this.dialog.touchView.isDrawn) {
      return;
    }
    this.dialog.touchView.isDrawn = false;
    // Both capacity checks divide by four: with textSize 5, a cursor at position 20 or a text of
    // 20 positions sends message 4 and drops the stroke.
    if (this.dialog.inputEdit.getSelectionStartWithoutLineBreak() / 4 >= this.dialog.textSize)
    {
      Message localMessage4 = this.dialog.uiHandler.obtainMessage();
      localMessage4.what = 4;
      this.dialog.uiHandler.sendMessage(localMessage4);
      return;
    }
    if (this.dialog.inputEdit.getEditableWithoutLineBreak().length() / 4 >= this.dialog.textSize)
    {
      Message localMessage6 = this.dialog.uiHandler.obtainMessage();
      localMessage6.what = 4;
      this.dialog.uiHandler.sendMessage(localMessage6);
      return;
    }
    // With recognition on for the comment and the phone flag set, message 6 is sent while
    // ocrErrorTime is 0 or lineCount is below ocrErrorTime minus one; with ocrErrorTime 3, counts
    // 0 and 1 go to recognition and count 2 falls through.
    if ((this.dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PHONE_DIS) && ((BJCAAnySignOCRObj.getSingleton().PHONE_DIS) && ((this.dialog.commentObj.ocrErrorTime == 0) || (this.dialog.lineCount < this.dialog.commentObj.ocrErrorTime - 1))))
    {
      Message localMessage2 = this.dialog.uiHandler.obtainMessage();
      localMessage2.what = 6;
      this.dialog.uiHandler.sendMessage(localMessage2);
      return;
    }
    // A stroke that falls through with recognition enabled resets lineCount, so the next strokes
    // try recognition again.
    if ((this.dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PHONE_DIS)) {
      if (this.dialog.lineCount >= this.dialog.commentObj.ocrErrorTime - 1) {
        this.dialog.lineCount = 0;
      }
    }
    Bitmap localBitmap;
    try
    {
      // If the pad cannot produce its bitmap, the stroke is dropped without a message.
      localBitmap = this.dialog.touchView.getFixedBitmap();
    }
    catch (Throwable localThrowable)
    {
      return;
    }
    this.dialog.touchView.resetCorners();
    Bitmap localBitmap1 = this.dialog.drawPointsBitmap(localBitmap.getWidth(), localBitmap.getHeight(), CommentDialog.defaultLineWidth, CommentDialog.defaultLineHeight);
    Bitmap localBitmap2 = this.dialog.drawPointsBitmap(localBitmap.getWidth(), localBitmap.getHeight(), this.dialog.textLineWidth, this.dialog.textLineHeight);
    List<Bitmap> localArrayList = new ArrayList<Bitmap>();
    localArrayList.add(localBitmap1);
    localArrayList.add(localBitmap2);
    // Only the first bitmap is checked; a null one is logged and no message is posted.
    if (localBitmap1 == null)
    {
      Log.i("AnySign", "bitmap == null");
      return;
    }
    Message localMessage3 = this.dialog.uiHandler.obtainMessage();
    localMessage3.what = 1;
    localMessage3.obj = localArrayList;
    this.dialog.uiHandler.sendMessage(localMessage3);
  }
}
