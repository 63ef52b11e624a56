package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 UserLoginData。
 */
public class UserLoginResponse extends BaseResponse<UserLoginData> {
}
