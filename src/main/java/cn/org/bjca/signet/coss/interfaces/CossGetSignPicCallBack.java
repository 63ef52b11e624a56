/*
 * A single-method listener whose onGetSignPic receives the outcome as a CossGetSignPicResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;

/**
 * 获取签名图片的回调。
 */
public interface CossGetSignPicCallBack {
    void onGetSignPic(CossGetSignPicResult result);
}
