package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 GetSignImageData。
 */
public class GetSignImageResponse extends BaseResponse<GetSignImageData> {
}
