package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 AskForCertData。
 */
public class AskForCertResponse extends BaseResponse<AskForCertData> {
}
