package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 CossBatchSignData。
 */
public class CossBatchSignResponse extends BaseResponse<CossBatchSignData> {
}
