package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 CossSignInitData。
 */
public class CossSignInitResponse extends BaseResponse<CossSignInitData> {
}
