/*
 * A single-method listener whose onUploadSignatureImage receives the outcome as a
 * CossUploadSignatureResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;

/**
 * 设置签名图片的回调。
 */
public interface CossUploadSignatureImageCallBack {
    void onUploadSignatureImage(CossUploadSignatureResult result);
}
