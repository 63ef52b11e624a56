/*
 * Reacts to messages about the comment dialog's recognition work on the handler's thread. Message
 * 1 checks capacity again and renders the pad into two point bitmaps, which it posts as message 1
 * to uiHandler. Messages 2 and 3 end a pending recognition by clearing isLoaded, showing a toast
 * and clearing the pad. Message 3 reads the dialog's text field: "-1" counts a failure in
 * lineCount, and any other text is shown to the user.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class ResultMessageHandler
  extends Handler
{
  final CommentDialog dialog;
  
  ResultMessageHandler(CommentDialog paramCommentDialog)
  {
    this.dialog = paramCommentDialog;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 1: 
      this.dialog.touchView.isDrawn = false;
      // This uses the same capacity rule as the timer listeners: a cursor position or a text
      // length divided by four at or above textSize sends message 4 and drops the stroke.
      if (this.dialog.inputEdit.getSelectionStartWithoutLineBreak() / 4 >= this.dialog.textSize)
      {
        Message localMessage = this.dialog.uiHandler.obtainMessage();
        localMessage.what = 4;
        this.dialog.uiHandler.sendMessage(localMessage);
        return;
      }
      if (this.dialog.inputEdit.getEditableWithoutLineBreak().length() / 4 >= this.dialog.textSize)
      {
        Message localMessage2 = this.dialog.uiHandler.obtainMessage();
        localMessage2.what = 4;
        this.dialog.uiHandler.sendMessage(localMessage2);
        return;
      }
      Bitmap localBitmap;
      try
      {
        // If the pad bitmap cannot be obtained, the stroke is dropped with no message.
        localBitmap = this.dialog.touchView.getFixedBitmap();
      }
      catch (Throwable localThrowable1)
      {
        return;
      }
      this.dialog.touchView.resetCorners();
      Bitmap localBitmap1 = this.dialog.drawPointsBitmap(localBitmap.getWidth(), localBitmap.getHeight(), CommentDialog.defaultLineWidth, CommentDialog.defaultLineHeight);
      Bitmap localBitmap2 = this.dialog.drawPointsBitmap(localBitmap.getWidth(), localBitmap.getHeight(), this.dialog.textLineWidth, this.dialog.textLineHeight);
      List<Bitmap> localArrayList = new ArrayList<Bitmap>();
      localArrayList.add(localBitmap1);
      localArrayList.add(localBitmap2);
      // After a stroke is rendered locally, the failure count restarts at zero.
      if (this.dialog.commentObj.isdistinguish) {
        this.dialog.lineCount = 0;
      }
      Message localMessage1 = this.dialog.uiHandler.obtainMessage();
      localMessage1.what = 1;
      localMessage1.obj = localArrayList;
      this.dialog.uiHandler.sendMessage(localMessage1);
      return;
    case 2: 
      this.dialog.isLoaded = false;
      // Toast length 1 is Toast.LENGTH_LONG; the pad, if present, is cleared afterwards.
      Toast.makeText(this.dialog.context.getApplicationContext(), "当前没有可用网络无法识别！", 1).show();
      if (this.dialog.touchView == null) {
        return;
      }
      this.dialog.touchView.clearDrawing();
      return;
    case 3: 
      this.dialog.isLoaded = false;
      // "-1" increments lineCount, which the timer listeners compare with ocrErrorTime minus one;
      // with ocrErrorTime 3, two "-1" results bring lineCount to 2 and the next stroke is rendered
      // locally.
      if (this.dialog.text.equals("-1"))
      {
        this.dialog.lineCount = (1 + this.dialog.lineCount);
        // The configured error text is shown only when it is non-empty.
        if (!this.dialog.commentObj.distinguishErrorText.equals(""))
        {
          Toast localToast2 = Toast.makeText(this.dialog.context.getApplicationContext(), this.dialog.commentObj.distinguishErrorText, 1);
          localToast2.show();
        }
      }
      else
      {
        // Any other text is shown with LENGTH_SHORT (0).
        Toast localToast1 = Toast.makeText(this.dialog.context.getApplicationContext(), this.dialog.text, 0);
        localToast1.show();
      }
      if (this.dialog.touchView == null) {
        return;
      }
      this.dialog.touchView.clearDrawing();
      return;
    // Other message codes are ignored.
    default: 
      return;
    }
  }
}
