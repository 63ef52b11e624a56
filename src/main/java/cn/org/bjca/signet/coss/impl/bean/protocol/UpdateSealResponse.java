package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * 应答，data 为 UpdateSealData。
 */
public class UpdateSealResponse extends BaseResponse<UpdateSealData> {
}
