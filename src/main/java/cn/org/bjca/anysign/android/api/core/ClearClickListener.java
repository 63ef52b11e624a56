/*
 * Clears the comment dialog's drawing pad when its view is clicked, and does nothing while the
 * dialog has no touch view.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.View;

class ClearClickListener
  implements View.OnClickListener
{
  final CommentDialog dialog;
  
  ClearClickListener(CommentDialog paramCommentDialog)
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
