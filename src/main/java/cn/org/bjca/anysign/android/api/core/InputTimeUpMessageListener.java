/*
 * Turns a finished handwritten stroke into a message for the comment dialog's UI handler once the
 * input pad's idle timer fires. A stroke that would go past textSize characters becomes message 4,
 * and one headed for recognition becomes message 6. The rest is rendered into two point bitmaps,
 * default-sized and text-line-sized, which are sent together as message 1.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Message;

import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.ArrayList;
import java.util.List;

class InputTimeUpMessageListener
  implements OnInputTimeUpListener
{
  final CommentDialog dialog;
  
  InputTimeUpMessageListener(CommentDialog paramCommentDialog)
  {
    this.dialog = paramCommentDialog;
  }
  
  @Override
  public void onInputTimeUp()
  {
    if (!this.dialog.touchView.isDrawn) {
      return;
    }
    // isLoaded is set before the checks. UiMessageHandler clears it on message 1 or 4 (the
    // capacity checks below send 4), ResultMessageHandler on message 2 or 3. While it is set,
    // KeyboardTouchListener refuses deletions.
    this.dialog.isLoaded = true;
    // Clearing isDrawn makes a repeated timer callback without new drawing return at the first
    // check.
    this.dialog.touchView.isDrawn = false;
    // The cursor and the full text are both counted in units of four positions: with textSize 4,
    // reaching 16 positions with either one blocks the stroke.
    if (this.dialog.inputEdit.getSelectionStartWithoutLineBreak() / 4 >= this.dialog.textSize)
    {
      Message localMessage4 = this.dialog.uiHandler.obtainMessage();
      localMessage4.what = 4;
      this.dialog.uiHandler.sendMessage(localMessage4);
      return;
    }
    if (this.dialog.inputEdit.getEditableWithoutLineBreak().length() / 4 >= this.dialog.textSize)
    {
      Message localMessage2 = this.dialog.uiHandler.obtainMessage();
      localMessage2.what = 4;
      this.dialog.uiHandler.sendMessage(localMessage2);
      return;
    }
    // Example with ocrErrorTime 4: lineCount 0 to 2 sends message 6, while lineCount 3 falls
    // through to local rendering and the count goes back to 0.
    if ((this.dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PHONE_DIS) && ((this.dialog.commentObj.ocrErrorTime == 0) || (this.dialog.lineCount < this.dialog.commentObj.ocrErrorTime - 1)))
    {
      Message localMessage3 = this.dialog.uiHandler.obtainMessage();
      localMessage3.what = 6;
      this.dialog.uiHandler.sendMessage(localMessage3);
      return;
    }
    if ((this.dialog.commentObj.isdistinguish) && (BJCAAnySignOCRObj.getSingleton().PHONE_DIS)) {
      if (this.dialog.lineCount >= this.dialog.commentObj.ocrErrorTime - 1) {
        this.dialog.lineCount = 0;
      }
    }
    Bitmap localBitmap;
    try
    {
      // A pad that cannot produce its bitmap ends the handling with no message sent.
      localBitmap = this.dialog.touchView.getFixedBitmap();
    }
    catch (Throwable localThrowable)
    {
      return;
    }
    this.dialog.touchView.resetCorners();
    Bitmap localBitmap1 = this.dialog.drawPointsBitmap(localBitmap.getWidth(), localBitmap.getHeight(), CommentDialog.defaultLineWidth, CommentDialog.defaultLineHeight);
    Bitmap localBitmap2 = this.dialog.drawPointsBitmap(localBitmap.getWidth(), localBitmap.getHeight(), this.dialog.textLineWidth, this.dialog.textLineHeight);
    // Index 0 holds the default-size bitmap and index 1 the text-line-size one; unlike
    // InputTimeUpHandler, a null first bitmap is still posted.
    List<Bitmap> localArrayList = new ArrayList<Bitmap>();
    localArrayList.add(localBitmap1);
    localArrayList.add(localBitmap2);
    Message localMessage1 = this.dialog.uiHandler.obtainMessage();
    localMessage1.what = 1;
    localMessage1.obj = localArrayList;
    this.dialog.uiHandler.sendMessage(localMessage1);
  }
}
