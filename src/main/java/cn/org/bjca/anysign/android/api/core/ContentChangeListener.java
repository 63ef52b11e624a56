/*
 * Forwards every text change reported by the input view to the comment dialog's onInputChanged,
 * keeping no state of its own.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

class ContentChangeListener
  implements MyTextChangeListener
{
  final CommentDialog dialog;
  
  ContentChangeListener(CommentDialog paramCommentDialog)
  {
    this.dialog = paramCommentDialog;
  }
  
  @Override
  public void onMyTextChange()
  {
    this.dialog.onInputChanged();
  }
}
