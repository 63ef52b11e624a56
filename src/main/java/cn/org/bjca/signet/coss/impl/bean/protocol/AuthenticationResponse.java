package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 AuthenticationData。
 */
public class AuthenticationResponse extends BaseResponse<AuthenticationData> {
}
