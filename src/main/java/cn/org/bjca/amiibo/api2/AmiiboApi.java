package cn.org.bjca.amiibo.api2;

import android.content.Context;

import cn.org.bjca.amiibo.callback.DecDataCallBack;
import cn.org.bjca.amiibo.callback.EncDataCallBack;
import cn.org.bjca.amiibo.callback.GetCertStatusCallBack;
import cn.org.bjca.amiibo.callback.InitCallBack;
import cn.org.bjca.amiibo.callback.OriDataCallBack;
import cn.org.bjca.amiibo.callback.QueryUserCertCallBack;
import cn.org.bjca.amiibo.callback.ReqCertCallBack;
import cn.org.bjca.amiibo.callback.SignDataCallBack;
import cn.org.bjca.amiibo.callback.VerifyCallBack;
import cn.org.bjca.amiibo.parmas.EnelopeEncryptedInfo;
import cn.org.bjca.amiibo.parmas.EnelopeOriInfo;
import cn.org.bjca.amiibo.parmas.GetCertListInfo;
import cn.org.bjca.amiibo.parmas.GetCertStatusInfo;
import cn.org.bjca.amiibo.parmas.InitInfo;
import cn.org.bjca.amiibo.parmas.OriDataInfo;
import cn.org.bjca.amiibo.parmas.ReqCertInfo;
import cn.org.bjca.amiibo.parmas.SignDataInfo;
import cn.org.bjca.amiibo.parmas.SignatureInfo;
import cn.org.bjca.amiibo.parmas.UpdateCertInfo;

/**
 * Every method returns void, so results reach the caller only through the callback passed with the
 * call. apiUpdateCert takes no callback, so this interface gives its caller no result or error for
 * a certificate update. apiSM4 and apiSM3 both take OriDataInfo and OriDataCallBack, so the two
 * results cannot be told apart by type alone.
 */
public interface AmiiboApi {

    /**
     * 初始化接口
     * @param activityContext - 当前应用上下文
     * @param jObj - 初始化参数对象
     */
    public void apiInit(Context activityContext, InitInfo jObj, InitCallBack initCallBack);


    /**
     * 证书申请
     * @param activityContext - 当前应用上下文
     * @param jObj - 证书申请参数对象
     */
    public void apiReqCert(Context activityContext, ReqCertInfo jObj, ReqCertCallBack reqCertCallBack);

    /**
     * 数字信封解密
     * @param activityContext - 当前应用上下文
     * @param jObj - 加密数据参数对象
     */
    public void apiEnvelopeDecrypt(Context activityContext, EnelopeEncryptedInfo jObj, DecDataCallBack decDataCallBack);

    /**
     * 数字信封加密
     * @param activityContext - 当前应用上下文
     * @param jObj - 原文参数对象
     */
    public void apiEnvelopeEncrypt(Context activityContext, EnelopeOriInfo jObj, EncDataCallBack encDataCallBack);

    /**
     * SM4接口
     * @param activityContext - 当前应用上下文
     * @param jObj - 原文参数对象
     */
    public void apiSM4(Context activityContext, OriDataInfo jObj, OriDataCallBack oriDataCallBack);

    /**
     * SM3杂凑
     * @param activityContext - 当前应用上下文
     * @param jObj - 原文参数对象
     */
    public void apiSM3(Context activityContext, OriDataInfo jObj, OriDataCallBack oriDataCallBack);

    /**
     * 进行签名
     * @param activityContext - 当前应用上下文
     * @param jObj - 签名数据参数对象
     */
    public void apiSign(Context activityContext, SignDataInfo jObj, SignDataCallBack signDataCallBack);

    /**
     * 验签接口
     * @param activityContext - 当前应用上下文
     * @param jObj - 签名信息参数对象
     */
    public void apiVerifySign(Context activityContext, SignatureInfo jObj, VerifyCallBack verifyCallBack);

    /**
     * 查询证书列表
     * @param activityContext - 当前应用上下文
     * @param jObj - 查询参数对象
     */
    public void apiGetCertList(Context activityContext, GetCertListInfo jObj, QueryUserCertCallBack queryUserCertCallBack);

    /**
     * 证书更新
     * @param activityContext - 当前应用上下文
     * @param jObj - 证书更新参数对象
     */
    public void apiUpdateCert(Context activityContext, UpdateCertInfo jObj);

    /*
       查询证书状态
     */
    public void apiGetCertStatus(Context activityContext, GetCertStatusInfo jObj,GetCertStatusCallBack getCertStatusCallBack);
}
