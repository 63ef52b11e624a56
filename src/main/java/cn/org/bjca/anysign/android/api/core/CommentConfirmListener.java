/*
 * Carries a comment dialog's confirm, cancel, dismiss and camera callbacks back to the
 * CommentSigner that opened it. On confirm it takes the dialog's result bitmap, stores it on the
 * comment object, sizes it through ConfigManager and reports a SignResult to the signer's result
 * listener. Every path except the camera one clears signer.signDialog. Indices reported to the
 * listener are commentId minus 300.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

class CommentConfirmListener
  implements OnConfirmListener
{
  final CommentSigner signer;
  
  CommentConfirmListener(CommentSigner paramCommentSigner)
  {
    this.signer = paramCommentSigner;
  }
  
  @Override
  public void onCameraConfirm(int paramInt, byte[] paramArrayOfByte)
  {
    // The photo bytes are held on the pending result and go out with the next confirm.
    this.signer.signResult.eviPic = paramArrayOfByte;
  }
  
  @Override
  public void onCancel()
  {
    this.signer.signDialog = null;
    if (this.signer.resultListener != null) {
      this.signer.resultListener.onCancel(this.signer.commentId - 300, SignatureType.SIGN_TYPE_COMMENT);
    }
  }
  
  @Override
  public void onConfirm()
  {
    CommentObj localCommentObj = this.signer.commentObj;
    ConfigManager localConfigManager = this.signer.configManager;
    // Once signDialog has been cleared, a repeated confirm returns here without reporting
    // anything.
    if ((this.signer.signDialog == null) || (localCommentObj == null)) {
      return;
    }
    localCommentObj.signature = this.signer.signDialog.getResultBitmap();
    // The listener receives a separate non-mutable ARGB_8888 copy, while the original bitmap stays
    // on the comment object.
    Bitmap localBitmap = localCommentObj.signature.copy(Bitmap.Config.ARGB_8888, false);
    localConfigManager.setBitmapBuffer(this.signer.signDialog.getSignBitmap());
    int i = localBitmap.getWidth();
    int j = localBitmap.getHeight();
    if (localCommentObj.SignRule != null) {
      // The size rule and the image size are both set from the copy's width and height.
      localCommentObj.SignRule.applySize(localConfigManager, i, j);
    }
    localCommentObj.ImageSize.setCommentImageWH(localConfigManager, i, j);
    localCommentObj.prepareData();
    if (this.signer.resultListener != null)
    {
      // Example: a commentId of 302 is reported as sign index 2 with result code 0.
      this.signer.signResult.signIndex = (this.signer.commentId - 300);
      this.signer.signResult.signType = SignatureType.SIGN_TYPE_COMMENT;
      this.signer.signResult.resultCode = 0;
      this.signer.signResult.signature = localBitmap;
      this.signer.resultListener.onSignResult(this.signer.signResult);
    }
    this.signer.signDialog = null;
  }
  
  @Override
  public void onDismiss()
  {
    this.signer.signDialog = null;
    if (this.signer.resultListener != null) {
      this.signer.resultListener.onDismiss(this.signer.commentId - 300, SignatureType.SIGN_TYPE_COMMENT);
    }
  }
}
