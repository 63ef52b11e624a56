package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 GetSignListData。
 */
public class GetSignListResponse extends BaseResponse<GetSignListData> {
}
