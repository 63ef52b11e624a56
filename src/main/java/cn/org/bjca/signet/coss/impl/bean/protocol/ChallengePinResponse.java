package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 ChallengePinData。
 */
public class ChallengePinResponse extends BaseResponse<ChallengePinData> {
}
