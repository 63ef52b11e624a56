package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 RegWithAuthCodeData。
 */
public class RegWithAuthCodeResponse extends BaseResponse<RegWithAuthCodeData> {
}
