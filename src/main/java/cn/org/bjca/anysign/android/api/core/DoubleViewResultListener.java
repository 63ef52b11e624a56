/*
 * Receives the result of the two-view writing screen for a comment dialog. On confirm it renders
 * the collected scaled bitmaps and points into one bitmap, using the comment object's single width
 * and height, line maximum and pen color. It stores that bitmap as doubleViewBitmap and then
 * notifies the confirm listener.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;

import java.util.ArrayList;

class DoubleViewResultListener
  implements BJCAAnySignDoubleViewListener
{
  final CommentDialog dialog;
  
  DoubleViewResultListener(CommentDialog paramCommentDialog)
  {
    this.dialog = paramCommentDialog;
  }
  
  @Override
  public void onCancel()
  {
    if (this.dialog.confirmListener != null) {
      this.dialog.confirmListener.onCancel();
    }
  }
  
  @Override
  public void onConfirm(ArrayList<ScaleBitmapAndPoints> paramArrayList)
  {
    // Width and height are truncated to int, and the bitmap is stored before onConfirm runs.
    this.dialog.doubleViewBitmap = new BJCAAnysignUtils(this.dialog.context).finalBitmap(paramArrayList, (int)this.dialog.commentObj.single_width, (int)this.dialog.commentObj.single_height, this.dialog.commentObj.lineMax, this.dialog.commentObj.penColor);
    if (this.dialog.confirmListener != null) {
      this.dialog.confirmListener.onConfirm();
    }
  }
  
  @Override
  public void onDelete() {}
}
