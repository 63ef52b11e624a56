package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 CossSignFinishData。
 */
public class CossSignFinishResponse extends BaseResponse<CossSignFinishData> {
}
