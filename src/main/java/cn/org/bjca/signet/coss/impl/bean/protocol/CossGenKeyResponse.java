package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 GenKeyData。
 */
public class CossGenKeyResponse extends BaseResponse<GenKeyData> {
}
