/*
 * Implemented by the caller; onBatchSign receives the whole CossBatchSignResult of one batch run.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;

/**
 * 批量签名的回调。
 */
public interface CossBatchSignCallBack {
    void onBatchSign(CossBatchSignResult result);
}
