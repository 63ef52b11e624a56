/*
 * Opens the comment signing dialog for one comment and returns its outcome through the listener
 * held in the shared memcache. A single instance is built lazily, each getInstance call replaces
 * the static memcache, and release drops the instance so the next call builds a new one. Callers
 * set the context and comment id and then call startSign. startSign finds the matching comment
 * object, shows a CommentDialog and attaches a CommentConfirmListener that reports back through
 * this object's fields.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.exceptions.AnySignLogger;

public class CommentSigner
{
  private static volatile CommentSigner instance;
  private static AnySignMemcache memcache;
  CommentObj commentObj;
  CommentDialog signDialog;
  private Context context;
  int commentId = -1;
  ConfigManager configManager;
  private View view;
  OnSignatureResultListener resultListener;
  SignResult signResult;
  
  private CommentSigner()
  {
    // This runs inside getInstance on a fresh object, before setContext can have been called on
    // it; the config buffer is cleared for the new session.
    this.configManager = ConfigManager.getInstance(this.context);
    this.configManager.clearBuffer();
    // The listener is captured once, so a memcache passed to a later getInstance does not change
    // it until release.
    this.resultListener = memcache.getOnSignatureResultListener();
  }
  
  public static CommentSigner getInstance(AnySignMemcache paramAnySignMemcache)
  {
    memcache = paramAnySignMemcache;
    // Double-checked locking on the volatile field builds one instance even when several threads
    // call at once.
    if (instance == null) {
      synchronized (CommentSigner.class)
      {
        if (instance == null) {
          instance = new CommentSigner();
        }
      }
    }
    return instance;
  }
  
  public int startSign()
  {
    // Matching is by Cid; if nothing matches, commentObj keeps its previous value.
    for (Signature localSignature : memcache.getCommentObjs())
    {
      if (localSignature.Cid == this.commentId)
      {
        this.commentObj = ((CommentObj)localSignature);
        break;
      }
    }
    this.signDialog = new CommentDialog(this.commentObj.mass_dlg_type, this.context, this.commentObj);
    this.signResult = new SignResult();
    try
    {
      this.signDialog.show();
      this.view = CommentDialog.getRootView();
    }
    catch (Throwable localThrowable)
    {
      String str = localThrowable.getMessage();
      if (str != null) {
        AnySignLogger.w_full(str);
      }
      // Only an OutOfMemoryError reaches the listener, as result code 31000404 with the comment's
      // index; other failures are only logged.
      if (((localThrowable instanceof OutOfMemoryError)) && (this.resultListener != null))
      {
        this.signResult.signIndex = (this.commentId - 300);
        this.signResult.signType = SignatureType.SIGN_TYPE_COMMENT;
        this.signResult.resultCode = 31000404;
        this.resultListener.onSignResult(this.signResult);
      }
    }
    // The confirm listener is attached even when show threw.
    this.signDialog.setConfirmListener(new CommentConfirmListener(this));
    return 0;
  }
  
  public void setCommentId(int paramInt)
  {
    this.commentId = paramInt;
  }
  
  public void setContext(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public View getView()
  {
    return this.view;
  }
  
  /**
   * Only the static fields and the comment session state are reset; context, signDialog,
   * resultListener and signResult stay on this object.
   */
  public void release()
  {
    instance = null;
    this.view = null;
    memcache = null;
    this.commentObj = null;
    this.commentId = -1;
    this.configManager = null;
  }
}
