/*
 * On click, erases everything drawn on the comment dialog's touch pad; the null check skips the
 * call while that touch view is absent.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.View;

class ClearDrawingClickListener
  implements View.OnClickListener
{
  final CommentDialog dialog;
  
  ClearDrawingClickListener(CommentDialog paramCommentDialog)
  {
    this.dialog = paramCommentDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.dialog.touchView != null) {
      this.dialog.touchView.clearDrawing();
    }
  }
}
